/*
 * Shows a list of places as markers on a Google map and opens a detail panel with contact actions
 * when one is selected. onViewCreated starts loading the building logo in the background and
 * requests the map. onMapReady then installs the click listeners and the LiveData observers, which
 * must come after the map exists because they use googleMap. The places observer rebuilds the
 * markers and the placeMarkers lookup. Every selection change goes through
 * viewModel.selectedPlace, whose observer switches the marker icon and slides the panel in or out.
 */
package com.mitanix.feature_about.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mitanix.base.device.extension.bgWork as backgroundWork
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.slideIn
import com.mitanix.baseapp.domain.utils.slideOut
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_about.domain.entity.PlaceIconType
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel

import eu.dralania.swp.park125.R.color as ColorIds
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.menu as MenuIds
import eu.dralania.swp.park125.R.string as StringIds
import eu.dralania.swp.park125.R.id as ViewIds

import binding.AmenitiesMapBinding

import util.dialPhone
import util.navigateToPlace as openDirections
import utils.sendEmail
import com.mitanix.base.device.extension.withLatLng

import ui.extensions.setVisible

import org.jetbrains.anko.browse
import org.jetbrains.anko.dimen

import com.google.android.gms.maps.model.LatLng

/**
 * Hosts a SupportMapFragment with the id map and acts as its OnMapReadyCallback.
 */
class AmenitiesMapFragment :
    BaseSwpToolbarFragment<AmenitiesMapBinding, AmenitiesMapViewModel>(AmenitiesMapViewModel::class, LayoutIds.fragment_amenities_map),
    OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; loadBuildingIcon checks isInitialized because its background
     * load may finish before the map is ready.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Maps each marker on the map to its Place; cleared and refilled on every places emission and
     * used for click lookup and camera bounds.
     */
    private val placeMarkers = hashMapOf<Marker, Place>()
    /**
     * Lazy because requireActivity needs the fragment attached; the building icon uses this value
     * for both width and height.
     */
    private val iconImageSize by lazy { requireActivity().dimen(DimenIds.icon_image_size) }
    private val iconImageHeight by lazy { requireActivity().dimen(DimenIds.icon_image_height) }
    /**
     * Remembered so the next marker click can restore this marker's unselected icon first.
     */
    private var selectedMarker: Marker? = null
    /**
     * Written on a background thread in loadBuildingIcon and read on the main thread in
     * createPlaceIcon; null until the load finishes.
     */
    @Volatile
    private var buildingIcon: Bitmap? = null
    /**
     * Lets slideIn and slideOut run only when the panel actually changes state.
     */
    private var placeDetailVisible = false

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Restores the old marker's plain icon, then posts the new pair; the selectedPlace
        // observer applies the selected icon. Returning true consumes the click, so the map's
        // default marker handling does not run.
        googleMap.setOnMarkerClickListener { marker ->
            selectedMarker?.let { selectedMarker ->
                selectedMarker.setIcon(createPlaceIcon(placeMarkers[selectedMarker]!!.icon, false))
            }
            placeMarkers[marker]?.let { place ->
                viewModel.selectedPlace.postValue(marker to place)
                selectedMarker = marker
            }
            true
        }
        // A tap on empty map clears any selection.
        googleMap.setOnMapClickListener {
            // Unselect marker on map click
            viewModel.selectedPlace.value?.let { selectedPlace ->
                selectedPlace.first.setIcon(selectedPlace.second?.let { createPlaceIcon(it.icon, false) })
                // The null makes the selectedPlace observer hide the panel and clear
                // selectedMarker.
                viewModel.selectedPlace.postValue(null)
            }
        }
        googleMap.uiSettings.isZoomControlsEnabled = true
        setupObservers()
    }

    override val screenName: String = "About_Neighbourhood"

    override fun getTitleResId(): Int = StringIds.amenities_map_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started before the map is requested so the logo may be ready when markers are first
        // built; if not, loadBuildingIcon repaints them later.
        loadBuildingIcon()
        (childFragmentManager.findFragmentById(ViewIds.map) as SupportMapFragment).getMapAsync(this)
        // Bound to viewLifecycleOwner at RESUMED, so the filter item appears only while this view
        // is resumed and is removed with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuIds.menu_amenities_map, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == ViewIds.action_filter) {
                    viewModel.openFilter()
                    true
                } else false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        setupListeners()
    }

    private fun loadBuildingIcon() {
        // Glide's get() blocks until the image is loaded, so it has to run off the main thread.
        backgroundWork {
            val icon = Glide.with(this@AmenitiesMapFragment)
                .asBitmap()
                .load(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
                .submit(iconImageSize, iconImageSize)
                .get()
            // Forces the result to exactly iconImageSize on both sides, which createCircleBitmap
            // relies on for its circle centre and radius.
            val scaledBitmap = Bitmap.createScaledBitmap(icon, iconImageSize, iconImageSize, true)
            // Transparent parts of the logo become white once it is drawn over this background.
            val bitmapWithWhiteBackground = Bitmap.createBitmap(
                scaledBitmap.width, scaledBitmap.height, scaledBitmap.config
            )
            Canvas(bitmapWithWhiteBackground).apply {
                drawColor(Color.WHITE)
                drawBitmap(
                    scaledBitmap, 0f, 0f, null
                )
            }
            buildingIcon = createCircleBitmap(bitmapWithWhiteBackground)
            // activity can be null if the fragment was detached during the load. Marker changes
            // are made on the UI thread, and only while the view and map still exist.
            activity?.runOnUiThread {
                if (view != null && ::googleMap.isInitialized) {
                    // Repaints only building markers and keeps their selected state.
                    placeMarkers.forEach { (marker, place) ->
                        if (place.icon == PlaceIconType.MY_BUILDING) {
                            marker.setIcon(createPlaceIcon(place.icon, marker == selectedMarker))
                        }
                    }
                }
            }
        }
    }

    /**
     * Building markers get the shared round logo whatever their selection state, and get null
     * while it is still loading. Every other type is drawn into a bitmap from the marker
     * background with its type's vector icon set into it.
     */
    private fun createPlaceIcon(placeIconType: PlaceIconType, selected: Boolean): BitmapDescriptor? {
        val circleBitmap: Bitmap? = when (placeIconType) {
            PlaceIconType.MY_BUILDING -> {
                buildingIcon
            }
            else -> {
                val colorId = when (selected) {
                    true -> ColorIds.place_icon_tint
                    false -> ColorIds.place_icon_tint
                }
                val backgroundImageId = when (selected) {
                    true -> DrawableIds.place_marker_selected
                    false -> DrawableIds.place_marker
                }
                // Any type other than MY_BUILDING must have an iconResId, or this throws.
                val placeIcon = VectorDrawableCompat.create(resources, placeIconType.iconResId!!, null)?.also {
                    it.setBounds(0, 0, 0, 0)
                    it.setTint(ContextCompat.getColor(requireContext(), colorId))
                }
                // The resource must be a layer-list that contains a layer with the id place_icon.
                val backgroundImage = ContextCompat.getDrawable(requireContext(), backgroundImageId) as LayerDrawable
                backgroundImage.mutate() // mutate so that changes don't affect other instances of this drawable
                backgroundImage.setDrawableByLayerId(ViewIds.place_icon, placeIcon)//setting dynamic image
                backgroundImage.invalidateSelf()
                // Bounds match the bitmap below, so the whole drawable fills it exactly.
                backgroundImage.setBounds(0, 0, iconImageSize, iconImageHeight)

                val iconBitmap = Bitmap.createBitmap(iconImageSize, iconImageHeight, Bitmap.Config.ARGB_8888)
                backgroundImage.draw(Canvas(iconBitmap))
                iconBitmap
            }
        }
        return circleBitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /** Crops the bitmap to a circle and draws a border around it. */
    private fun createCircleBitmap(bitmap: Bitmap): Bitmap {
        // ARGB_8888 allows the corners outside the circle to stay transparent.
        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
        )

        val color = -0xBDBDBE
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val paintBorder = Paint(Paint.ANTI_ALIAS_FLAG)
        context?.let { paintBorder.color = ContextCompat.getColor(it, ColorIds.icon_border) }
        paintBorder.style = Paint.Style.STROKE

        val canvas = Canvas(output)

        // Starts from fully transparent pixels, so only the circle drawn next has coverage.
        canvas.drawARGB(0, 0, 0, 0)

        paint.color = color
        // Uses iconImageSize rather than the bitmap size, which holds only because the logo was
        // scaled to that size. For a size of 40 the centre is (20, 20) and the radius is 20.
        canvas.drawCircle(
            iconImageSize / 2f,
            iconImageSize / 2f,
            iconImageSize / 2f,
            paint
        )

        // With SRC_IN the bitmap is kept only where the circle is already painted, so the mask's
        // colour matters only for where it has coverage.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // Draws the border as an unfilled ring over the cropped image, using the icon_border
        // colour.
        canvas.drawCircle(
            iconImageSize / 2f,
            iconImageSize / 2f,
            iconImageSize / 2f,
            paintBorder
        )


        return output
    }

    private fun setupListeners() {
        // Toggles filterVisible and shows the animation for that transition. The choice is based
        // on the value before this click, since postValue applies later.
        binding.imageViewActionShowContacts.setOnClickListener {
            binding.imageViewActionShowContacts.setImageResource(
                if (viewModel.filterVisible.value == true) {
                    viewModel.filterVisible.postValue(false)
                    DrawableIds.c_animation_settings_to_close
                } else {
                    viewModel.filterVisible.postValue(true)
                    DrawableIds.c_animation_close_to_settings
                }
            )
        }
        // Each action reads the selected place's detail from the view model and does nothing when
        // that value is null.
        binding.imgCall.setOnClickListener {
            viewModel.getSelectedPhone()?.let { phone ->
                binding.imgCall.context.dialPhone(phone)
            }
        }
        binding.imgWeb.setOnClickListener {
            viewModel.getSelectedWebsite()?.let { website ->
                binding.imgWeb.context.browse(website)
            }
        }
        binding.imgMap.setOnClickListener {
            viewModel.getSelectedPlaceItem()?.let { placeItem ->
                withLatLng(placeItem.gps.lat, placeItem.gps.lon) { lat, lng ->
                    binding.imgMap.context.openDirections(lat, lng, placeItem.name)
                }
            }
        }
        binding.imgEmail.setOnClickListener {
            viewModel.getSelectedEmail()?.let { email ->
                binding.imgEmail.context.sendEmail(email)
            }
        }
        binding.imgFacebook.setOnClickListener {
            viewModel.getSelectedFacebook()?.let { facebook ->
                binding.imgFacebook.context.browse(ensureHttpScheme(facebook))
            }
        }
    }

    private fun setupObservers() {
        // A non-null list replaces all markers and resets the selection. Because postValue is
        // delivered later, a preselected pair posted later in this same pass overrides the null.
        viewModel.places.observe(viewLifecycleOwner) { places ->
            if (places != null) {
                googleMap.clear()
                placeMarkers.clear()
                viewModel.selectedPlace.postValue(null)
                places.forEach { place ->
                    withLatLng(place.gps.lat, place.gps.lon) { lat, lng ->
                        // Add a marker
                        val markerOptions = MarkerOptions()
                            .flat(true)
                            .icon(createPlaceIcon(place.icon, false))
                            .position(LatLng(lat, lng))
                            .anchor(0.5f, 0.5f)
                            .zIndex(if (place.id == -1L) 1f else 0.5f)
                        val marker = googleMap.addMarker(markerOptions)
                        marker?.let {
                            placeMarkers.put(it, place)
                            // The place whose id matches viewModel.placeId is selected as soon as
                            // its marker is added.
                            if (viewModel.placeId == place.id) {
                                viewModel.selectedPlace.postValue(it to place)
                                selectedMarker = it
                            }
                        }
                    }
                }
            }
            // Runs even for a null list and then frames whatever markers remain.
            zoomToMarkers()
        }
        viewModel.selectedPlace.observe(viewLifecycleOwner) { selectedPlace ->
            if (selectedPlace != null) {
                // Applies the selected icon. The previous marker's icon was already reset by
                // whichever listener changed the selection.
                selectedPlace.first.setIcon(selectedPlace.second?.let { createPlaceIcon(it.icon, true) })

                if (!placeDetailVisible) {
                    slideIn(binding.layoutPlaceDetail)
                    placeDetailVisible = true
                }
            } else {
                if (placeDetailVisible) {
                    slideOut(binding.layoutPlaceDetail)
                    placeDetailVisible = false
                }
                // Closing the panel also hides the filter and resets the toggle image to its first
                // animation.
                viewModel.filterVisible.postValue(false)
                binding.imageViewActionShowContacts.setImageDrawable(ContextCompat.getDrawable(binding.imageViewActionShowContacts.context, DrawableIds.c_animation_settings_to_close))
                selectedMarker = null
            }
        }
        viewModel.placeName.observe(viewLifecycleOwner) {
            (view?.findViewById<View>(ViewIds.floating_toolbar_title) as TextView).apply {
                text = it
                setVisible()
            }
        }
    }

    private fun zoomToMarkers() {
        // Bounds can't be built without any included point
        if (placeMarkers.isEmpty()) return
        val boundsBuilder = LatLngBounds.Builder()
        placeMarkers.forEach { (marker, _) ->
            boundsBuilder.include(marker.position)
        }
        // Frames all markers with 100 pixels of padding on each side.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))
    }
}
