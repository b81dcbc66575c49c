/*
 * Keeps the donor's contact fields as strings in one private SharedPreferences file. init must run
 * before any property is used, since pref is lateinit. Getters return an empty string for keys
 * never written, and setters save asynchronously through apply.
 */
package app.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object DonorInfoPrefs {

    lateinit var pref: SharedPreferences

    fun init(app: Application) {
        pref = app.getSharedPreferences("donor info pref", Context.MODE_PRIVATE)
    }

    /**
     * Keys are fixed strings, some with spaces such as "last name"; changing one hides values
     * saved under the old key.
     */
    var name: String?
        get() = pref.getString("name", "")
        set(value) = pref.edit().putString("name", value).apply()

    var lastName: String?
        get() = pref.getString("last name", "")
        set(value) = pref.edit().putString("last name", value).apply()

    var email: String?
        get() = pref.getString("email", "")
        set(value) = pref.edit().putString("email", value).apply()

    var phone: String?
        get() = pref.getString("phone", "")
        set(value) = pref.edit().putString("phone", value).apply()

    var countryCode: String?
        get() = pref.getString("country code", "")
        set(value) = pref.edit().putString("country code", value).apply()

    var company: String?
        get() = pref.getString("company", "")
        set(value) = pref.edit().putString("company", value).apply()
}
