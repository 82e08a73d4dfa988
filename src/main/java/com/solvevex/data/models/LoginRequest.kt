/*
 * Login request body whose email and password each default to null when left out.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "email")    val email: String? = null,
    @Json(name = "password") val password: String? = null
)
