package com.solvevex

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt builds the app-wide dependency component from this annotation.
 */
@HiltAndroidApp
class GoMetapApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
