/*
 * Opens the manager question screen directly with an intent, the same way the dashboard's contact
 * link does, typed as an auction question about auction 1. The test picks a subject, types a
 * question and sends it. It waits until the sent confirmation shows, then reads the one question
 * the server recorded and checks its fields.
 */
package com.rendarel.android.screens.invoices

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity
import com.rendarel.android.ui.EditTextWithOverflowHint
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A question about auction 1, opened as the dashboard's contact link opens it, reaches the stand-in server with its ids. */
@RunWith(RobolectricTestRunner::class)
class ManagerQuestionScreenTest {

    private lateinit var server: StubServer

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    @Test
    fun aQuestionAboutAnAuctionReachesTheServerWithItsIds() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        // The AUCTION type plus auctionId 1 are the only ids given; the item and receipt ids are
        // left out.
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.rendarel.android.geneticssale", ManagerQuestionActivity::class.java.name)
            .putExtra("ManagerQuestionsType", ManagerQuestionActivity.ManagerQuestionsType.AUCTION)
            .putExtra("auctionId", 1)
        val activity = Robolectric.buildActivity(ManagerQuestionActivity::class.java, intent).setup().get()
        // Subject position 1 arrives at the server as subjectId "1".
        activity.findViewById<Spinner>(R.id.sp_SelectSubject)!!.setSelection(1)
        // Idling delivers the selection before the question is sent.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditTextWithOverflowHint>(R.id.et_input_question)!!.editText.setText("Is there parking at the pier?")
        activity.findViewById<View>(R.id.btn_send_message)!!.performClick()
        // Polls up to 50 times, 100 ms apart, for the confirmation; the assertion below reports a
        // timeout.
        for (i in 0 until 50) {
            if (activity.findViewById<View>(R.id.ll_question_sent_dialog)!!.isShown) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_question_sent_dialog)!!.visibility)
        // single() fails if the server recorded no question or more than one.
        val q = server.questions().single().asJsonObject
        // Every field is compared as a string. itemId and receiptId arrive as "0" because the
        // intent carried neither.
        assertEquals(listOf("Is there parking at the pier?", "1", "0", "0", "1", "auction"),
            listOf("question", "auctionId", "itemId", "receiptId", "subjectId", "type").map { q.get(it).asString })
    }
}
