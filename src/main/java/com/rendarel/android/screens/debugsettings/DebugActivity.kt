/*
 * Lets a developer choose the API endpoint, the socket endpoint and the payment environment, saves
 * the choices to session preferences and restarts the process to apply them. onCreate first shows
 * the stored values in the radio groups and text fields. It then attaches listeners that keep each
 * field's enabled state and text matched to its radio choice. Nothing is saved until apply is
 * pressed. Until then the payment choice lives only in a local variable that the listeners
 * capture.
 */
package com.rendarel.android.screens.debugsettings

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import app.attrs.ViewIds
import app.attrs.BaseActivity
import app.common.util.ViewUtils
import app.ui.dialog.click.ClickBinder
import app.util.BralaVanEndpoints
import app.util.SessionPrefs
import com.rendarel.android.data.network.ApiConstants
import com.rendarel.android.geneticssale.R
import com.jakewharton.processphoenix.ProcessPhoenix

class DebugActivity : BaseActivity() {

  companion object {
    // true while the screen is in the foreground
    private var resumed: Boolean = false
    val isResumed: Boolean
      get() = resumed
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_debug)
    // TextUtils.isEmpty treats both null and "" as empty, so either stored value means prod is
    // preselected.
    val isNotCustomEndpoint = TextUtils.isEmpty(SessionPrefs.getDevServerEndpoint())
    val defaultUrl =
      if (isNotCustomEndpoint) "https://qa-rest.service.example/" else SessionPrefs.getDevServerEndpoint()
    findViewById<EditText>(ViewIds.apiEndpointInput)!!.setText(defaultUrl)
    // The radio is checked before the listener is attached, so the listener does not run for the
    // initial state. That is why the field's enabled state is set separately further down.
    findViewById<RadioGroup>(ViewIds.apiEnvironmentGroup)!!.check(if (isNotCustomEndpoint) R.id.prod else R.id.dev)
    findViewById<RadioGroup>(ViewIds.apiEnvironmentGroup)!!.setOnCheckedChangeListener { _, checkedId ->
      when (checkedId) {
        R.id.prod -> findViewById<EditText>(ViewIds.apiEndpointInput)!!.isEnabled = false
        R.id.dev -> findViewById<EditText>(ViewIds.apiEndpointInput)!!.isEnabled = true
      }
    }
    val customSocketEndpoint = SessionPrefs.getCustomSocketEndpoint()
    // An empty string counts as no custom endpoint, which matches what apply stores when the
    // default is chosen.
    val isCustomSocketEndpointAvailable = !customSocketEndpoint.isNullOrEmpty()
    if (isCustomSocketEndpointAvailable) {
      findViewById<RadioButton>(R.id.nodeCustomEndpointRB)!!.isChecked = true
      findViewById<EditText>(ViewIds.socketEndpointInput)!!.setText(customSocketEndpoint)
    } else {
      findViewById<RadioButton>(R.id.nodeDefaultEndpointRB)!!.isChecked = true
      findViewById<EditText>(ViewIds.socketEndpointInput)!!.isEnabled = false
      findViewById<EditText>(ViewIds.socketEndpointInput)!!.setText(ApiConstants.socketUrl)
    }
    findViewById<RadioGroup>(ViewIds.socketEndpointGroup)!!
      .setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
          R.id.nodeCustomEndpointRB -> {
            // This re-reads preferences on each switch instead of reusing the value read at
            // startup. If the stored value is null or empty, the field shows the default socket
            // URL.
            val socketDebugEndpoint: String? = SessionPrefs.getCustomSocketEndpoint()
            findViewById<EditText>(ViewIds.socketEndpointInput)!!.isEnabled = true
            if (socketDebugEndpoint?.isNotEmpty() == true) {
              findViewById<EditText>(ViewIds.socketEndpointInput)!!
                .setText(socketDebugEndpoint)
            } else {
              findViewById<EditText>(ViewIds.socketEndpointInput)!!
                .setText(ApiConstants.socketUrl)
            }
          }
          R.id.nodeDefaultEndpointRB -> {
            findViewById<EditText>(ViewIds.socketEndpointInput)!!.isEnabled = false
            findViewById<EditText>(ViewIds.socketEndpointInput)!!.setText(ApiConstants.socketUrl)
          }
        }
      }
    // the API endpoint can only be edited when prod is not selected
    findViewById<EditText>(ViewIds.apiEndpointInput)!!
      .isEnabled = findViewById<RadioGroup>(ViewIds.apiEnvironmentGroup)!!.checkedRadioButtonId != R.id.prod
    // This is a var because the listener below mutates it. Its value is only read when apply is
    // pressed.
    var paymentProd = !BralaVanEndpoints.isDebugEnabled()
    findViewById<RadioGroup>(ViewIds.paymentEnvironmentGroup)!!
      .check(if (paymentProd) R.id.paymentProd else R.id.paymentDev)
    findViewById<RadioGroup>(ViewIds.paymentEnvironmentGroup)!!.setOnCheckedChangeListener { _, checkedId ->
      paymentProd = checkedId == R.id.paymentProd
    }
    ClickBinder.bind(findViewById<Button>(ViewIds.applyButton)!!) {
      // a disabled field clears the endpoint, an empty one falls back to the QA url
      val apiText =
        if (findViewById<EditText>(ViewIds.apiEndpointInput)!!.isEnabled)
          findViewById<EditText>(ViewIds.apiEndpointInput)!!.text.toString() else null
      // For example, if the field is enabled and empty, the default URL is stored. If it is
      // disabled, null is stored, and the next launch then treats it as prod.
      if (apiText == null || !findViewById<EditText>(ViewIds.apiEndpointInput)!!.isEnabled)
        SessionPrefs.setDevServerEndpoint(null)
      else {
        SessionPrefs.setDevServerEndpoint(apiText.ifEmpty { null }
          ?: "https://qa-rest.service.example/")
      }
      // The same flag goes to all three calls, so they always agree on the payment environment.
      BralaVanEndpoints.setProductionEndpoint(paymentProd)
      BralaVanEndpoints.refreshCurrentEndpoint(paymentProd)
      BralaVanEndpoints.applyEnvironment(paymentProd)
      if (findViewById<RadioButton>(R.id.nodeCustomEndpointRB)!!.isChecked) {
        SessionPrefs.setCustomSocketEndpoint(ViewUtils.getTextString(findViewById<EditText>(ViewIds.socketEndpointInput)!!))
      } else {
        // The empty string makes the next launch select the default socket endpoint.
        SessionPrefs.setCustomSocketEndpoint("")
      }
      // This runs before the restart, since nothing after triggerRebirth can be relied on to
      // execute.
      SessionPrefs.clearLastSession()
      // re-create the app
      ProcessPhoenix.triggerRebirth(this@DebugActivity)
    }
  }

  override fun onPause() {
    super.onPause()
    // The flag is cleared on pause, so isResumed is true only between onResume and onPause.
    resumed = false
  }

  override fun onResume() {
    super.onResume()
    resumed = true
  }
}
