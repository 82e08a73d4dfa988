/*
 * Application class whose Hilt-generated base sets up dependency injection at app startup.
 */
package com.solvevex

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class GoMetapApplication : Hilt_GoMetapApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
