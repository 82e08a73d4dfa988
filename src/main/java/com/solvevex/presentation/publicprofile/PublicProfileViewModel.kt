/*
 * Loads a public profile by slug or by NFC code through the injected repository, and publishes the
 * outcome as one StateFlow. Each load launches a coroutine that first emits a fresh loading state,
 * then replaces it with a state built from the Resource result. Both loaders write the same flow,
 * so when calls overlap, the one that finishes last decides the state.
 */
package com.solvevex.presentation.publicprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.models.Resource
import com.solvevex.domain.repository.PublicProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PublicProfileViewModel @Inject constructor(
    private val repository: PublicProfileRepository
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _state = MutableStateFlow(PublicProfileState())
    val state: StateFlow<PublicProfileState> = _state.asStateFlow()

    /** Tải profile theo slug. */
    fun loadProfile(slug: String) {
        viewModelScope.launch {
            // A whole new state object drops any earlier profile or error.
            _state.value = PublicProfileState(isLoading = true)
            // The when must cover all three Resource variants, since its result becomes the next
            // state.
            _state.value = when (val result = repository.getPublicProfile(slug)) {
                is Resource.Success -> PublicProfileState(profile = result.data)
                is Resource.Error -> PublicProfileState(error = result.message)
                is Resource.Loading -> PublicProfileState(isLoading = true)
            }
        }
    }

    /** Tải profile qua NFC code. */
    fun loadNfcProfile(nfcCode: String) {
        viewModelScope.launch {
            _state.value = PublicProfileState(isLoading = true)
            _state.value = when (val result = repository.getNfcProfile(nfcCode)) {
                is Resource.Success -> if (result.data != null) {
                    PublicProfileState(profile = result.data)
                } else {
                    PublicProfileState(error = "NFC card chưa được liên kết với profile")
                }
                is Resource.Error -> PublicProfileState(error = result.message)
                is Resource.Loading -> PublicProfileState(isLoading = true)
            }
        }
    }
}
