/*
 * Shows a full-screen image gallery as a dialog over a host fragment and blurs the host while the
 * dialog is open. showGalleryDialog starts the blur, encodes the chosen images and start index as
 * JSON into the arguments, shows the dialog, and waits for the "galleryDialog" result that
 * onDismiss sends, which starts the blur-out. Once the view exists, the view model's images,
 * current page and caption drive the pager and the caption text. Swiping feeds the selected page
 * back to the view model. The page callback is registered in onViewCreated and removed in
 * onDestroyView.
 */
package com.mitanix.component_gallery.ui.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.viewpager2.widget.ViewPager2
import com.github.mmin18.widget.RealtimeBlurView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.animateBlurIn
import com.mitanix.baseapp.domain.utils.animateBlurOut
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import databinding.GalleryDialogBinding
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.color as ThemeIds
import eu.dralania.swp.park125.R.id as ViewIds
import gallery.codec.GalleryJsonCodec

class GalleryDialogFragment : BaseDialogFragment<GalleryDialogBinding, GalleryViewModel>(
    GalleryViewModel::class, LayoutIds.galleryDialog,
) {

    companion object {
        fun showGalleryDialog(
            fragment: Fragment,
            fragmentManager: FragmentManager,
            image: Image,
            images: List<Image>?
        ): GalleryDialogFragment =
            GalleryDialogFragment().apply {
                animateBlurIn(
                    fragment, fragment.requireActivity().findViewById<RealtimeBlurView>(ViewIds.blurView)
                )
                // A null or empty list falls back to a one-item gallery of the tapped image, so
                // the start index is 0; for images [a, b, c] and image b, the start index is 1.
                val galleryImages = if (images.isNullOrEmpty()) listOf(image) else images
                arguments = bundleOf(
                    "galleryJson" to GalleryJsonCodec.encode(
                        Gallery(galleryImages, galleryImages.indexOf(image))
                    )
                )
                show(fragmentManager, "galleryDialog")
                // Registered after show under the same key that onDismiss sets, so dismissing the
                // dialog in any way, including the back arrow, triggers the blur-out on the host.
                setFragmentResultListener("galleryDialog") { _, _ ->
                    animateBlurOut(fragment, fragment.requireActivity().findViewById<RealtimeBlurView>(ViewIds.blurView))
                }
            }
    }

    /**
     * Reports each page the pager selects, whether by swipe or by setCurrentItem, to the view
     * model.
     */
    private val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.onPageSelected(position)
        }
    }

    override val backgroundResId: Int get() = themeResId
    private var themeResId: Int = ThemeIds.galleryDialog

    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPager.unregisterOnPageChangeCallback(onPageChangeListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult("galleryDialog", bundleOf())
    }

    /**
     * Locks the host activity to portrait when the dialog pauses and lifts the lock on resume, so
     * rotation is free only while the gallery is in the foreground.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setOnClickListener()
        binding.viewPager.registerOnPageChangeCallback(onPageChangeListener)
    }

    private fun observeViewModel() =
        viewModel.run {
            images.observe(viewLifecycleOwner, ::onImagesChanged)
            currentPage.observe(viewLifecycleOwner, ::onCurrentPageChanged)
            galleryCaption.observe(viewLifecycleOwner, ::onCaptionChanged)
        }

    private fun setOnClickListener() =
        binding.toolbar.run {
            setNavigationOnClickListener(::onBackArrowClick)
        }

    private fun onBackArrowClick(view: View) =
        dismiss()

    private fun onImagesChanged(images: List<Image>?) =
        binding.viewPager.run {
            images?.also {
                adapter = GalleryPagerAdapter(GalleryPagerAdapter.Type.LARGE, it)
            }
            // Runs whether or not the list is null, so a postponed enter transition is released on
            // the first frame drawn after any images update.
            doOnPreDraw {
                startPostponedEnterTransition()
            }
        }

    private fun onCurrentPageChanged(position: Int?) =
        binding.viewPager.run {
            // Jumps without animation and only when the pager shows another page, so if the view
            // model echoes back a page the user just swiped to, the pager is left alone.
            if (position != null && currentItem != position) {
                setCurrentItem(position, false)
            }
        }

    private fun onCaptionChanged(caption: SpannableString) =
        binding.caption.run {
            text = caption
        }
}
