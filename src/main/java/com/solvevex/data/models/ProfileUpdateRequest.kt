/*
 * Carries optional profile changes as JSON: every property may be null, @Json ties it to a
 * snake_case key, and the codegen annotation makes Moshi use the generated
 * ProfileUpdateRequestJsonAdapter; theme stays an untyped string-keyed map.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileUpdateRequest(
    @Json(name = "name") val name: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "visibility") val visibility: String?,
    @Json(name = "is_primary") val isPrimary: Boolean?,
    @Json(name = "social_links") val socialLinks: List<SocialLinkRequest>?,
    @Json(name = "bank_accounts") val bankAccounts: List<BankAccountRequest>?,
    @Json(name = "portfolio_items") val portfolioItems: List<PortfolioItemRequest>?,
    @Json(name = "theme") val theme: Map<String, Any>?
)
