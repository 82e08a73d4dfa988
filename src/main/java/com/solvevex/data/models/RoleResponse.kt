package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id, name and slug are required; a missing is_active becomes true.
 */
@JsonClass(generateAdapter = true)
data class RoleResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "is_active") val isActive: Boolean = true
)
