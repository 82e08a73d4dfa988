/*
 * Moshi model for an upload result, in which both the url and path strings are required.
 */
package com.solvevex.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResponse(
    @Json(name = "url") val url: String,
    @Json(name = "path") val path: String
)
