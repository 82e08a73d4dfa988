/*
 * Lets the signed-in user edit name, email and phone and confirm the phone with a code, all
 * through SettingsViewModel. Three view-model flows drive the screen: the current user fills the
 * fields, the account update state reports the save, and the phone verification state controls the
 * send and verify buttons. Saving and verifying are separate requests, and each one reads the
 * phone field's current text, not the stored number.
 */
package com.solvevex.presentation.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solvevex.presentation.auth.AuthTextField
import com.solvevex.presentation.components.VerifiedBadge

/**
 * Account fields start from the current user and follow it when the server returns a new copy.
 * Results stay on screen until the screen is left, when both states are cleared.
 */
@Composable
fun AccountSettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val user by viewModel.currentUser.collectAsState()
    val updateState by viewModel.accountUpdateState.collectAsState()
    val phoneState by viewModel.phoneVerificationState.collectAsState()
    // Keyed on user, so a new user object replaces any unsaved edit in the three fields. A null
    // user gives empty fields until it loads.
    var name by remember(user) { mutableStateOf(user?.name.orEmpty()) }
    var email by remember(user) { mutableStateOf(user?.email.orEmpty()) }
    var phone by remember(user) { mutableStateOf(user?.phone.orEmpty()) }
    // Not keyed on user, so a typed code survives a refresh of the user.
    var code by remember { mutableStateOf("") }

    // With a Unit key the effect starts once when the screen enters composition, and onDispose
    // runs only when it leaves, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.clearAccountUpdateState()
            viewModel.clearPhoneVerificationState()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Thông tin tài khoản") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Quay lại")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            AuthTextField(name, { name = it }, "Họ và tên")
            AuthTextField(email, { email = it }, "Email", KeyboardType.Email)
            AuthTextField(phone, { phone = it }, "Số điện thoại", KeyboardType.Phone)
            // The badge needs the stored phone to be verified and the field to still match it. For
            // example, stored "0901" with "0902" typed shows no badge.
            if (user?.phoneVerified == true && user?.phone == phone) VerifiedBadge()
            Button(
                onClick = { viewModel.updateAccountInfo(name, email, phone, user?.avatar) },
                enabled = !updateState.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Lưu thay đổi")
            }
            if (updateState.isSuccess) Text("Cập nhật thành công", color = MaterialTheme.colorScheme.primary)
            updateState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            HorizontalDivider()
            Text("Xác minh số điện thoại", style = MaterialTheme.typography.titleSmall)
            // After a code is sent, canResend stays false until the next result replaces the state.
            OutlinedButton(
                onClick = { viewModel.sendPhoneVerificationCode(phone) },
                enabled = phone.isNotBlank() && !phoneState.isSending && phoneState.canResend,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (phoneState.isSending) "Đang gửi mã..." else "Gửi mã xác minh")
            }
            // The message names the number now in the field, so it follows later edits.
            if (!phoneState.canResend) Text("Đã gửi mã xác minh đến $phone")
            AuthTextField(code, { code = it }, "Mã xác minh", KeyboardType.Number)
            Button(
                onClick = { viewModel.verifyPhoneCode(phone, code) },
                enabled = phone.isNotBlank() && code.isNotBlank() && !phoneState.isVerifying,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Xác minh")
            }
            if (phoneState.isSuccess) Text("Xác minh số điện thoại thành công", color = MaterialTheme.colorScheme.primary)
            phoneState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
