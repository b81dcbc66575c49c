/*
 * Server reply to a donated-item submission, exposing a success flag and a display message.
 */
package com.rendarel.android.data.models

import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R

class DonatedItemResponse {

    var status: String? = null

    var message: String? = null

    /**
     * True when status contains "true" anywhere; a null status gives false.
     */
    val isSuccess: Boolean
        get() = status?.contains("true") ?: false

    val errorMessage: String?
        get() {
            var error: String? = message
            // The contract-limit text is swapped for the localized string; any other message, or
            // null, is returned as is.
            error?.let { str ->
                if (str.contains("You have reached your contract item limit")) {
                    error = BaseApp.ctx.getString(R.string.error_add_item_limit)
                }
            }
            return error
        }
}
