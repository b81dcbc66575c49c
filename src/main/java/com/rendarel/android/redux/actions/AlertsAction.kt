/*
 * Defines the closed set of alert-related actions. Requests are singleton objects and results are
 * data classes carrying a payload, nested so that a `when` over any branch can be exhaustive.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.Result
import com.rendarel.android.data.models.local.Alert
import com.rendarel.android.objects.Device
import com.rendarel.android.objects.DevicesCollection
import com.rendarel.android.redux.states.AlertTab
import com.rendarel.android.redux.states.NotificationSettingsTab
import org.json.JSONObject

sealed class AlertsAction {

    sealed class Load: AlertsAction() {
        sealed class List: Load() {
            object Start: List()
            /**
             * Payload-bearing counterpart of Start; the list may be empty.
             */
            data class Success(val list: kotlin.collections.List<Alert>): List()
        }
    }

    sealed class Change: AlertsAction() {

        sealed class Status: Change() {
            /**
             * The request carries only an id and a status code, while Success carries a whole
             * Alert.
             */
            data class Update(val messageId: Int, val status: Int): Status()
            data class Success(val alert: Alert): Status()
        }

        data class Tab(val currentTab: AlertTab): Change()

        data class NotificationSettings(val notificationSettingsTab: NotificationSettingsTab): Change()
    }

    sealed class FCMAction: AlertsAction() {
        object LoadRegisteredDevices : FCMAction()
        /**
         * devices is nullable, so handlers must also cover a response with no collection.
         */
        data class RegisteredDevicesResponse(val devices: DevicesCollection?): FCMAction()

        object SignToService: FCMAction()
        data class SignToServiceResponse(val response: Device): FCMAction()

        object SendTest: FCMAction()
        data class SendTestResponse(val result: Result<JSONObject>?): FCMAction()

        /**
         * Unlike the other FCM requests here, this has no paired response type.
         */
        object RegisterDevice: FCMAction()

        object UnRegisterDevice: FCMAction()
        data class UnRegisterDeviceResponse(val device: Device): FCMAction()

    }

}
