package com.rendarel.android.data.models.local

import android.text.TextUtils
import com.rendarel.android.data.models.AlertType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class Alert(val id:Int,
                 val name:String?,
                 val status:String?,
                 val priority:Int,
                 val messageType:AlertType?,
                 val dateInserted:String?,
                 val itemId:Int,
                 val auctionId:Int,
                 val body:String?){

    fun dateInMilliseconds():Long {
        // Dates come in UTC ("2026-12-18T22:20:16Z"); the zone suffix is left unparsed, since
        // "ZZZZZ" reads "Z" only on Android's ICU and ISO's "XXX" needs API 24.
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        var convertedDate: Long = 0
        if (!TextUtils.isEmpty(dateInserted)) {
            try {
                val date = dateFormat.parse(dateInserted)

                convertedDate = date.time

            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        return convertedDate
    }
}
