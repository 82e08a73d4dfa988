/*
 * Bank account fields sent as JSON under snake_case keys; only is_primary is nullable and defaults
 * to null.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankAccountRequest(
    @Json(name = "bank_id") val bankId: Int,
    @Json(name = "account_number") val accountNumber: String,
    @Json(name = "account_name") val accountName: String,
    @Json(name = "is_primary") val isPrimary: Boolean? = null
)
