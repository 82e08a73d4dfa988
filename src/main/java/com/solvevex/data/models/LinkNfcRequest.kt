/*
 * Carries an NFC code and a profile id, serialized under nfc_code and profile_id.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkNfcRequest(
    @Json(name = "nfc_code")   val nfcCode: String,
    @Json(name = "profile_id") val profileId: Int,
)
