/*
 * Holds the profile editor's whole screen state as one immutable value, combining progress flags,
 * the loaded profile, editable fields and lists, and error and success fields.
 */
package com.solvevex.presentation.profile

import android.net.Uri
import com.solvevex.data.models.BankResponse
import com.solvevex.data.models.ProfileResponse

/**
 * Defaults describe an idle, empty editor with "public" visibility; the avatar is kept both as a
 * URL string and as an Android Uri, and either may be null.
 */
data class ProfileEditorState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isUploadingImage: Boolean = false,
    val profile: ProfileResponse? = null,
    val name: String = "",
    val slug: String = "",
    val description: String = "",
    val avatarUrl: String? = null,
    val avatarUri: Uri? = null,
    val visibility: String = "public",
    val socialLinks: List<SocialLinkItem> = emptyList(),
    val bankAccounts: List<BankAccountItem> = emptyList(),
    val availableBanks: List<BankResponse> = emptyList(),
    val portfolioItems: List<PortfolioItem> = emptyList(),
    val theme: Map<String, Any>? = null,
    val error: String? = null,
    val success: Boolean = false,
)
