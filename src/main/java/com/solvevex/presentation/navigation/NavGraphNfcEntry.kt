package com.solvevex.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.solvevex.presentation.nfc.NfcCardsScreen

/** Content of the NFC destination in the nav graph. */
@Composable
fun NavGraphNfcEntry(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
    // The NFC route has no placeholders, so nothing is read from the back stack entry.
    NfcCardsScreen()
}
