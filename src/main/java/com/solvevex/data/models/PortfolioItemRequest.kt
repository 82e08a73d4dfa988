package com.solvevex.data.models

import com.squareup.moshi.Json

/**
 * Portfolio entry sent with a profile; blank optional texts are sent as null.
 */
data class PortfolioItemRequest(
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "link") val link: String?,
    @Json(name = "is_visible") val isVisible: Boolean
)
