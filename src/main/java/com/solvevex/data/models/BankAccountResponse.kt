/*
 * Holds a bank account read from JSON, with Moshi generating its adapter. Only accountNumber must
 * be non-null, and id, bankId and isPrimary take defaults when absent.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankAccountResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "bank_id") val bankId: Int? = null,
    @Json(name = "bank_name") val bankName: String?,
    @Json(name = "bank_code") val bankCode: String?,
    @Json(name = "bank_logo") val bankLogo: String?,
    @Json(name = "bank_deep_link_schema") val bankDeepLinkSchema: String?,
    @Json(name = "account_number") val accountNumber: String,
    @Json(name = "account_name") val accountName: String?,
    @Json(name = "is_primary") val isPrimary: Boolean = false
)
