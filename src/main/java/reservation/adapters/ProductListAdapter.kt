/*
 * Shows reservation products in a list whose last row is a loading footer. getItemViewType returns
 * a layout resource id for each position, and onCreateViewHolder inflates that same id into a
 * product holder or a footer holder. ProductViewHolder.bind fills one row from a
 * ReservationProduct, and the diff callback tells the base adapter which rows are the same product
 * and whether they changed.
 */
package reservation.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import ui.extensions.setVisibleOrGone
import ui.extensions.setVisibleOrInvisible
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import eu.dralania.swp.park125.R.layout as AdditionalInfoLayoutIds
import eu.dralania.swp.park125.R.string as AdditionalInfoStrings
import eu.dralania.swp.park125.R.id as EditReservationViewIds

class ProductListAdapter : FooterAdapter<ReservationProduct>(ReservationProductDiffCallback) {

    /**
     * Holds the view ids of the row's location, name, status and image views, exposed through
     * sharedElementIds; the secondary image and quantity views are not in the list.
     */
    private var itemTypes: List<Int> =
        listOf(EditReservationViewIds.productLocation, EditReservationViewIds.productName,
            EditReservationViewIds.productStatus, EditReservationViewIds.productImage)

    override val sharedElementIds: List<Int> get() = itemTypes

    // The last position holds the footer row
    override fun getItemViewType(position: Int): Int {
        // Example: with itemCount 6, position 5 gives 6 == 6 and returns the footer layout, while
        // positions 0 to 4 return the product layout; because layout ids double as view types,
        // onCreateViewHolder can inflate viewType directly.
        return when (itemCount == position + 1) {
            true -> AdditionalInfoLayoutIds.loadingFooter
            else -> AdditionalInfoLayoutIds.productItem
        }
    }

    /**
     * Any view type other than the two layouts returned by getItemViewType throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType)  {
        AdditionalInfoLayoutIds.productItem -> ProductViewHolder(parent.inflateView(viewType))
        AdditionalInfoLayoutIds.loadingFooter -> LoadingHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    class ProductViewHolder(view: View) : ItemHolder<ReservationProduct>(view) {

        private val nameText: TextView = itemView.findViewById(EditReservationViewIds.productLocation)
        private val descriptionText: TextView = itemView.findViewById(EditReservationViewIds.productName)
        private val codeText: TextView = itemView.findViewById(EditReservationViewIds.productStatus)
        private val primaryImage: ImageView = itemView.findViewById(EditReservationViewIds.productImage)
        private val secondaryImage: ImageView = itemView.findViewById(EditReservationViewIds.productSecondaryImage)
        private val quantityText: TextView = itemView.findViewById(EditReservationViewIds.productQuantity)

        override fun bind(data: ReservationProduct) {
            nameText.setText(data.location)
            descriptionText.setText(data.name)
            // 16/9f divides an Int by a Float, so the ratio is about 1.78 and not the integer 1; a
            // product with no images passes a null url.
            primaryImage.loadImage(
                data.images?.firstOrNull()?.url,
                aspectRatio = 16/9f
            )
            // A null count is shown as 0.
            quantityText.text = quantityText.context
                .getString(AdditionalInfoStrings.productQuantityFormat, (data.count ?: 0).toString())
            codeText.text = data.status
            // The two conditions are opposites, so the quantity follows the ASSET case and the
            // status follows every other type; both are set on each bind, which matters because
            // holders are reused across products.
            setVisibleOrGone(quantityText, data.type == ReservationAssetType.ASSET)
            setVisibleOrInvisible(codeText, data.type != ReservationAssetType.ASSET)
        }
    }

    object ReservationProductDiffCallback : DiffUtil.ItemCallback<ReservationProduct>() {

        /**
         * Rows match by id, and a matched row counts as changed only when equals reports a
         * difference.
         */
        override fun areItemsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            return oldItem == newItem
        }
    }
}
