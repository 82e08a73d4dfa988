/*
 * Runs each auth request in viewModelScope and publishes its progress and outcome on a read-only
 * StateFlow that the matching screen collects; requests are cancelled when the ViewModel is
 * cleared.
 */
package com.solvevex.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.models.Resource
import com.solvevex.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Log in, register and forgot password, each with its own AuthState that every request replaces
 * whole.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Separate flows keep, for example, a login error from appearing on the register screen.
     */
    private val _loginState = MutableStateFlow(AuthState())
    val loginState: StateFlow<AuthState> = _loginState.asStateFlow()

    private val _registerState = MutableStateFlow(AuthState())
    val registerState: StateFlow<AuthState> = _registerState.asStateFlow()

    private val _forgotPasswordState = MutableStateFlow(AuthState())
    val forgotPasswordState: StateFlow<AuthState> = _forgotPasswordState.asStateFlow()

    /**
     * The email is trimmed, but the password is sent exactly as typed, spaces included.
     */
    fun login(email: String, password: String) =
        request(_loginState) { authRepository.login(email.trim(), password) }

    fun register(name: String, email: String, password: String) =
        request(_registerState) { authRepository.register(name.trim(), email.trim(), password) }

    fun forgotPassword(email: String) =
        request(_forgotPasswordState) { authRepository.forgotPassword(email.trim()) }

    private fun request(state: MutableStateFlow<AuthState>, call: suspend () -> Resource<*>) {
        viewModelScope.launch {
            // Setting loading first also clears any earlier error or success: after an Error, a
            // retry shows loading with no message, then the new result.
            state.value = AuthState(isLoading = true)
            // The Loading branch makes the when exhaustive over the sealed class;
            // AuthRepositoryImpl never returns Loading.
            state.value = when (val result = call()) {
                is Resource.Success -> AuthState(isSuccess = true)
                is Resource.Error -> AuthState(error = result.message)
                is Resource.Loading -> AuthState(isLoading = true)
            }
        }
    }
}
