/*
 * Describes a profile's visual theme as read from JSON, mapping each snake_case key to a property,
 * with a generated Moshi adapter doing the conversion.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When their keys are absent, is_active becomes true and id and profile_id become null.
 */
@JsonClass(generateAdapter = true)
data class ProfileThemeResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "profile_id") val profileId: Int? = null,
    @Json(name = "primary_color") val primaryColor: String?,
    @Json(name = "secondary_color") val secondaryColor: String?,
    @Json(name = "background_color") val backgroundColor: String?,
    @Json(name = "text_color") val textColor: String?,
    @Json(name = "font_family") val fontFamily: String?,
    @Json(name = "layout") val layout: String?,
    @Json(name = "is_active") val isActive: Boolean = true,
)
