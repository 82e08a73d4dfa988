/*
 * Holds the settings screen's state as four read-only flows, each backed by a private mutable flow
 * that only this class writes. Each action launches a coroutine in viewModelScope that first
 * publishes a busy state, then replaces the whole state object with a success or error one, so
 * flags from the previous step do not carry over. The current user is loaded once on creation and
 * refreshed after a profile update or a phone verification that succeeds.
 */
package com.solvevex.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solvevex.data.models.Resource
import com.solvevex.data.models.UserResponse
import com.solvevex.data.remote.UserApiService
import com.solvevex.domain.repository.AuthRepository
import com.solvevex.presentation.auth.AuthState

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val userApiService: UserApiService
) : ViewModel() {

    /**
     * Stays null until a load succeeds, and a later failed load keeps the previous value.
     */
    private val _currentUser = MutableStateFlow<UserResponse?>(null)
    val currentUser: StateFlow<UserResponse?> = _currentUser.asStateFlow()

    private val _logoutState = MutableStateFlow(AuthState())
    val logoutState: StateFlow<AuthState> = _logoutState.asStateFlow()

    private val _accountUpdateState = MutableStateFlow(AccountUpdateState())
    val accountUpdateState: StateFlow<AccountUpdateState> = _accountUpdateState.asStateFlow()

    private val _phoneVerificationState = MutableStateFlow(PhoneVerificationState())
    val phoneVerificationState: StateFlow<PhoneVerificationState> = _phoneVerificationState.asStateFlow()

    init {
        loadCurrentUser()
    }

    /**
     * Only a Resource.Success result updates the user, and any other result is dropped without a
     * trace in state.
     */
    private fun loadCurrentUser() {
        viewModelScope.launch {
            val result = authRepository.getCurrentUser()
            if (result is Resource.Success) {
                _currentUser.value = result.data
            }
        }
    }

    fun updateAccountInfo(name: String, email: String, phone: String, avatar: String?) {
        viewModelScope.launch {
            _accountUpdateState.value = AccountUpdateState(isLoading = true)
            try {
                val body = mutableMapOf<String, String>("name" to name, "email" to email, "phone" to phone)
                // A null avatar leaves the key out of the request rather than sending a blank
                // value.
                if (avatar != null) body["avatar"] = avatar
                val response = userApiService.updateProfile(body)
                // Success needs both a successful HTTP status and success == true in the body, so
                // a response with a good status but success false takes the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    // Replaces the cached user with the server's returned copy, so the screen
                    // shows what the server stored rather than the values typed in.
                    _currentUser.value = response.body()?.data
                    _accountUpdateState.value = AccountUpdateState(isSuccess = true)
                } else {
                    // The server's message is preferred, and a fixed fallback text is used only
                    // when the body or its message is null.
                    _accountUpdateState.value = AccountUpdateState(error = response.body()?.message ?: "Cập nhật thất bại")
                }
            } catch (e: Exception) {
                // Any exception, such as a network failure, ends as an error state instead of
                // escaping the coroutine, and an exception without a message gets a fixed
                // fallback.
                _accountUpdateState.value = AccountUpdateState(error = e.message ?: "Có lỗi xảy ra")
            }
        }
    }

    fun sendPhoneVerificationCode(phone: String) {
        viewModelScope.launch {
            _phoneVerificationState.value = PhoneVerificationState(isSending = true)
            try {
                val response = userApiService.sendPhoneVerification(mapOf("phone" to phone))
                if (response.isSuccessful && response.body()?.success == true) {
                    // The code was sent, so the state drops isSending and sets canResend to false.
                    _phoneVerificationState.value = PhoneVerificationState(canResend = false)
                } else {
                    _phoneVerificationState.value = PhoneVerificationState(error = response.body()?.message ?: "Gửi mã thất bại")
                }
            } catch (e: Exception) {
                _phoneVerificationState.value = PhoneVerificationState(error = e.message ?: "Có lỗi xảy ra")
            }
        }
    }

    fun verifyPhoneCode(phone: String, code: String) {
        viewModelScope.launch {
            // Uses isVerifying rather than isSending, so checking a code can be told apart from
            // sending one.
            _phoneVerificationState.value = PhoneVerificationState(isVerifying = true)
            try {
                val response = userApiService.verifyPhone(mapOf("phone" to phone, "code" to code))
                if (response.isSuccessful && response.body()?.success == true) {
                    _phoneVerificationState.value = PhoneVerificationState(isSuccess = true)
                    // This starts a separate coroutine, so isSuccess is published before the
                    // refreshed user arrives.
                    loadCurrentUser()
                } else {
                    _phoneVerificationState.value = PhoneVerificationState(error = response.body()?.message ?: "Xác thực thất bại")
                }
            } catch (e: Exception) {
                _phoneVerificationState.value = PhoneVerificationState(error = e.message ?: "Có lỗi xảy ra")
            }
        }
    }

    /**
     * Resets the state object to its defaults, clearing any earlier success or error.
     */
    fun clearAccountUpdateState() { _accountUpdateState.value = AccountUpdateState() }
    fun clearPhoneVerificationState() { _phoneVerificationState.value = PhoneVerificationState() }

    fun logout() {
        viewModelScope.launch {
            _logoutState.value = AuthState(isLoading = true)
            // Each result type maps to a fresh AuthState, and a Loading result leaves the state
            // showing isLoading.
            when (val result = authRepository.logout()) {
                is Resource.Success -> _logoutState.value = AuthState(isSuccess = true)
                is Resource.Error -> _logoutState.value = AuthState(error = result.message)
                is Resource.Loading -> _logoutState.value = AuthState(isLoading = true)
            }
        }
    }
}
