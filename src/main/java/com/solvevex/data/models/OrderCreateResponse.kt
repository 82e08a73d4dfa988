/*
 * Holds the two required strings read from the JSON keys order_code and payment_url.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCreateResponse(
    @Json(name = "order_code") val orderCode: String,
    @Json(name = "payment_url") val paymentUrl: String
)
