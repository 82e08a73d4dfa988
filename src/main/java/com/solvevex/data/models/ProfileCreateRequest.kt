/*
 * Describes the JSON body for creating a profile: name is required, visibility falls back to
 * "public" when left out, every other field may be null, and the Json annotations map properties
 * to snake_case keys.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileCreateRequest(
    @Json(name = "name") val name: String,
    @Json(name = "slug") val slug: String?,
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "visibility") val visibility: String = "public",
    @Json(name = "is_primary") val isPrimary: Boolean?,
    @Json(name = "social_links") val socialLinks: List<SocialLinkRequest>?,
    @Json(name = "bank_accounts") val bankAccounts: List<BankAccountRequest>?,
    @Json(name = "portfolio_items") val portfolioItems: List<PortfolioItemRequest>?,
    @Json(name = "theme") val theme: Map<String, Any>?
)
