package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Profile as returned by the backend. slug and name are required; the other keys fall back to
 * their defaults when absent.
 */
@JsonClass(generateAdapter = true)
data class ProfileResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "slug") val slug: String,
    @Json(name = "name") val name: String,
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "is_primary") val isPrimary: Boolean = false,
    @Json(name = "visibility") val visibility: String = "public",
    @Json(name = "social_links") val socialLinks: List<SocialLinkResponse>? = null,
    @Json(name = "bank_accounts") val bankAccounts: List<BankAccountResponse>? = null,
    @Json(name = "portfolio_items") val portfolioItems: List<PortfolioItemResponse>? = null,
    @Json(name = "active_theme") val activeTheme: ProfileThemeResponse? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null
) {
    /** Label shown where a profile is picked from a list. */
    val displayName: String get() = name
}
