package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Bank entry as returned by the backend.
 *
 *   - `bank_code` and `name` are always present.
 *   - `deep_link_schema` may be null.
 *   - `logo_url` may be null.
 *   - `is_active` defaults to true when absent.
 */
@JsonClass(generateAdapter = true)
data class BankResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "bank_code") val bankCode: String,
    @Json(name = "deep_link_schema") val deepLinkSchema: String?,
    @Json(name = "logo_url") val logoUrl: String?,
    @Json(name = "is_active") val isActive: Boolean = true,
)
