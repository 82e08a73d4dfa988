/*
 * Loads a public profile and shows it in a scaffold with a back button. The body is an error view
 * with retry, a loading indicator until a profile arrives, or a lazy list tinted with the
 * profile's theme colour. The bank QR dialog follows selectedBankAccount, which is passed into the
 * list content and set back to null on dismiss.
 */
package com.solvevex.presentation.publicprofile

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solvevex.data.models.BankAccountResponse
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator

/** Used when the profile has no active theme or its colour does not parse. */
private val DefaultThemeColor = Color(0xFF6366F1)

/**
 * Shows a public profile by [slug], or the profile linked to [nfcCode] when opened from an NFC
 * link. Choosing a bank account opens its QR dialog.
 */
@Composable
fun PublicProfileScreen(
    slug: String? = null,
    nfcCode: String? = null,
    onNavigateBack: () -> Unit,
    viewModel: PublicProfileViewModel = hiltViewModel()
) {
    val state = viewModel.state.collectAsState()
    val context = LocalContext.current
    val selectedBankAccount = remember { mutableStateOf<BankAccountResponse?>(null) }
    // slug takes precedence when both are given, and with neither, load does nothing. The same
    // lambda also serves as the retry action.
    val load = {
        if (slug != null) viewModel.loadProfile(slug) else if (nfcCode != null) viewModel.loadNfcProfile(nfcCode)
    }

    // Keyed on both inputs, so a change to either one starts a new load.
    LaunchedEffect(slug, nfcCode) { load() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.value.profile?.name ?: "Hồ sơ") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Quay lại")
                    }
                }
            )
        }
    ) { padding ->
        val profile = state.value.profile
        // An error wins over any loaded profile. With no error and no profile, the loading
        // indicator shows.
        when {
            state.value.error != null -> ErrorView(message = state.value.error!!, onRetry = load)
            profile == null -> LoadingIndicator()
            else -> {
                // parseColor throws on text it cannot read, such as not-a-colour; runCatching
                // turns that into null, so the default colour is used.
                val themeColor = profile.activeTheme?.primaryColor
                    ?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
                    ?: DefaultThemeColor
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    content = PublicProfileLazyColumnContent(themeColor, state, context, selectedBankAccount)
                )
            }
        }
    }

    // The dialog is composed only while an account is selected. Dismissing it sets the state back
    // to null, which removes it.
    selectedBankAccount.value?.let { account ->
        BankQrDialog(account = account, onDismiss = { selectedBankAccount.value = null })
    }
}
