/*
 * Activity and fragment helpers for the soft keyboard, location permissions, orientation, app
 * settings, sharing and a recovered-launch flag. Apart from the fixed location permission pair,
 * the object keeps no state. setupHideOnTouch walks the content view tree and wires each non-text
 * view to hideKeyboard. The recovered flag is an intent extra: wasRecovered reads it and
 * clearRecoveredFlag removes it, so later checks on the same intent return false.
 */
package app.common.util

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import com.rendarel.android.geneticssale.R

object KeyboardUtils {
  fun hideKeyboard(activity: Activity) {
    // Only the focused view's window token can dismiss the keyboard; with nothing focused the call
    // does nothing.
    val view = activity.currentFocus
    if (view != null) {
      val inputMgr = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
      if (inputMgr != null) {
        inputMgr.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }
  }

  fun wasRecovered(activity: Activity): Boolean {
    return activity.intent.getBooleanExtra("app_recovered", false)
  }

  /** Taps on anything but a text field hide the keyboard. */
  fun setupHideOnTouch(activity: Activity) = setupHideOnTouch(activity, activity.findViewById<View>(android.R.id.content)!!)

  private fun setupHideOnTouch(activity: Activity, view: View) {
    // The listener returns false, so the touch still reaches the view's own handling. It also
    // replaces any touch listener the view already had. Text fields get no listener, so tapping
    // them keeps the keyboard up.
    if (view !is EditText) view.setOnTouchListener { _, _ -> hideKeyboard(activity); false }
    // Recursion covers only the children present now; views added to the hierarchy later get no
    // listener.
    if (view is ViewGroup) for (i in 0 until view.childCount) setupHideOnTouch(activity, view.getChildAt(i))
  }

  /** The screen scrolls up over the keyboard instead of being covered by it. */
  fun adjustSoftInputMode(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
  }

  /** True while the location permissions the auction list and map use are not all granted. */
  fun isPermissionNeeded(activity: Activity): Boolean = LOCATION_PERMISSIONS.any {
    // True as soon as either coarse or fine location is not granted.
    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
  }

  /** Asks for the location permissions, with the request code the auction map handles (102). */
  fun requestPermission(activity: Activity) {
    ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 102)
  }

  /**
   * The check and the request share this pair, so both cover the same permissions.
   */
  private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

  fun isMainThread(): Boolean {
    // A thread without a looper gets null from myLooper and so yields false.
    return Looper.getMainLooper() == Looper.myLooper()
  }

  fun lockOrientation(activity: Activity) {
    // Portrait is requested only below Android O; on later versions the orientation is left as it
    // is.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
  }

  fun openAppSettings(fragment: Fragment) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // Points the settings screen at this app's own package. requireContext throws if the fragment
    // is not attached.
    intent.setData(Uri.fromParts("package", fragment.requireContext().packageName, null))

    fragment.requireContext().startActivity(intent)
  }

  fun clearRecoveredFlag(activity: Activity) {
    activity.intent.removeExtra("app_recovered")
  }

  fun shareText(activity: Activity, text: String, extraText: String, mimeType: String = "text/plain") {
    ShareCompat.IntentBuilder.from(activity)
      .setType(mimeType)
      .setText(text + extraText)
      .startChooser()
  }

  /**
   * The returned bundle is meant for startActivity, so the new screen slides in from the bottom
   * and slides out the same way.
   */
  fun slideUpOptions(context: Context): Bundle? = ActivityOptions.makeCustomAnimation(
      context,
      R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom).toBundle()
}
