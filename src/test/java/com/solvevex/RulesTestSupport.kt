/*
 * Shared helpers for the tests that drive repositories and view models without the UI: a
 * main-looper poll, Retrofit clients over a MockWebServer, and a path-based responder.
 */
package com.solvevex

import android.os.Looper
import com.solvevex.di.NetworkModule
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Runs the main looper (view-model coroutines) until [condition] holds. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + TIMEOUT
    // The condition is checked first, so one already true returns at once. Otherwise the looper
    // runs its queued tasks, a 5 ms sleep lets network threads progress, and check throws
    // IllegalStateException once TIMEOUT ms have passed.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The app's Moshi and Retrofit in front of [server]. */
inline fun <reified T> MockWebServer.api(): T = Retrofit.Builder()
    .baseUrl(url("/"))
    .addConverterFactory(MoshiConverterFactory.create(NetworkModule.provideMoshi()))
    .build()
    .create(T::class.java)

/** Answers each path (without query) with the JSON given for it, else 404. */
fun MockWebServer.answer(replies: Map<String, String>) {
    // Unlike enqueue, this answers a path any number of times and in any order, with status 200 by
    // default.
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            replies[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
    }
}

fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)
