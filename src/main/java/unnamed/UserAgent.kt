/*
 * Builds an identification string once, at construction, from the app's label, version name,
 * package, version code, Android release and device model. The companion holds one shared instance
 * created on first request. It also has a helper that strips accent marks, which buildUserAgent
 * applies after appending a suffix.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class UserAgent(context: Context) {

    val userAgent: String

    init {
        // Example result: MyApp/2.1 (com.example.app; build:21; Android 14; Model:X1); Locale.US
        // keeps the version code in ASCII digits.
        userAgent = String.format(
            Locale.US, "%s/%s (%s; build:%d; Android %s; Model:%s)",
            getAppName(context), getVersionName(
                context
            ), getAppPackage(context), getVersionCode(
                context
            ), osVersion, deviceModel
        )
    }

    val osVersion: String
        get() = Build.VERSION.RELEASE

    fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val labelRes = applicationInfo.labelRes
        // A labelRes of 0 means the label is not a string resource, so the plain label text is
        // used instead.
        return if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(labelRes)
    }

    val deviceModel: String
        get() = Build.MODEL

    fun getAppPackage(context: Context): String {
        return context.packageName
    }

    fun buildUserAgent(suffix: String): String {
        return removeDiacritics(String.format("%s %s", userAgent, suffix))
    }

    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    // Get the app version name
    fun getVersionName(context: Context): String {
        var versionName = "Unknown"
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName ?: versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return versionName
    }

    companion object {

        val className = UserAgent::class.java.name

        var instance : UserAgent? = null
            get() = field
            private set(value) {
                field = value
            }

        fun removeDiacritics(str: String): String {
            val normalized = Normalizer.normalize(str, Normalizer.Form.NFD)
            // NFD splits a letter such as é into e plus a combining mark, which this pattern
            // removes, so Café becomes Cafe.
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(normalized).replaceAll("")
        }

        fun getOrCreate(context: Context) : UserAgent {
            if(instance == null) {
                instance = UserAgent(context)
            }
           // The first caller's context fixes every value; later calls return that same instance
           // and ignore their context.
           return instance!!
        }
    }

}
