/*
 * Card view listing a canteen's lunch menus and up to two ordering buttons. setupLunchMenuList
 * inflates the content and installs the LunchMenuAdapter, and it can also add a skeleton overlay.
 * It must run before anything else, since every view field is looked up lazily in that content.
 * showLunchMenus then feeds the adapter or shows the zero-state text, and updateActionButtons
 * picks the buttons from the contact details.
 */
package com.mitanix.component_canteen.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_canteen.R
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_canteen.ui.adapter.LunchMenuAdapter
import util.dialPhone as callPhoneNumber
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen
import org.jetbrains.anko.browse
import org.jetbrains.anko.textResource
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible

/**
 * attributes is kept as a property because setupLunchMenuList reads the showSkeleton flag from it
 * after construction.
 */
class LunchMenuLayout @JvmOverloads constructor(
    context: Context,
    private val attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attributes, defStyleAttr) {
    private val lunchMenuRecyclerView: RecyclerView by lazy { findViewById(R.id.lunchMenuRecyclerView) }
    private val imgBackgroundIcon: ImageView by lazy { findViewById(R.id.imgBackgroundIcon) }

    private val btnCanteenActionPrimary: Button by lazy { findViewById(R.id.btnCanteenActionPrimary) }
    private val btnCanteenActionSecondary: Button by lazy { findViewById(R.id.btnCanteenActionSecondary) }
    private val txtZeroState: TextView by lazy { findViewById(R.id.txtZeroState) }
    /**
     * Null unless showSkeleton was true at setup; while it is null, its show and hide calls are
     * skipped.
     */
    private var carouselHelper: SkeletonScreen? = null

    /**
     * Images currently being uploaded, keyed by id.
     * Setting this passes the map on to the adapter.
     */
    var uploadingImages: Map<Long, List<String>> = emptyMap()
        set(value) {
            // A later setupLunchMenuList does not hand this stored map to the adapter it creates.
            field = value
            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.updateIngredients(value)
        }

    fun setupLunchMenuList(
        onClickShowMoreListener: (Long) -> Unit,
        onClickPhotoListener: (LunchMenu, Image) -> Unit,
        onClickAddPhotoListener: (LunchMenu) -> Unit,
        onClickRedirectToCanteenDetail: () -> Unit,
        listItemLimit: Int? = null
    ) {
        // Inflates into this card, so the lazy view lookups work only after this line; a second
        // call adds another copy of the content.
        inflate(context, R.layout.lunch_menu_layout, this)

        lunchMenuRecyclerView.adapter = LunchMenuAdapter(
            onClickShowMoreListener,
            onClickPhotoListener,
            onClickAddPhotoListener,
            onClickRedirectToCanteenDetail,
            listItemLimit
        )

        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.LunchMenuLayout)

        // Shows one placeholder row over the list until showLunchMenus hides it through
        // updateBackgroundIcon.
        if (typedArray.getBoolean(R.styleable.LunchMenuLayout_showSkeleton, false)) {
            carouselHelper = SkeletonBuilder.bind(lunchMenuRecyclerView)
                .adapter(lunchMenuRecyclerView.adapter)
                .load(R.layout.lunch_menu_skeleton)
                .count(1)
                .color(R.color.lunch_menu_skeleton)
                .show()
        }

        // The styled attribute array must be released once it has been read.
        typedArray.recycle()
    }

    /**
     * A link outranks a phone number for the primary slot, and an email always takes the secondary
     * slot; null or blank values count as absent. For example, no link with both email and phone
     * set gives a phone primary button and an email secondary one, while an email alone hides the
     * primary button.
     */
    fun updateActionButtons(orderUrl: String?, orderEmail: String?, orderPhone: String?) {
        val hasUrl = !orderUrl.isNullOrBlank()
        val hasEmail = !orderEmail.isNullOrBlank()
        val hasPhone = !orderPhone.isNullOrBlank()

        when {
            hasUrl && hasEmail -> {
                setupActionButton(btnCanteenActionPrimary, R.string.order_link_buttonlabel, orderUrl, null)
                setupActionButton(btnCanteenActionSecondary, R.string.order_email_buttonlabel, orderEmail, null)
            }

            hasUrl -> {
                setupActionButton(btnCanteenActionPrimary, R.string.order_link_buttonlabel, orderUrl, null)
                setGone(btnCanteenActionSecondary)
            }

            hasPhone && hasEmail -> {
                setupActionButton(btnCanteenActionPrimary, R.string.order_phone_buttonlabel, null, orderPhone)
                setupActionButton(btnCanteenActionSecondary, R.string.order_email_buttonlabel, orderEmail, null)
            }

            hasPhone -> {
                setupActionButton(btnCanteenActionPrimary, R.string.order_phone_buttonlabel, null, orderPhone)
                setGone(btnCanteenActionSecondary)
            }

            hasEmail -> {
                setGone(btnCanteenActionPrimary)
                setupActionButton(btnCanteenActionSecondary, R.string.order_email_buttonlabel, orderEmail, null)
            }

            else -> {
                setGone(btnCanteenActionPrimary)
                setGone(btnCanteenActionSecondary)
            }
        }
    }

    /**
     * Null or empty lists only show the zero-state text and leave the adapter's earlier items in
     * place.
     */
    fun showLunchMenus(lunchMenus: List<LunchMenu>?, canteenId: Long) {
        // With false, the icon reappears unless the building config disables it, and any skeleton
        // is hidden.
        updateBackgroundIcon(false)

        if (lunchMenus.isNullOrEmpty()) {
            setVisible(txtZeroState)
        } else {
            setInvisible(txtZeroState)

            val lunchMenuSize = lunchMenus.size
            // When the config allows the icon, one or two menus shrink it to dpToPx(50) per menu,
            // keeping its width and pinning it bottom-end, so two menus give twice that height.
            // Three or more leave its layout unchanged.
            if (lunchMenuSize < 3 && !BuildingConfig.isBackgroundIconDisabled()) {
                imgBackgroundIcon.layoutParams = FrameLayout.LayoutParams(
                    imgBackgroundIcon.width,
                    lunchMenuSize * LunchMenuAdapter.dpToPx(50),
                    Gravity.BOTTOM or Gravity.END
                )
            }

            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.updateLunchMenus(lunchMenus, canteenId)
            setGone(txtZeroState)
        }
    }

    /**
     * setOnClickListener replaces the earlier listener, so repeated updates retarget a button
     * instead of stacking handlers.
     */
    private fun setupActionButton(button: Button, @StringRes label: Int, uri: String?, phone: String?) {
        setVisible(button)
        button.textResource = label
        button.setOnClickListener { onActionButtonClick(uri, phone, button, it) }
    }

    private fun updateBackgroundIcon(hasItems: Boolean) {
        if (hasItems) {
            setGone(imgBackgroundIcon)
            carouselHelper?.show()
        } else {
            if (!BuildingConfig.isBackgroundIconDisabled()) {
                setVisible(imgBackgroundIcon)
            }
            carouselHelper?.hide()
        }
    }

    /**
     * A uri wins over a phone number; with both null the click does nothing.
     */
    private fun onActionButtonClick(uri: String?, phone: String?, button: Button, view: View) {
        when {
            uri != null -> button.context.browse(ensureHttpScheme(uri))
            phone != null -> button.context.callPhoneNumber(phone)
        }
    }
}
