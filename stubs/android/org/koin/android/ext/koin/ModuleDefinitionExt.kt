// Stand-in for Koin 1.0's API (androidApplication on a ModuleDefinition), handing on to Koin 2.0.1:
// the Application is the single that the Android startKoin (KoinStart.kt) declares.
package org.koin.android.ext.koin

import android.app.Application
import org.koin.dsl.context.ModuleDefinition

fun ModuleDefinition.androidApplication(): Application = get()
