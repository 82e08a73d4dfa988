/*
 * Immutable UI state for a shared-users list: loading flag, fetched users, optional error.
 */
package com.solvevex.presentation.profile

import com.solvevex.data.models.SharedUserResponse

data class SharedUsersState(
    val isLoading: Boolean = false,
    val sharedUsers: List<SharedUserResponse> = emptyList(),
    val error: String? = null,
)
