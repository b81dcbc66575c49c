/*
 * Shows the view model's auctions as custom-drawn, status-coloured pins on a Google map inside a
 * MapView, and opens an info card for the tapped pin. Three LiveData feed camera placement: the
 * map arrives from getMapAsync, the marker list is rebuilt off the main thread on each auctions
 * emission, and the user location comes after the location permission is granted. Every emission
 * re-runs fitCameraToMarkers, which redraws all pins and places the camera only while it still
 * sits at 0,0. A pin tap stores selectedAuction, which the register button then reads. The MapView
 * lifecycle is forwarded by hand, and coroutines stop when mapJob is cancelled in onDestroy.
 */
package app.auctions.list

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.MutableLiveData
import android.widget.ImageView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ResourceUtils.resolveAttr as attrRes
import app.common.util.combine as combineLatest
import app.common.util.getColor
import app.common.util.getStringRes as stringRes
import app.common.util.switchMap
import app.common.util.combineLatestPair
import app.ui.dialog.click.bind
import app.util.LocationSource
import app.util.AppUtils.dpToPx
import app.util.AppUtils

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.geneticssale.R

import kotlinx.android.synthetic.main.fragment_auction_map.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class AuctionMapFragment : BaseFragment<AuctionsViewModel>(AuctionsViewModel::class), GoogleMap.OnMarkerClickListener, CoroutineScope {

    /**
     * Set once, from the getMapAsync callback in onActivityCreated; stays null until the map is
     * ready.
     */
    private val mapLiveData = MutableLiveData<GoogleMap>()
    /**
     * Replaced as a whole list on each auctions emission; an empty list clears the map and hides
     * the card.
     */
    private val markersLiveData = MutableLiveData<List<AuctionMarkerOptions>>()
    /**
     * Written only by observeUserLocation, which runs only once both location permissions are
     * held.
     */
    private val locationLiveData = MutableLiveData<LatLng>()
    /**
     * Hands the latest map, markers and location to fitCameraToMarkers together; the pair observer
     * below covers the time before any location exists.
     */
    private val combinedLiveData = combineLatest(
            mapLiveData,
            markersLiveData,
            locationLiveData
    )

    /**
     * A SupervisorJob, so one failing coroutine does not cancel its siblings; cancelling it in
     * onDestroy ends every coroutine started through this scope.
     */
    private val mapJob = SupervisorJob()

    /**
     * Set on each pin tap and read by showParticipateDialog; closing the card does not clear it.
     */
    private var selectedAuction: Auction? = null

    /**
     * Shared by showing and hiding the info card, so both animate over the same 150 ms.
     */
    private val mapOverlayTransition = AutoTransition().apply {
        setDuration(150)
        setInterpolator(FastOutSlowInInterpolator())
    }

    override fun getLayoutId(): Int = R.layout.fragment_auction_map

    /**
     * Coroutines launched by the fragment start on the main thread and end with mapJob.
     */
    override val coroutineContext: CoroutineContext = mapJob + Dispatchers.Main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView must get onCreate with the saved state before any other forwarded lifecycle call
        // or getMapAsync.
        map_view.onCreate(savedInstanceState)

        observeLiveData(combinedLiveData) { (map, markers, currentLocation) ->
            fitCameraToMarkers(map, markers, currentLocation)
        }
        // The markers show before a location is known, or without one (no permission, no location service)
        observeLiveData(combineLatestPair(mapLiveData, markersLiveData)) { (map, markers) ->
            if (locationLiveData.value == null) fitCameraToMarkers(map, markers, null)
        }

        map_info_close_btn.bind {
            hideInfoCard()
        }

        map_info_register_btn.bind {
            showParticipateDialog()
        }

        // Each emission launches a new conversion; the bitmap drawing runs on Dispatchers.Default
        // and the result is posted back on the main thread.
        observeLiveData(viewModel.auctions) { auctions ->
            launch {
                // isAdded is checked because marker creation uses requireContext and resources,
                // which fail once the fragment is detached.
                if (isActive && isAdded) {
                    val markers = withContext(Dispatchers.Default) {
                        try {
                            return@withContext auctions.asSequence()
                                    .filter { !it.lat.isNullOrBlank() && !it.lng.isNullOrBlank() } // an auction without coordinates has no marker (its !! dropped them all)
                                    .map(AuctionMarkerOptionsFunction(this@AuctionMapFragment))
                                    .toList()
                        } catch (err: Throwable) {

                        }
                        // Reached only when the conversion throws; the map then gets an empty
                        // list, so all pins are removed and the card hidden.
                        emptyList<AuctionMarkerOptions>()
                    }

                    // Runs back on the main thread, so setting value directly is allowed.
                    this@AuctionMapFragment.markersLiveData.value = markers
                }
            }
        }

        // Without permission the location stays null and only the markers drive the camera;
        // onRequestPermissionsResult starts observation later if both are granted.
        if (hasLocationPermission()) {
            observeUserLocation()
        } else {
            requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The map is delivered once; its arrival triggers the first marker and camera pass.
        map_view.getMapAsync { googleMap ->
            mapLiveData.value = googleMap
        }
    }

    override fun onStart() {
        super.onStart()
        map_view.onStart()
    }

    override fun onStop() {
        map_view.onStop()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    /**
     * Cancels in-flight marker conversions together with any other work started in this scope.
     */
    override fun onDestroy() {
        mapJob.cancel()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        map_view.onLowMemory()
    }

    override fun onDestroyView() {
        // The MapView belongs to the view hierarchy, so it is destroyed with the view rather than
        // in onDestroy.
        map_view.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Each tap raises this pin's zIndex by 0.1, so it draws over its neighbours; the raise is
        // lost when fitCameraToMarkers clears and re-adds the markers.
        marker.zIndex += 0.1f

        // The zoom is truncated before adding 0.5: at 12.7 it becomes 12.5, a slight zoom-out, and
        // at 12.2 it also becomes 12.5.
        mapLiveData.value?.let { googleMap ->
            moveCamera(googleMap,
                    marker.position,
                    googleMap.cameraPosition.zoom.toInt() + 0.5f,
                    true)
        }

        // custom info display
        val auction = marker.tag as? Auction
        // The tag was set to the Auction in fitCameraToMarkers; a marker without one gives null,
        // which clears the selection and leaves the card as it is.
        this@AuctionMapFragment.selectedAuction = auction
        auction?.let { showAuctionInfo(it) }

        // Returning true consumes the click, so the map skips its default info window and camera
        // move.
        return true
    }

    // region Helpers

    @SuppressLint("MissingPermission")
    private fun observeUserLocation() {
        // Each location is written into locationLiveData, and that same LiveData is returned as
        // the switched source; the empty observer only keeps the chain active.
        observeLiveData(LocationSource(requireActivity()).switchMap { location ->
            locationLiveData.value = location
            locationLiveData
        }) { }
    }

    /**
     * Runs on every fitCameraToMarkers call, so the settings are reapplied and a new delayed
     * runnable is posted each time.
     */
    @SuppressLint("MissingPermission")
    private fun enableLocationLayer(googleMap: GoogleMap) {
        googleMap.uiSettings.apply {
            isMyLocationButtonEnabled = true
            isMapToolbarEnabled = false

        }

        try {
            // The permission is checked again, since this is also reached from the marker path;
            // the my-location layer is switched on 600 ms later, on the main thread through the
            // view's handler.
            if (hasLocationPermission()) map_view.postDelayed(EnableLocationRunnable(googleMap), 600)
        } catch (err: Throwable) {
        }

    }

    /**
     * Defaults to zoom 9 and an instant jump; an animated move takes 200 ms.
     */
    private fun moveCamera(googleMap: GoogleMap,
                           target: LatLng,
                           zoom: Float = 9f,
                           animate: Boolean = false) {
        val cameraUpdate = CameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .build()
                .let { c -> CameraUpdateFactory.newCameraPosition(c) }
        if (animate) {
            googleMap.animateCamera(cameraUpdate, 200, null)
        } else {
            googleMap.moveCamera(cameraUpdate)
        }

    }

    private fun showAuctionInfo(auction: Auction) {
        map_info_card.run {
            // Only the change to visible is animated; updating the text of a card already shown
            // happens without a transition.
            if (visibility != View.VISIBLE) {
                // animate
                TransitionManager.beginDelayedTransition(this as ViewGroup, mapOverlayTransition)
                visibility = View.VISIBLE

            }
        }

        map_info_auction_name.text = auction.name

        // Presale auctions show their start time and all other statuses their end time, as
        // two-digit month.day.year followed by a 12-hour time and AM/PM marker.
        map_info_auction_time.text = getRelevantTime(auction)
                .formatDate("MM.dd.yy | hh:mm aa")

        map_info_auction_thumbnail.loadThumbnail(auction.imageUrl)
    }

    /**
     * Starts the transition even when the card is already gone, so it is safe to call on an empty
     * list.
     */
    private fun hideInfoCard() {
        // animate
        TransitionManager.beginDelayedTransition(map_info_card as ViewGroup, mapOverlayTransition)
        map_info_card.visibility = View.GONE
    }

    /**
     * Returns early when either the map or the markers are missing. Otherwise it clears the map,
     * re-adds every pin tagged with its Auction, and places the camera only while
     * isCurrentLocationEmpty holds, so later emissions do not undo the user's panning.
     */
    private fun fitCameraToMarkers(googleMap: GoogleMap?,
                                   markers: List<AuctionMarkerOptions>?,
                                   currentLocation: LatLng?) {

        if (googleMap == null) {
            return
        }

        val pins = markers ?: return

        enableLocationLayer(googleMap)

        // Clearing first keeps pins from piling up across emissions; the click listener is then
        // set again.
        googleMap.clear()

        googleMap.setOnMarkerClickListener(this)

        // Bounds around the current location and the nearest markers
        val bounds = LatLngBounds.Builder()
        pins.forEach {
            googleMap.addMarker(it.info).tag = it.auction
        }

        if (pins.isNotEmpty()) {
            val defaultTarget = pins[0].info.position
            val target = currentLocation ?: defaultTarget

            // always fit camera only if we know our current location
            if (currentLocation != null) {
                // Calculate the distance to every marker
                val sortedMarkers = pins.sortedWith(Comparator { o1, o2 ->
                    val distance1 = distanceMeters(currentLocation, o1.info.position)
                    val distance2 = distanceMeters(currentLocation, o2.info.position)
                    distance1 - distance2
                })

                // The bounds hold the user plus up to three nearest pins: with five pins, the
                // nearest three; with one pin, just that one.
                bounds.include(currentLocation)

                // 3 nearest markers
                sortedMarkers.take(3).forEach { marker ->
                    bounds.include(marker.info.position)
                }

                // The 44 dp inset keeps the pins at the edge of the bounds from touching the
                // screen edge.
                val boundsInsetPadding = dpToPx(requireAppContext(), 44).toInt()

                if (isCurrentLocationEmpty()) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), boundsInsetPadding))
                }
            } else if (isCurrentLocationEmpty()) {
                // Without a location, the camera centres on the first pin in the list at zoom 9.
                moveCamera(googleMap, target)
            }
        } else {
            // With no pins, the card for a selection that may no longer exist is hidden, and the
            // camera goes to the user if a location is known.
            hideInfoCard()
            if (currentLocation != null && isCurrentLocationEmpty()) {
                moveCamera(googleMap, currentLocation)
            }
        }

    }

    private fun showParticipateDialog() {
        // A local copy of the mutable property, so the null check also applies to the code below.
        val selectedAuction = selectedAuction ?: return
        // check if user is assigned
        if (selectedAuction.isUserAssigned() || selectedAuction.status == AuctionStatus.CLOSED) {
            // Assigned users and closed auctions skip the dialog and go straight to selecting the
            // auction in the view model.
            viewModel.selectAuction(selectedAuction.id)
            return
        }

        val messageString = stringRes(R.string.auction_participate)
        val positiveString = stringRes(R.string.register)
        val negativeString = stringRes(R.string.browse)

        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogHb_Bid)
                .setTitle("")
                .setMessage(messageString)
                .setCancelable(true)

        // The browse button is added only when its string resolves; register is always added.
        if (negativeString != null) {
            dialogBuilder.setNegativeButton(negativeString,
                    AuctionSelectListener(
                            "", messageString,
                            true, negativeString, positiveString,
                            this@AuctionMapFragment, selectedAuction,
                            this@AuctionMapFragment, selectedAuction))
        }

        dialogBuilder.setPositiveButton(positiveString,
                AuctionRegisterListener(
                        "", messageString,
                        true, negativeString, positiveString,
                        this@AuctionMapFragment, selectedAuction,
                        this@AuctionMapFragment, selectedAuction))

        dialogBuilder.create()
        dialogBuilder.show()
    }

    /**
     * A camera target of exactly 0,0 counts as never placed; the answer is false while the map is
     * not ready.
     */
    private fun isCurrentLocationEmpty(): Boolean {
        return (mapLiveData.value?.let {
            it.cameraPosition.target.let {
                it.latitude == 0.0 && it.longitude == 0.0
            }
        }) ?: false
    }

    private fun requireAppContext(): Context = requireContext()

    internal fun createAuctionMarker(auction: Auction): AuctionMarkerOptions {
        val options = MarkerOptions()
                .position(LatLng(auction.lat!!.toDouble(), auction.lng!!.toDouble()))
                .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(auction.name.orEmpty(), getStatusColor(auction))))
        return AuctionMarkerOptions(auction, options)
    }

    /**
     * Draws a rounded label box holding up to 115 dp of centred name text, with the pin icon
     * centred below. At density 2, padding is 16 px and the width is 230 + 32 = 262 px. For 40 px
     * of text, the box ends at 72 px, while the icon starts at 56 px, so the icon overlaps the box
     * by one padding.
     */
    private fun createMarkerBitmap(text: String, color: Int): Bitmap {
        val textPaint = createTextPaint()
        val maxTextWidth = dpToPx(requireAppContext(), 115).toInt()
        val padding = dpToPx(requireAppContext(), 8).toInt()
        val staticLayout = StaticLayout(
                text,
                textPaint,
                maxTextWidth,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                false)

        val radius = dpToPx(requireAppContext(), 4)

        // The text is rendered into its own bitmap first, then copied in at the padding offset so
        // it sits inside the box.
        val textBitmap = Bitmap.createBitmap(maxTextWidth, staticLayout.height, Bitmap.Config.ARGB_4444)

        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }

        val markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_location, options)

        // SRC_ATOP paints the status colour only over the icon's drawn pixels, keeping its shape.
        val iconPaint = Paint().apply {
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        val bgPaint = createFillPaint()
        
        val strokePaint = createFillPaint().apply {
            style = Paint.Style.STROKE
            setColor(getColor(R.color.gray_100))
            strokeWidth = dpToPx(requireAppContext(), 1)
        }

        val totalHeight = staticLayout.height + padding + markerBitmap.height
        val totalWidth = maxTextWidth + padding + padding

        val bitmapResultLeft = totalWidth / 2f - markerBitmap.width / 2f
        val bitmapResultTop = (staticLayout.height + padding).toFloat()

        val bitmapResult = Bitmap.createBitmap(totalWidth,
                totalHeight,
                Bitmap.Config.ARGB_4444)

        staticLayout.draw(Canvas(textBitmap))

        val canvas = Canvas(bitmapResult)

        val rectLeft = 0f
        val rectTop = 0f
        val rectRight = bitmapResult.width.toFloat()
        val rectBottom = textBitmap.height + padding * 2

        // The stroke rectangle is inset by half the stroke width so the 1 dp outline stays fully
        // inside the bitmap.
        val rectStrokeLeft = strokePaint.strokeWidth / 2
        val rectStrokeTop = strokePaint.strokeWidth / 2
        val rectStrokeRight = bitmapResult.width - strokePaint.strokeWidth / 2
        val rectStrokeBottom = textBitmap.height + padding * 2 - strokePaint.strokeWidth / 2

        val bgRect = RectF(rectLeft, rectTop, rectRight, rectBottom.toFloat())
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint)

        val strokeRect = RectF(rectStrokeLeft, rectStrokeTop, rectStrokeRight, rectStrokeBottom)
        canvas.drawRoundRect(strokeRect, radius, radius, strokePaint)
        canvas.drawBitmap(textBitmap, padding.toFloat(), padding.toFloat(), null)
        canvas.drawBitmap(markerBitmap, bitmapResultLeft, bitmapResultTop, iconPaint)

        return bitmapResult
    }

    private fun getRelevantTime(auction: Auction): Long = when (auction.status) {
        AuctionStatus.PRESALE -> auction.startTime
        else -> auction.endTime
    }

    private fun getStatusColor(auction: Auction): Int {
        val status = auction.status

        val color = when (status) {
            // Each status maps to a theme attribute; the resolved resource is then turned into a
            // colour, and any unlisted status uses the "other" attribute.
            AuctionStatus.OPEN -> attrRes(requireContext(), R.attr.auctionColorStatusOpen)
            AuctionStatus.PAUSED -> attrRes(requireContext(), R.attr.auctionColorStatusPaused)
            AuctionStatus.CLOSED -> attrRes(requireContext(), R.attr.auctionColorStatusClosed)
            AuctionStatus.PREVIEW -> attrRes(requireContext(), R.attr.auctionColorStatusPreview)
            AuctionStatus.PRESALE -> attrRes(requireContext(), R.attr.auctionColorStatusPreSale)
            AuctionStatus.EXTENDED -> attrRes(requireContext(), R.attr.auctionColorStatusExtended)
            else -> attrRes(requireContext(), R.attr.auctionColorStatusOther)
        }

        return getColor(color)
    }

    private fun hasLocationPermission(): Boolean {
        // Both coarse and fine location are required; holding only one counts as no permission.
        return ContextCompat.checkSelfPermission(requireAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * distanceBetween writes the distance in metres into results[0], which is truncated to whole
     * metres.
     */
    private fun distanceMeters(from: LatLng, to: LatLng): Int {
        val results = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return results[0].toInt()
    }

    private fun createTextPaint(): TextPaint {
        return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = getColor(R.color.juniper_dark)
            // 14 sp is converted to pixels with the display metrics, so the label follows the
            // user's font scale.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        }
    }

    private fun createFillPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = getColor(R.color.auction_marker_bg)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {

                // Requires every requested permission to be granted; a denial or a cancelled
                // request, which returns no results, leaves location off.
                if (grantResults.count { p -> p == PackageManager.PERMISSION_GRANTED } == LOCATION_PERMISSIONS.size) {
                    mapLiveData.value?.let {
                        enableLocationLayer(it)
                    }

                    observeUserLocation()

                }
            }
        }
    }

    // endregion

    // region Inner classes

    private class EnableLocationRunnable(private val map: GoogleMap) : Runnable {
        @SuppressLint("MissingPermission")
        override fun run() {
            // Runs on the main thread through View.postDelayed.
            map.isMyLocationEnabled = true
        }
    }

    // endregion

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this request apart from others.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 102
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

}

/**
 * Formats an epoch value through AppUtils with the given pattern.
 */
private fun Long.formatDate(format: String): String = AppUtils.formatDate(this, format)

/**
 * Passes a possibly null URL on to AppUtils to load into this image view.
 */
private fun ImageView.loadThumbnail(url: String?) = AppUtils.loadThumbnail(this, url)
