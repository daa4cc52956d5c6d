// A stand-in for Google Maps' model classes (play-services-maps), because Play services are not
// served: plain values holding what the app sets.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Kept as given here; Google Maps' LatLng clamps latitude to ±90 and wraps longitude into [-180,
 * 180).
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points += point }

        /**
         * Plain min/max here; the Google Maps builder may span the antimeridian instead.
         */
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var isFlat = false; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var zIndex = 0f; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun flat(flat: Boolean) = apply { isFlat = flat }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class Marker internal constructor(options: MarkerOptions) {
    val position: LatLng = options.position ?: LatLng(0.0, 0.0)
    /** The icon the marker shows now. */
    var shownIcon: BitmapDescriptor? = options.icon
        private set

    fun setIcon(descriptor: BitmapDescriptor?) {
        shownIcon = descriptor
    }
}
