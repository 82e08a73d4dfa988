/*
 * Creates an account from name, email and password. On success it shows a dialog and then returns
 * to Login without signing the user in, since register saves no login state.
 */
package com.solvevex.presentation.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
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
fun RegisterScreen(
    onNavigateBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state by viewModel.registerState.collectAsState()
    // All three fields are kept across rotation with rememberSaveable.
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    AuthPage(title = "Đăng ký") {
        AuthTextField(name, { name = it }, "Họ và tên")
        AuthTextField(email, { email = it }, "Email", KeyboardType.Email)
        AuthTextField(password, { password = it }, "Mật khẩu", KeyboardType.Password)
        AuthError(state.error)
        // Every field must be non-blank and no request may be running; a name of only spaces keeps
        // the button disabled.
        Button(
            onClick = { viewModel.register(name, email, password) },
            enabled = name.isNotBlank() && email.isNotBlank() && password.isNotBlank() && !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Đăng ký")
        }
        TextButton(onClick = onNavigateBack) { Text("Đã có tài khoản? Đăng nhập") }
    }

    // The user is told before going back to Login.
    if (state.isSuccess) {
        // Tapping outside, pressing back and the confirm button all call onNavigateBack, so every
        // way out of the dialog leaves the screen the same way.
        AlertDialog(
            onDismissRequest = onNavigateBack,
            title = { Text("Đăng ký thành công") },
            text = { Text("Tài khoản đã được tạo. Vui lòng đăng nhập.") },
            confirmButton = { TextButton(onClick = onNavigateBack) { Text("Đến đăng nhập") } }
        )
    }
}
