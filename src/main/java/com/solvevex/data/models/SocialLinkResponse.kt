/*
 * Holds one social link read from JSON; an absent "id" becomes null and an absent "order" becomes
 * 0.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialLinkResponse(
    @Json(name = "id")       val id: Int?    = null,
    @Json(name = "platform") val platform: String,
    @Json(name = "url")      val url: String,
    @Json(name = "order")    val order: Int  = 0
)
