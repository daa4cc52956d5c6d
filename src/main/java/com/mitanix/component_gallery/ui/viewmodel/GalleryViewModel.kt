/*
 * Decodes the gallery argument once per instance with GalleryJsonCodec, then exposes its images,
 * the selected page, and a caption derived from that page. A missing bundle or argument leaves the
 * images null and the page at 0. Otherwise the page starts at the decoded initial position.
 * onPageSelected updates the page, and LiveData.map recomputes the caption whenever it changes.
 */
package com.mitanix.component_gallery.ui.viewmodel

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.entity.Image
import gallery.codec.GalleryJsonCodec

/**
 * The full-screen gallery: the images passed as the "galleryJson" argument, the page shown (first
 * the tapped image) and a "current / total" caption with the current number in bold.
 */
class GalleryViewModel(arguments: Bundle?) : BaseFragmentViewModel() {

    private val gallery = arguments?.getString(ARG_GALLERY_JSON)?.let { GalleryJsonCodec.convert(it) }

    val images: LiveData<List<Image>?> = MutableLiveData(gallery?.images)

    private val page = MutableLiveData<Int?>(gallery?.initialPosition ?: 0)

    val currentPage: LiveData<Int?> = page

    val galleryCaption: LiveData<SpannableString> = page.map { position ->
        val count = gallery?.images?.size ?: 0
        // The position is zero-based, so 1 is added and the result is capped at the image count.
        // For example, position 2 of 5 images gives "3 / 5" with "3" in bold; with no images the
        // caption reads "0 / 0".
        val current = ((position ?: 0) + 1).coerceAtMost(count).toString()
        SpannableString("$current / $count").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, current.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun onPageSelected(position: Int) {
        // Setting the value only when it differs keeps the caption map from rerunning for the page
        // already shown.
        if (page.value != position) page.value = position
    }

    companion object {
        const val ARG_GALLERY_JSON = "galleryJson"
    }
}
