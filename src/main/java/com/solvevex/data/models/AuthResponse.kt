/*
 * JSON model of an authentication result: the user and an optional new-user flag.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
    @Json(name = "user") val user: UserResponse,
    @Json(name = "isNewUser") val isNewUser: Boolean? = null
)
