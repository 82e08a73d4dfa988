/*
 * Holds a single required string, read and written under the JSON key "provider".
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialLoginRequest(
    @Json(name = "provider") val provider: String
)
