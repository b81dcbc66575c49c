/*
 * Walks the admin donation flow on the auction that the base class opens: admin tools, the
 * donation sheet, the item form, a picked photo, the confirm-donation alert, and finally the body
 * the server received on /item/donate. The helpers from AuctionScreenTest find the views that are
 * shown, wait with until and look inside open dialogs.
 */
package com.rendarel.android.screens.tickets

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DonateItemScreenTest : AuctionScreenTest() {

    @Test
    fun anItemDonatedWithAPhotoReachesTheServerWithTheUploadedPhoto() {
        store.dispatch(NavigationAction.AdminTools())
        click(dialogWith(R.id.donationButton), R.id.donationButton)
        click(dialogWith(R.id.addItemFillContainerButton), R.id.addItemFillContainerButton)
        val sheet = dialogWith(R.id.photosRecycler)
        (shown(sheet, R.id.itemNameEditText).single() as EditText).setText("Harbor cruise for two")
        (shown(sheet, R.id.itemValueEditText).single() as EditText).setText("400")

        // the "add photo" tile asks for an image; the picker answers with one
        (shown(sheet, R.id.photosRecycler).single() as RecyclerView).getChildAt(0).performClick()
        // The request that the "add photo" tile started. receiveResult answers it with RESULT_OK
        // and a file URI.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // A blank 8×8 PNG in the cache directory gives the picker a real file to return.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "cruise.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // the photo and, beside it, the "add photo" tile with its word
        assertTrue(until { (shown(sheet, R.id.photosRecycler).single() as RecyclerView).childCount == 2 && texts(sheet, R.id.addPhotoText) == listOf("Add photo") })
        click(sheet, R.id.addItemConfirmButton)

        // the donation alert confirms it; the photo is uploaded and sent with the item
        var alertIntent: Intent? = null
        // Polls and pops the application's started activities until one is the CONFIRM_DONATION
        // alert. The lambda saves that intent, because until returns only a Boolean.
        assertTrue(until {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == ServiceMessageActivity::class.java.name && it.getStringExtra("service_type") == "CONFIRM_DONATION" }?.also { alertIntent = it } != null
        })
        val alert = Robolectric.buildActivity(ServiceMessageActivity::class.java, alertIntent).setup().get()
        // screenText joins the shown texts with ", ", hence the commas. Neither 120 nor 12 is the
        // 400 typed into the form.
        assertTrue(screenText(alert.window.decorView), screenText(alert.window.decorView).contains("Market value:, 120 $, FMV reduction:, 12 $"))
        click(alert.window.decorView, R.id.btnConfirmDonation)
        assertTrue(until { server.lastBody("/item/donate") != null })
        val body = server.lastBody("/item/donate")!!
        // The body must contain the item name and an images array whose first entry is a non-empty
        // string.
        assertTrue(body, body.contains("Harbor cruise for two") && Regex("\"images\":\\[\"[^\"]+\"").containsMatchIn(body))
    }
}
