// A stand-in for Google Maps (play-services-maps), because Play services are a device service that
// is not served: the map fragment shows an empty area, and the map keeps the markers it is given
// and the camera it is asked to show, so the project's code runs and its requests can be read.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** Hands the map over once this fragment's view exists (at once if it already does). */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view != null) callback.onMapReady(map)
        else viewLifecycleOwnerLiveData.observe(this) { owner -> if (owner != null) callback.onMapReady(map) }
    }
}

class UiSettings {
    var isZoomControlsEnabled: Boolean = false
}

class CameraUpdate internal constructor(val bounds: LatLngBounds, val padding: Int)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds, padding)
}

class GoogleMap {
    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    val uiSettings = UiSettings()
    /** The markers on the map, in the order they were added. */
    val markers = mutableListOf<Marker>()
    /** The last camera change asked for. */
    var camera: CameraUpdate? = null
        private set
    var markerClickListener: OnMarkerClickListener? = null
        private set
    var mapClickListener: OnMapClickListener? = null
        private set

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { markers += it }

    fun clear() = markers.clear()

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }
}
