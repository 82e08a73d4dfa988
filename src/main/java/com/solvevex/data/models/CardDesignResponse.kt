/*
 * Maps a card design's snake_case JSON keys to properties; id, name and price are required,
 * description, image URLs and original_price may be null, and absent is_active or sort_order
 * become true and 0.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardDesignResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String?,
    @Json(name = "front_image_url") val frontImageUrl: String?,
    @Json(name = "back_image_url") val backImageUrl: String?,
    @Json(name = "price") val price: Int,
    @Json(name = "original_price") val originalPrice: Int?,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "sort_order") val sortOrder: Int = 0,
)
