/*
 * Renders a dashboard contacts widget as a vertical list built by hand rather than by a nested
 * adapter. Each bind empties the container and inflates one row per contact, filling in name,
 * profession and avatar. It also wires the row's phone and email buttons to the shared widget
 * callbacks. Because rows are recreated on every bind, no listener or visibility state from an
 * earlier binding of this recycled holder carries over.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_about.domain.entity.Contact
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.setVisible as show
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds

class ContactWidgetViewHolder constructor(
    item: View,
    private val actionListener: WidgetAdapter.WidgetCallbacks,
) : WidgetViewHolder<WidgetContent>(item) {

    private val contactContainer: LinearLayout = itemView.findViewById(ResourceIds.contactContainer)

    private fun addContactItem(contact: Contact) {
        // attachToRoot is false so the row gets layout params from contactContainer but stays
        // detached while it is filled; it is added only at the end of this method.
        val contactItem = LayoutInflater.from(itemView.context).inflate(LayoutIds.contactItem, contactContainer, false)
        val imageView: ImageView = contactItem.findViewById(ResourceIds.image)
        val placeholderImageView: ImageView = contactItem.findViewById(ResourceIds.imagePlaceholder)
        val nameTextView: TextView = contactItem.findViewById(ResourceIds.nameText)
        val descriptionTextView: TextView = contactItem.findViewById(ResourceIds.professionText)
        val phoneContainer: LinearLayout = contactItem.findViewById(ResourceIds.phoneButton)
        val emailContainer: LinearLayout = contactItem.findViewById(ResourceIds.emailButton)

        nameTextView.text = contact.name
        descriptionTextView.text = contact.profession
        // A contact without an image passes a null URL, and the USER placeholder type and its view
        // are handed to loadImage alongside it.
        imageView.loadImage(
            url = contact.image?.url,
            scale = 4f,
            height = 4f,
            placeholder = ImagePlaceholderType.USER to placeholderImageView
        )

        // Each button gets a listener and is made visible only when the contact has that value; a
        // null phone or email leaves that button as inflated.
        contact.phone?.let { phone ->
            phoneContainer.setOnClickListener { view -> dialPhone(phone, view) }
            phoneContainer.show()
        }
        contact.email?.let { email ->
            emailContainer.setOnClickListener { view -> sendEmail(email, view) }
            emailContainer.show()
        }
        contactContainer.addView(contactItem)
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
        contactContainer.removeAllViews()
        // Every item must be a ContactItem, or the cast throws ClassCastException; an empty list
        // leaves the container with no rows.
        data.forEach { addContactItem((it as WidgetContent.ContactItem).value) }
    }

    private fun dialPhone(phoneNumber: String, view: View) {
        actionListener.onCallClick(phoneNumber)
    }

    private fun sendEmail(email: String, view: View) {
        actionListener.onEmailClick(email)
    }
}
