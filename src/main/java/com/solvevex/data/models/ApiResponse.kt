package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generic JSON envelope wrapper.
 * Example: { "success": true, "message": "...", "data": {...} }
 */
@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "message") val message: String? = null,
    @Json(name = "data") val data: T? = null,
    @Json(name = "errors") val errors: Map<String, List<String>>? = null
)
