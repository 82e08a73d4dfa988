/*
 * Exposes profile-screen state as three read-only StateFlows: the profile list, the share dialog
 * and the shared-users list. Each is backed by a private MutableStateFlow that only this class
 * writes. Every action launches a viewModelScope coroutine, calls ProfileRepository, and maps
 * onSuccess/onFailure into the matching state, using a fixed message when the exception has none.
 * A successful delete or revoke reloads the affected list.
 */
package com.solvevex.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ProfilesState())
    val state: StateFlow<ProfilesState> = _state.asStateFlow()

    // Share dialog state
    private val _shareState = MutableStateFlow(ShareState())
    val shareState: StateFlow<ShareState> = _shareState.asStateFlow()

    private val _sharedUsersState = MutableStateFlow(SharedUsersState())
    val sharedUsersState: StateFlow<SharedUsersState> = _sharedUsersState.asStateFlow()

    /**
     * The profile list starts loading as soon as the view model is created, so the screen needs no
     * explicit first call.
     */
    init {
        loadProfiles()
    }

    fun loadProfiles() {
        viewModelScope.launch {
            // Replacing the whole state drops the previous profiles and error while loading.
            // Concurrent calls each launch a coroutine, and the last one to finish wins.
            _state.value = ProfilesState(isLoading = true)
            profileRepository.getProfiles()
                .onSuccess { profiles ->
                    _state.value = ProfilesState(isLoading = false, profiles = profiles)
                }
                .onFailure { e ->
                    _state.value = ProfilesState(
                        isLoading = false,
                        error = e.message ?: "Không thể tải danh sách hồ sơ"
                    )
                }
        }
    }

    /**
     * On failure the copy keeps the current profiles and only sets error. On success the list
     * comes from a fresh loadProfiles, not a local removal.
     */
    fun deleteProfile(profileId: Int) {
        viewModelScope.launch {
            profileRepository.deleteProfile(profileId)
                .onSuccess {
                    // Reload list after delete
                    loadProfiles()
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        error = e.message ?: "Không thể xóa hồ sơ"
                    )
                }
        }
    }

    /** Chia sẻ profile cho user khác theo email */
    fun shareProfile(profileId: Int, email: String) {
        viewModelScope.launch {
            // Starting from a new ShareState clears any earlier isSuccess or error before the
            // request.
            _shareState.value = ShareState(isLoading = true)
            profileRepository.shareProfile(profileId, email)
                .onSuccess {
                    _shareState.value = ShareState(isLoading = false, isSuccess = true)
                }
                .onFailure { e ->
                    _shareState.value = ShareState(
                        isLoading = false,
                        error = e.message ?: "Không thể chia sẻ hồ sơ"
                    )
                }
        }
    }

    /** Load shared users của 1 profile */
    fun loadSharedUsers(profileId: Int) {
        viewModelScope.launch {
            // Success and failure states set only one named field, leaving the others at
            // SharedUsersState defaults.
            _sharedUsersState.value = SharedUsersState(isLoading = true)
            profileRepository.getSharedUsers(profileId)
                .onSuccess { users -> _sharedUsersState.value = SharedUsersState(sharedUsers = users) }
                .onFailure { e ->
                    _sharedUsersState.value = SharedUsersState(
                        error = e.message ?: "Không thể tải danh sách"
                    )
                }
        }
    }

    /**
     * On failure the current shared list stays and only error changes.
     */
    fun revokeShare(profileId: Int, userId: Int) {
        viewModelScope.launch {
            profileRepository.revokeShare(profileId, userId)
                .onSuccess {
                    // Reload shared list after revoke
                    loadSharedUsers(profileId)
                }
                .onFailure { e ->
                    _sharedUsersState.value = _sharedUsersState.value.copy(
                        error = e.message ?: "Không thể thu hồi"
                    )
                }
        }
    }

    /**
     * Resets to defaults so a reopened dialog sees no stale success or error.
     */
    fun clearShareState() {
        _shareState.value = ShareState()
    }
}
