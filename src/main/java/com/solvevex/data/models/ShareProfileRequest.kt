/*
 * Share request body carrying one email, serialized with a generated adapter.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareProfileRequest(
    @Json(name = "email") val email: String
)
