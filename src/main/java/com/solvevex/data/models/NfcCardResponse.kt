/*
 * Card record with required id, nfc_code and status; profile_id, profile and both timestamps may
 * be null and have no defaults.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NfcCardResponse(
    @Json(name = "id")          val id: Int,
    @Json(name = "nfc_code")    val nfcCode: String,
    @Json(name = "profile_id")  val profileId: Int?,
    @Json(name = "profile")     val profile: ProfileResponse?,
    @Json(name = "status")      val status: String,
    @Json(name = "linked_at")   val linkedAt: String?,
    @Json(name = "created_at")  val createdAt: String?
)
