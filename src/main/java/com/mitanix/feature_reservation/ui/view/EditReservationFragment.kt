/*
 * Shows a booked reservation product with its image gallery and booked time span, and lets the
 * user cancel it. The view model's product live data drives the gallery images, and the subtitle
 * comes from the view model's reservation frames. The cancel button opens a confirm dialog whose
 * OK action hands deletion to the view model. The base detail fragment receives its shared element
 * views through pages.
 */
package com.mitanix.feature_reservation.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.formatLongDateTime
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import databinding.EditReservationBinding
import org.jetbrains.anko.find
import eu.dralania.swp.park125.R
import com.mitanix.base.device.extension.safeLet

class EditReservationFragment : BaseSwpDetailFragment<EditReservationBinding, EditReservationViewModel>(
    EditReservationViewModel::class, R.layout.fragment_edit_reservation) {

    override val screenName: String? = "Reservation_ReservationDetail"

    /**
     * Each read calls the getter below, so the list reflects the current view.
     */
    override val pages: List<View>? get() = sharedElementViews

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The gallery click handler reads the product's current value at click time, so the dialog
        // gets the latest images, not those from setup.
        observeProduct()

        (getView()?.findViewById<View>(R.id.gallery_detail) as ImageGalleryView).onImageClickListener = { image, _ ->
            val product = viewModel.reservationProductLiveData.value
            GalleryDialogFragment.showGalleryDialog(this, childFragmentManager, image, product?.images)
        }

        binding.btnCancelReservation.setOnClickListener(::onCancelClicked)
    }

    private fun onCancelClicked(view: View) {

        // Returns without a dialog while the fragment has no activity.
        val activity = activity ?: return

        // The OK action calls the view model's delete handler; the No action has an empty body, so
        // it only closes the dialog.
        val dialog =
            activity.createActivityDialog(getString(R.string.cancel_reservation),
                null,
                true,
                R.raw.dialog_animation,
                Triple(getString(R.string.global_action_ok), R.drawable.ic_check_circle_outline) { viewModel.onDeleteReservationClicked() },
                Triple(getString(R.string.global_action_no), R.drawable.ic_close){}
            )

        // The builder can return null, so show runs only on a non-null dialog.
        dialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun observeProduct(){

        // Every emission rebinds, and a null product sets the gallery images to null.
        viewModel.reservationProductLiveData.observe(viewLifecycleOwner){
            bindProduct(it)
        }
    }

    private fun bindProduct(product : ReservationProduct?){
        (view?.findViewById<View>(R.id.gallery_detail) as ImageGalleryView).images = product?.images

        // The span runs from the first frame's start to the last frame's end: frames 9:00 to 10:00
        // and 10:00 to 11:00 give 9:00 to 11:00 in long format. Both values are null when there
        // are no frames.
        val from = viewModel.reservationFrames?.firstOrNull()?.from?.formatLongDateTime()
        val to   = viewModel.reservationFrames?.lastOrNull()?.to?.formatLongDateTime()

        safeLet(from, to){ timeFrom, timeTo ->
            binding.txtSubtitle.text = "$timeFrom - $timeTo"
        }
    }

    /**
     * The list is built from the current view on each read. It must only be read after the view
     * exists, or the non-null casts fail.
     */
    private val sharedElementViews: List<View>
        get() = listOfNotNull(
            view?.findViewById<View>(R.id.title) as TextView,
            view?.findViewById<View>(R.id.manufacturer) as TextView,
            binding.txtSubtitle,
            (view?.findViewById<View>(R.id.gallery_detail) as ImageGalleryView).find<View>(R.id.imgPlaceholder)
        )
}
