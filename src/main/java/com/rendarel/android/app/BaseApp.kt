package com.rendarel.android.app

import android.app.Activity
import android.app.Application
import com.rendarel.android.helpers.ActivityWatcher

open class BaseApp : Application() {

    val activityWatcher = ActivityWatcher()

    override fun onCreate() {
        super.onCreate()
        ctx = this
        activityWatcher.register(this)
    }

    companion object {
        lateinit var ctx: BaseApp

        fun finishActivity(activityClass: Class<out Activity>) {
            ctx.activityWatcher.findActivity(activityClass)?.finish()
        }
    }
}
