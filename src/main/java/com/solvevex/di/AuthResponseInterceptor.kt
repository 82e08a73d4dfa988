/*
 * Passes every request on unchanged and returns the reply as is, but a 401 reply first triggers
 * the logout handling below.
 */
package com.solvevex.di

import android.content.Context
import android.content.Intent
import com.solvevex.data.local.AuthPreferences
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthResponseInterceptor(
    private val authPreferences: AuthPreferences,
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // On 401, drop the stored login and tell the app to log out
        if (response.code == 401) {
            // Blocks this network thread so the login state is cleared before the broadcast goes
            // out.
            runBlocking { authPreferences.clearLoginState() }
            context.sendBroadcast(Intent("com.solvevex.FORCE_LOGOUT"))
        }
        return response
    }
}
