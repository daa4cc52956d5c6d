package com.mitanix.component_metrics.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/** One metric's detail: text, gallery, web page and store links. */
data class MetricsDetailItem(
    val id: Long,
    val name: String?,
    val overline: String?,
    val underline: String?,
    val text: String?,
    val gallery: List<Image>?,
    val url: String?,
    val appStore: String?,
    val googlePlay: String?
) {
    /** The names the detail screen reads. */
    val description: String? get() = text
    val googlePlayUrl: String? get() = googlePlay
    val images: List<Image>? get() = gallery
}
