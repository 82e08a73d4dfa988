/*
 * Collects email and password, starts the login through AuthViewModel, and leaves for the next
 * screen once the login state reports success; it also links to registration and password reset.
 */
package com.solvevex.presentation.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // Every new AuthState redraws the screen.
    val state by viewModel.loginState.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Keyed on isSuccess, the effect reruns only when the flag changes, so onLoginSuccess is
    // called once per switch to true rather than on every recomposition.
    LaunchedEffect(state.isSuccess) {
        if (state.isSuccess) onLoginSuccess()
    }

    AuthPage(title = "Đăng nhập") {
        AuthTextField(email, { email = it }, "Email", KeyboardType.Email)
        AuthTextField(password, { password = it }, "Mật khẩu", KeyboardType.Password)
        AuthError(state.error)
        // Empty fields cannot be submitted, nor a second request while one runs.
        Button(
            onClick = { viewModel.login(email, password) },
            enabled = email.isNotBlank() && password.isNotBlank() && !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The label changes while a request runs, alongside the disabled state.
            Text(if (state.isLoading) "Đang đăng nhập..." else "Đăng nhập")
        }
        // Navigation is left to the callers; this screen only reports the taps.
        TextButton(onClick = onNavigateToForgotPassword) { Text("Quên mật khẩu?") }
        TextButton(onClick = onNavigateToRegister) { Text("Chưa có tài khoản? Đăng ký") }
    }
}
