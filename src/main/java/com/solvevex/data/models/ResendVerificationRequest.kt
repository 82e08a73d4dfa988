/*
 * Request body holding only an email, under the JSON key email.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json

data class ResendVerificationRequest(
    @Json(name = "email") val email: String
)
