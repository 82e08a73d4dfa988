/*
 * Wraps one required string read from the JSON key payment_url.
 */
package com.solvevex.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentUrlResponse(
    @Json(name = "payment_url") val paymentUrl: String
)
