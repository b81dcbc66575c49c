package app.search.ui

import com.google.zxing.Result
import androidx.core.app.ActivityCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.Manifest
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ResourceUtils
import app.common.util.SearchTextWatcher
import app.common.util.ViewUtils
import app.common.util.combine
import app.ui.dialog.click.bind
import app.util.AnalyticsTracker

import com.rendarel.android.dm77barcodescanner1913.zxing.ZXingScannerView
import com.rendarel.android.geneticssale.R
import app.state2.OperationResult as ScanQrStatus
import com.rendarel.android.redux.states.SearchTab
import com.rendarel.android.screens.search.adapter.SearchController

import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.fragment_better_search.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts a search tab and a QR scan tab that share one results list, and receives decoded QR codes
 * as the scanner's result handler. Tab changes come from the view model's tab stream. The camera
 * is started only after the permission check and stopped whenever another tab is chosen, the
 * fragment pauses or its view is destroyed.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class SearchFragment : BaseFragment<SearchViewModel>(SearchViewModel::class, true), ZXingScannerView.ResultHandler {
	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to the camera request made by
	 * checkCameraPermission.
	 */
	private val cameraRequestCode = 1
	private val layoutId = R.layout.fragment_better_search
	private val executor = Executors.newSingleThreadExecutor()
	private val maskRect = Rect()
	private val scanRect = Rect()
	private val previewSize = Size(720, 1280)
	/**
	 * Set before the asynchronous camera start and cleared only once startCamera has run, so
	 * onResume and the permission callback do not start a second camera while one start is still
	 * pending.
	 */
	private var scanStarted = false

	/**
	 * Resets the scan state first, then tints the scanner mask green for 500 ms and restores the
	 * dark mask.
	 */
	private fun flashGreen() = launch {
		viewModel.resetScanState()
		rZXingScannerView.setMaskColor(ResourceUtils.getColor(R.color.green_smoke_transparent))
		delay(500)
		rZXingScannerView.setMaskColor(ResourceUtils.getColor(R.color.black_transparent))
	}

	/**
	 * Same sequence as flashGreen, but with a cranberry tint to mark a failed scan.
	 */
	private fun flashRed() = launch {
		viewModel.resetScanState()
		rZXingScannerView.setMaskColor(ResourceUtils.getColor(R.color.cranberry_transparent))
		delay(500)
		rZXingScannerView.setMaskColor(ResourceUtils.getColor(R.color.black_transparent))
	}

	private fun initQrScanner() {
		scanStarted = true
		// Clears the query, waits 500 ms, shows and lays out the scan group, then starts the
		// camera.
		launch {
			viewModel.searchBy("")
			delay(500)
			rScanGroup.visibility = View.VISIBLE
			rScanGroup.updatePreLayout(rRootLayout)
			// Posting to the group's handler queues startCamera behind the visibility and layout
			// work already queued.
			rScanGroup.handler.post {
				rZXingScannerView.startCamera()
				scanStarted = false
			}
		}

	}

	/**
	 * Only SUCCESS and FAILURE give visual feedback; every other status is ignored.
	 */
	private fun onScanStatusChanged(status: ScanQrStatus) {
		when (status) {
			ScanQrStatus.SUCCESS -> flashGreen()
			ScanQrStatus.FAILURE -> flashRed()
			else -> {
			}
		}
	}

	/**
	 * SCAN_QR swaps the results list for the status text and goes through the permission check.
	 * Any other tab shows the list again and stops the scanner.
	 */
	private fun onTabStateChanged(tab: SearchTab) {
		if (tab == SearchTab.SCAN_QR) {
			rResultsRecycler.visibility = View.INVISIBLE
			rStatusText.visibility = View.VISIBLE
			checkCameraPermission()
		} else {
			// RECENT_SCANNED keeps the current query and only changes the hint, while SEARCH also
			// clears the query.
			if (tab == SearchTab.RECENT_SCANNED) {
				rSearchInput.setHint(R.string.search_history)
			} else {
				rSearchInput.setHint(R.string.items_search_hint)
				viewModel.searchBy("")
			}
			rStatusText.visibility = View.INVISIBLE

			// Posted to the root layout, so the list becomes visible on a later pass of the
			// message loop.
			rRootLayout.post { rResultsRecycler.visibility = View.VISIBLE }

			stopQrScanner()
		}
	}

	/**
	 * If Android asks for a rationale, this shows a dialog instead of requesting the permission.
	 * Otherwise the system prompt is raised, and its answer arrives in onRequestPermissionsResult.
	 */
	private fun checkCameraPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
			val title = ""
			val message = ResourceUtils.getString(R.string.camera_permission_denied)
			val positive: String? = ResourceUtils.getString(R.string.change_settings)
			val negative: String? = ResourceUtils.getString(R.string.cancel)

			val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogHb_Remove)
			builder.setTitle(title)
			builder.setMessage(message)
			builder.setCancelable(true)
			if (negative != null) {
				builder.setNegativeButton(
					negative,
					NoOpDialogListener(
						title, message,
						true, negative, positive!!,
						   this
					)
				)
			}
			// Both listeners get the same title, message, labels and this fragment. Only their
			// types differ between the two buttons.
			builder.setPositiveButton(
				positive,
				ActionDialogListener(
					title, message,
					true, negative!!, positive!!,
					this
				)
			)
			builder.create()
			builder.show()
		} else {
			// The fragment's own requestPermissions is used, so the result is delivered to this
			// fragment's callback with cameraRequestCode.
			requestPermissions(
				arrayOf(Manifest.permission.CAMERA),
				cameraRequestCode
			)
		}
	}

	/**
	 * Exactly one of the two tab views stays selected, and selectSearchTab below does the reverse.
	 */
	private fun selectScanTab() {
		rSearchTabView.isSelected = false
		rScanTabLayout.isSelected = true
	}

	private fun selectSearchTab() {
		rSearchTabView.isSelected = true
		rScanTabLayout.isSelected = false
	}

	/**
	 * Clears the query, hides the scan group and releases the camera. It does not touch
	 * scanStarted.
	 */
	private fun stopQrScanner() {
		viewModel.searchBy("")
		rScanGroup.visibility = View.INVISIBLE
		rScanGroup.updatePreLayout(rRootLayout)
		rZXingScannerView.stopCamera()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		AnalyticsTracker.sendScreen("Search item")

		rRootLayout.layoutTransition.setDuration((200))
		// Hides the keyboard before leaving the screen through goHome.
		rClearSearchIcon.bind {
			ViewUtils.hideKeyboard(rSearchInput)
			viewModel.goHome()
		}

		rClearQueryIcon.bind {
			viewModel.searchBy("")
		}

		// The Done action only hides the keyboard and consumes the event. Other actions return
		// false and keep their default handling.
		rSearchInput.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				hideKeyboard(rSearchInput)
				return@setOnEditorActionListener true
			}
			false
		}

		rResultsRecycler.layoutManager = LinearLayoutManager(requireContext())
		rResultsRecycler.addItemDecoration(ViewUtils.getAppDividerDecoration())
		rZXingScannerView.setResultHandler(this)

		val controller = SearchController()
		// Opening the lot is posted, so it runs after the keyboard-hide call has returned.
		controller.onItemClicked = { lot ->
			hideKeyboard(rSearchInput)
			view.post { viewModel.openLot(lot) }
		}
		controller.removeRecentItem = { lot ->
			launch {
				delay(350)
				viewModel.deleteRecent(lot)
			}
		}

		rResultsRecycler.adapter = controller.adapter

		rFlashToggle.bind {
			try {
				rZXingScannerView.setFlash(rFlashToggle.isChecked)
			} catch (e: RuntimeException) {
				// ignore camera errors when toggling the flash
			}
		}

		// Forwards to the scan tab's click handler, so the icon follows the same tab cycle.
		rScanTabIcon.bind { rScanTabLayout.performClick() }


		viewModel.getTabLive().observe(::onTabStateChanged)
		viewModel.scanStatus.observe(::onScanStatusChanged)

		// Rebuilds the list when either the lots or the tab change. The flag is true for any tab
		// other than SEARCH.
		combine(viewModel.lots, viewModel.getTabLive()).observe { pair ->
			val filtered = pair.first
			val tab = pair.second
			controller.setData(filtered, tab != SearchTab.SEARCH)
		}

		viewModel.query.observe { query ->
			rClearQueryIcon.visibility = if (query.isEmpty()) View.INVISIBLE else View.VISIBLE
			// setText fires the text watcher, which calls searchBy again. Skipping equal text
			// stops that loop.
			if (query != rSearchInput.text.toString()) {
				rSearchInput.setText(query)
			}
		}

		// true shows the camera error text, and false shows the initializing text.
		viewModel.getRefreshLive().observe { error ->
			if (error) {
				rStatusText.text = ResourceUtils.getString(R.string.camera_init_error)
			} else {
				rStatusText.text = ResourceUtils.getString(R.string.initializing_the_camera)
			}
		}

		viewModel.searchBy("")

		val defaultTab = viewModel.getCurrentTab()
		// Any tab other than SEARCH restores the scan tab's selected state.
		when (defaultTab) {
			SearchTab.SEARCH -> selectSearchTab()
			else -> selectScanTab()
		}
		rSearchTabView.bind {
			viewModel.changeTab(SearchTab.SEARCH)
			selectSearchTab()
		}

		// Repeated clicks cycle the tabs: SEARCH goes to SCAN_QR, SCAN_QR goes to RECENT_SCANNED,
		// and RECENT_SCANNED goes back to SCAN_QR.
		rScanTabLayout.bind {
			selectScanTab()
			if (viewModel.getCurrentTab() == SearchTab.SEARCH) {
				viewModel.changeTab(SearchTab.SCAN_QR)
			} else if (viewModel.getCurrentTab() == SearchTab.SCAN_QR) {
				viewModel.changeTab(SearchTab.RECENT_SCANNED)
			} else {
				viewModel.changeTab(SearchTab.SCAN_QR)
			}
		}

		rSearchInput.addTextChangedListener(SearchTextWatcher().apply {
			textCallback = viewModel::searchBy
		})
	}

	/**
	 * Passes the decoded text to the view model. startScanning then registers this fragment again
	 * as the result handler.
	 */
	override fun handleResult(result: Result) {
		launch {
			viewModel.onScannedQr(result.text)
			// resume scanning after a short pause
			delay(600)
			rZXingScannerView.startScanning(this@SearchFragment)
		}
	}

	override fun getLayoutId() = layoutId

	/**
	 * Stops the preview and camera and drops the handler before the view goes away, so the scanner
	 * keeps no reference to this fragment.
	 */
	override fun onDestroyView() {
		rZXingScannerView.stopCameraPreview()
		rZXingScannerView.stopCamera()
		rZXingScannerView.setResultHandler(null)
		super.onDestroyView()
	}

	override fun onPause() {
		// The scanner is stopped only when the scan tab is active, which is the only tab that
		// starts the camera here.
		if (viewModel.getCurrentTab() === SearchTab.SCAN_QR) {
			stopQrScanner()
		}
		super.onPause()
	}

	override fun onResume() {
		// Restarts the camera after a pause unless a start is still pending.
		if (viewModel.getCurrentTab() === SearchTab.SCAN_QR && !scanStarted) {
			initQrScanner()
		}
		super.onResume()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == cameraRequestCode) {
			// 0 is PackageManager.PERMISSION_GRANTED. An empty result, such as a cancelled
			// request, counts as a denial.
			if (grantResults.isNotEmpty() && grantResults[0] == 0) {
				if (!scanStarted) {
					initQrScanner()
				}
			} else {
				// A denial or cancelled request calls refresh on the view model instead of
				// starting the camera.
				viewModel.refresh()
			}
		}
	}
}
