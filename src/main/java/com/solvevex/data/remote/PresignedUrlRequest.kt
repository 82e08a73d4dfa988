package com.solvevex.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Request for presigned URL: file_name, content_type. */
@JsonClass(generateAdapter = true)
data class PresignedUrlRequest(
    @Json(name = "file_name") val fileName: String,
    @Json(name = "content_type") val contentType: String
)
