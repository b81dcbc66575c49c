/*
 * Holds one tutorial entry from the server and builds the local TutorialItem, inserting the stored
 * user name into the body text.
 */
package com.rendarel.android.data.models.remote

import app.util.SessionPrefs
import com.rendarel.android.data.models.local.TutorialItem

data class RemoteTutorialItem(
    val title: String,
    val body: String,
    val imageName: String? = null,
    val isAdvanced: Int,
    val videoLink: String
) {

    /**
     * Replaces the 'firstName' placeholder in the body with the current user's name.
     */
    private val bodyAdjusted: String
        get() = if (body.contains("firstName")) {
            // replace swaps every occurrence, and the getter runs on each access, so it reads
            // SessionPrefs afresh every time.
            body.replace("firstName", SessionPrefs.getUserName())
        } else {
            body
        }

    /**
     * isAdvanced counts as true for any positive value; 0 and negative values give false.
     */
    fun toLocal() = TutorialItem(title, bodyAdjusted, imageName = imageName, videoLink = videoLink, isAdvanced = isAdvanced > 0)

}
