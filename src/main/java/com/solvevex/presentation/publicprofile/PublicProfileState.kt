/*
 * Immutable UI state for a public profile screen: loading, loaded profile, or error message.
 */
package com.solvevex.presentation.publicprofile

import com.solvevex.data.models.ProfileResponse

data class PublicProfileState(
    val isLoading: Boolean = false,
    val profile: ProfileResponse? = null,
    val error: String? = null
)
