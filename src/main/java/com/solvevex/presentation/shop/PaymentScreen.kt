/*
 * Hosts the gateway's checkout page inside a WebView and turns the gateway's redirect into in-app
 * navigation. AndroidView's factory builds the WebView once: it installs a client that inspects
 * every page start, then loads the payment URL. Pages without the two expected query parameters
 * load normally. The first page that has both stops loading and hands its values to the result
 * route.
 */
package com.solvevex.presentation.shop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

/**
 * Shows the payment gateway's page at [paymentUrl] in a WebView. When a page starts loading whose
 * URL carries both the "orderCode" and "status" query parameters (the gateway's return address),
 * loading stops and the app opens "shop/result/{orderCode}?status={status}" with the values from
 * that URL, popping this screen and checkout off the back stack so Back returns to neither.
 * [orderCode] is the route's own argument; the result screen takes the code from the return URL.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PaymentScreen(orderCode: String, paymentUrl: String, navController: NavController) {
    Scaffold(
        topBar = { TopAppBar(title = { Text("Thanh toán") }) }
    ) { padding ->
        AndroidView(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // Scripts are turned on for the loaded pages. The SuppressLint on the function
                    // covers the lint warning this line raises.
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        // The URL is inspected when a page starts rather than when it finishes, so
                        // the return address is caught before its content loads.
                        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            // A null URL ends the check with no navigation.
                            val uri = url?.let(Uri::parse) ?: return
                            // Opaque URLs such as about:blank have no query to read.
                            if (!uri.isHierarchical) return
                            // Both parameters must be present, and a page with only one of them
                            // keeps loading. For example, "...?orderCode=A1&status=PAID" leads to
                            // "shop/result/A1?status=PAID".
                            val returnedCode = uri.getQueryParameter("orderCode") ?: return
                            val status = uri.getQueryParameter("status") ?: return
                            // Stops the WebView fetching the return page, because the app shows
                            // its own result screen in its place.
                            view.stopLoading()
                            // getQueryParameter returns decoded values, so they are encoded again.
                            // Without that, a code holding a slash or a space would change the
                            // route's shape.
                            navController.navigate(
                                "shop/result/${Uri.encode(returnedCode)}?status=${Uri.encode(status)}"
                            ) {
                                // Pops by the checkout route pattern, inclusive, so checkout and
                                // this payment screen above it leave the stack together.
                                popUpTo("shop/checkout/{designId}") { inclusive = true }
                            }
                        }
                    }
                    // Loading starts only after the client is set, so the very first page start is
                    // already inspected.
                    loadUrl(paymentUrl)
                }
            }
        )
    }
}
