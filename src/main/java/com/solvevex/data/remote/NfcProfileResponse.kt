/*
 * Maps the JSON keys nfc_code, profile and status onto properties; only profile may be null or
 * absent.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ProfileResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NfcProfileResponse(
    @Json(name = "nfc_code") val nfcCode: String,
    @Json(name = "profile") val profile: ProfileResponse?,
    @Json(name = "status") val status: String
)
