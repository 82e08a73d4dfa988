package com.solvevex.presentation.profile

import com.solvevex.data.models.ProfileResponse

// ── Profile State ────────────────────────────────────────────────────

data class ProfilesState(
    val isLoading: Boolean = false,
    val profiles: List<ProfileResponse> = emptyList(),
    val error: String? = null
)
