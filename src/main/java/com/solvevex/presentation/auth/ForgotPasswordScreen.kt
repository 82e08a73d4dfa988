/*
 * Sends a reset request for the typed email and shows the outcome from forgotPasswordState. The
 * user stays on this screen after success and leaves only through the back button.
 */
package com.solvevex.presentation.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ForgotPasswordScreen(
    onNavigateBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state by viewModel.forgotPasswordState.collectAsState()
    // rememberSaveable keeps the typed email across rotation and activity recreation.
    var email by rememberSaveable { mutableStateOf("") }

    AuthPage(title = "Quên mật khẩu") {
        AuthTextField(email, { email = it }, "Email", KeyboardType.Email)
        AuthError(state.error)
        // Stays visible while isSuccess holds; a new request resets the state to loading and hides
        // it until the reply arrives.
        if (state.isSuccess) {
            Text(
                "Đã gửi email đặt lại mật khẩu. Vui lòng kiểm tra hộp thư.",
                color = MaterialTheme.colorScheme.primary
            )
        }
        // A blank email or a running request disables the button, so taps during a request send
        // nothing; after success it is enabled again for a resend.
        Button(
            onClick = { viewModel.forgotPassword(email) },
            enabled = email.isNotBlank() && !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Gửi email đặt lại mật khẩu")
        }
        TextButton(onClick = onNavigateBack) { Text("Quay lại đăng nhập") }
    }
}
