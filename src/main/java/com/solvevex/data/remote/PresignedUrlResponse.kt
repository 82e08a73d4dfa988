package com.solvevex.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Presigned URL response: url, fields, file_url. */
@JsonClass(generateAdapter = true)
data class PresignedUrlResponse(
    @Json(name = "url") val url: String,
    @Json(name = "fields") val fields: Map<String, String>,
    @Json(name = "file_url") val fileUrl: String
)
