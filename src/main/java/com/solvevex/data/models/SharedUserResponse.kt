/*
 * Holds one shared user's id, name, email and shared_at string, with the adapter generated for
 * Moshi.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SharedUserResponse(
  @Json(name = "id") val id: Int,
  @Json(name = "name") val name: String,
  @Json(name = "email") val email: String,
  @Json(name = "shared_at") val sharedAt: String,
)
