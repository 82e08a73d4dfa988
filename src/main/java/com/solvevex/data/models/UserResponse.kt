package com.solvevex.data.models

import com.squareup.moshi.Json

/**
 * The signed-in user. Read reflectively (no generated adapter); phone and avatar may be null.
 */
data class UserResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "phone_verified") val phoneVerified: Boolean = false
)
