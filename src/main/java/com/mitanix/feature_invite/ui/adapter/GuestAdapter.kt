/*
 * Displays guests in a RecyclerView, diffing rows by guestId and binding each through
 * GuestViewHolder. Rows come from submitList through currentList. The separate guests property
 * only marks which rows look selected when isSelectable is set, so assigning it redraws every row.
 * Constructor options decide which taps act: the avatar can open the guest's system contact, the
 * trailing icon reports to onCloseButtonClickListener, and the whole row reports to
 * onItemClickListener. With itemCenterGravity set, the avatar tap is removed even when
 * isContactIconClickable is on.
 */
package com.mitanix.feature_invite.ui.adapter

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import ui.extensions.getContextColor as getColorCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.view.AvatarDrawable
import invite.Guest
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import eu.dralania.swp.park125.R
import com.mitanix.base.device.extension.safeLet
import ui.extensions.gone
import ui.extensions.setVisibleOrGone
import ui.extensions.show

internal class GuestAdapter(
    private var onItemClickListener: ((Guest) -> Unit)? = null,
    private val itemCenterGravity: Boolean = false,
    private val isSelectable: Boolean = false,
    private val onCloseButtonClickListener: ((Guest) -> Unit)? = null,
    var isContactIconClickable: Boolean = false,
) : FooterAdapter<Guest>(GuestDiffCallback) {

    /**
     * Lookup for the selected styling in bind, independent of the submitted list; assigning it
     * refreshes all rows because any row's selection may have changed.
     */
    var guests: List<Guest> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Guest> {
        val view = parent.inflateView(R.layout.item_guest)
        val button = view.findViewById<View>(R.id.img_contact_icon)
        // The trailing icon is shown only when a close listener exists to take its taps; in
        // selectable mode bind shows or hides it again per row.
        button.setVisibleOrGone(onCloseButtonClickListener != null)
        return GuestViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder<Guest>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows bound by any other holder type lose their click listener; guest rows are clickable
        // and focusable only when an item callback exists.
        if (holder !is GuestViewHolder) {
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.isClickable = itemClickCallback != null
            holder.itemView.isFocusable = itemClickCallback != null
        }
    }

    /**
     * Adapts the listener to the base class's nullable signature and drops null items; built once
     * at construction, it stays null when no listener was given.
     */
    override var itemClickCallback: ((Guest?) -> Unit)? = onItemClickListener?.let { cb -> { guest: Guest? -> guest?.let(cb) } }

    /**
     * Counts the submitted list, not guests.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * Every position uses one view type, the guest row layout id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_guest

    object GuestDiffCallback : DiffUtil.ItemCallback<Guest>() {
        /**
         * Rows match by guestId so a changed guest updates in place; equals decides whether the
         * row is rebound.
         */
        override fun areItemsTheSame(oldItem: Guest, newItem: Guest): Boolean {
            return oldItem.guestId == newItem.guestId
        }

        override fun areContentsTheSame(oldItem: Guest, newItem: Guest): Boolean {
            return oldItem == newItem
        }
    }

    inner class GuestViewHolder(view: View) : ItemHolder<Guest>(view) {

        private val cardView: MaterialCardView = view.findViewById(R.id.card_guest)
        private val avatarImage: ImageView = view.findViewById(R.id.img_user_thumbnail)
        private val nameText: TextView = view.findViewById(R.id.txt_contact_name)
        private val emailText: TextView = view.findViewById(R.id.txt_contact_email)
        private val contactIcon: ImageView = view.findViewById(R.id.img_contact_icon)

        override fun bind(data: Guest) {
            avatarImage.apply {
                // Glide's into returns a non-null target, so hasImage is true exactly when a
                // thumbnail URI exists.
                val hasImage = data.thumbnailUri?.let {
                    Glide.with(context).load(it).transform(CenterCrop()).transform(RoundedCorners(16)).into(this)
                } != null
                // Without a thumbnail the avatar shows the guest's initials
                if (!hasImage) {
                    // Cancels any load still pending from a recycled row so it cannot replace the
                    // initials.
                    Glide.with(context).clear(this)
                    setImageDrawable(
                        AvatarDrawable(context).apply {
                            // Initials come from the display name, or the email when the name is
                            // blank, and are applied only when guestId and that text are both
                            // non-null.
                            safeLet(data.guestId, data.displayName.ifBlank { data.email }) { id, name ->
                                setInitialsEnabled(true)
                                withInitials(name, id)
                            }
                        }
                    )
                }
                show()
                if (isContactIconClickable) {
                    isClickable = true
                    setOnClickListener {
                        openContactDetails(this, data, it)
                    }
                }

                // Runs after the contact handler, so with itemCenterGravity the avatar never opens
                // the contact.
                if (itemCenterGravity) {
                    setOnClickListener(null)
                }
            }

            nameText.text = data.displayName
            emailText.text = data.email

            // Blank fields collapse, so a guest with only an email shows one line.
            nameText.setVisibleOrGone(nameText.text.isNotBlank())
            emailText.setVisibleOrGone(emailText.text.isNotBlank())

            // Set before the selection styling below, which replaces this listener with null on
            // selected rows.
            if (this@GuestAdapter.onCloseButtonClickListener != null) {
                contactIcon.setOnClickListener { invokeCloseListener(this@GuestAdapter, data, it) }
            }

            itemClickCallback?.let { callback ->
                this.itemView.setOnClickListener { invokeItemClick(callback, data, it) }
            }

            // For example, if guests holds a guest with guestId 7, that row gets the selected
            // colours and a tinted check icon that cannot be tapped, while other rows get the
            // default colours and no icon.
            if (this@GuestAdapter.isSelectable) {
                // A guest already in the list is shown as selected
                val isSelected = guests.find { it.guestId == data.guestId }
                if (isSelected != null) {
                    cardView.setCardBackgroundColor(cardView.context.getColor(R.color.guest_selected_background))

                    nameText.setTextColor(
                        nameText.context.getColorCompat(
                            R.color.guest_selected_text
                        )
                    )
                    emailText.setTextColor(
                        emailText.context.getColorCompat(
                            R.color.guest_selected_text
                        )
                    )
                    contactIcon.setImageResource(R.drawable.ic_guest_selected)
                    contactIcon.imageTintList = ColorStateList.valueOf(
                        contactIcon.context.getColor(R.color.guest_selected_text)
                    )
                    contactIcon.setOnClickListener(null)
                    contactIcon.background = null
                    contactIcon.isClickable = false
                    contactIcon.show()
                } else {
                    nameText.setTextColor(
                        nameText.context.getColorCompat(
                            R.color.guest_text
                        )
                    )
                    emailText.setTextColor(
                        emailText.context.getColorCompat(
                            R.color.guest_text
                        )
                    )
                    cardView.setCardBackgroundColor(
                        cardView.context.getColor(R.color.guest_background)
                    )
                    contactIcon.gone()
                }
            }
        }

        /**
         * Starts an ACTION_VIEW activity from the avatar's context, using the guest's guestId
         * appended to the contacts content URI.
         */
        private fun openContactDetails(imageView: ImageView, data: Guest, view: View) {
            imageView.context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    val uri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        data.guestId
                    )
                    setData(uri)
                }
            )
        }

        private fun invokeItemClick(callback: (Guest) -> Unit, data: Guest, view: View) {
            callback(data)
        }

        /**
         * Reads the listener at tap time, so nothing happens if it is null.
         */
        private fun invokeCloseListener(adapter: GuestAdapter, data: Guest, view: View) {
            adapter.onCloseButtonClickListener?.invoke(data)
        }
    }
}
