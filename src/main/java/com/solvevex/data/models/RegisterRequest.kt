/*
 * Sign-up body with name, email and password, built by AuthRepositoryImpl.register.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json

data class RegisterRequest(
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String
)
