/*
 * Holds a platform string and a url string, serialized by a Moshi-generated adapter under those
 * key names.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialLinkRequest(
  @Json(name = "platform") val platform: String,
  @Json(name = "url") val url: String,
)
