package com.solvevex.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Response for phone availability: available. */
@JsonClass(generateAdapter = true)
data class PhoneAvailabilityResponse(
    @Json(name = "available") val available: Boolean
)
