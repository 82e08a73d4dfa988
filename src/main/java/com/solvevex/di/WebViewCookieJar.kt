/*
 * Bridges OkHttp cookies to WebView's CookieManager, keyed by the request URL.
 */
package com.solvevex.di

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps cookies in android.webkit.CookieManager, which stores them on disk, so the session of a
 * remembered login outlives the process. AuthPreferences.clearLoginState drops them.
 */
object WebViewCookieJar : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookieManager = CookieManager.getInstance()
        cookies.forEach { cookieManager.setCookie(url.toString(), it.toString()) }
        // flush writes the cookies to persistent storage at once.
        cookieManager.flush()
    }

    /**
     * getCookie returns pairs such as "a=1; b=2", which are split into two cookies scoped to the
     * request host; unparseable pieces are dropped, and an empty store yields an empty list.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        CookieManager.getInstance().getCookie(url.toString())
            ?.split(";")?.mapNotNull { Cookie.parse(url, it.trim()) }.orEmpty()
}
