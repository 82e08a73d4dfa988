package com.solvevex.data.models

import com.squareup.moshi.Json

/**
 * Portfolio entry of a profile; only title is required.
 */
data class PortfolioItemResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "is_visible") val isVisible: Boolean = true
)
