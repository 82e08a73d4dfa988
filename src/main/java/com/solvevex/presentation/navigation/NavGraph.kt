/*
 * Builds the app's Compose navigation graph: NavGraph hosts a NavHost on the given controller,
 * maps each route string to a screen function, and passes that same controller down so each screen
 * can navigate further. Some routes come from Screen constants and others are literal strings.
 * Placeholders in braces, in the path or after "?", become string arguments on the back stack
 * entry. The public profile and NFC-code routes also register custom-scheme and HTTPS deep links,
 * so a matching external URI opens those destinations. Three placeholder composables render
 * centered headline text.
 */
package com.solvevex.presentation.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.solvevex.presentation.auth.AuthViewModel

/**
 * startDestination must equal one of the routes registered below, because NavHost resolves it when
 * the graph is built and fails if nothing matches.
 */
@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String,
    authViewModel: AuthViewModel = hiltViewModel()
) {
    // The builder lambda runs once to build the graph, and each composable call adds one
    // destination keyed by its route pattern.
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // ============ AUTH SCREENS ============
        composable(Screen.Login.route) {
            loginScreen(navController)
        }

        composable(Screen.Register.route) {
            registerScreen(navController)
        }

        composable(Screen.ForgotPassword.route) {
            forgotPasswordScreen(navController)
        }

        // ============ PROFILE SCREENS ============
        composable(Screen.Profiles.route) {
            profilesScreen(navController)
        }

        composable(Screen.ProfileCreate.route) {
            profileCreateScreen(navController)
        }

        // The name "slug" must match the brace placeholder inside Screen.ProfileEditor.route, or
        // the argument is never filled from the route.
        composable(
            route = Screen.ProfileEditor.route,
            arguments = listOf(
                navArgument("slug") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            profileEditorScreen(navController)
        }

        // ============ SHOP SCREENS ============
        composable(Screen.Shop.route) {
            shopScreen(navController = navController)
        }

        // For example, navigating to "shop/design/42" matches here and stores designId as the
        // string "42", since StringType does no numeric parsing.
        composable(
            route = "shop/design/{designId}",
            arguments = listOf(
                navArgument("designId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            shopDesignScreen(navController = navController)
        }

        // This route shares the designId argument name with the design route but differs in its
        // second segment, so "shop/checkout/42" can only match here.
        composable(
            route = "shop/checkout/{designId}",
            arguments = listOf(
                navArgument("designId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            shopCheckoutScreen(navController = navController)
        }

        // The caller must percent-encode the payment URL, because an unencoded "?", "&" or "/"
        // inside it would split the query and truncate paymentUrl.
        composable(
            route = "shop/payment/{orderCode}?url={paymentUrl}",
            arguments = listOf(
                navArgument("orderCode") { type = NavType.StringType },
                navArgument("paymentUrl") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            shopPaymentScreen(navController = navController)
        }

        // For example, "shop/result/A1?status=ok" fills orderCode with "A1" and status with "ok".
        composable(
            route = "shop/result/{orderCode}?status={status}",
            arguments = listOf(
                navArgument("orderCode") { type = NavType.StringType },
                navArgument("status") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            shopResultScreen(navController = navController)
        }

        // The literal "shop/orders" has one segment fewer than the detail route below, so the list
        // and detail destinations never capture each other's paths.
        composable(route = "shop/orders") {
            shopOrdersScreen(navController = navController)
        }

        // For example, "shop/orders/A1" matches here with orderCode "A1", while bare "shop/orders"
        // stays on the list route above.
        composable(
            route = "shop/orders/{orderCode}",
            arguments = listOf(
                navArgument("orderCode") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            shopOrderDetailScreen(navController = navController)
        }

        // ============ NFC SCREEN ============
        composable(Screen.Nfc.route) { backStackEntry ->
            // This destination declares no arguments and shows the user's NFC cards.
            NavGraphNfcEntry(this, backStackEntry)
        }

        // ============ SETTINGS SCREEN ============
        composable(Screen.Settings.route) {
            settingsScreen(navController = navController)
        }

        // ============ SETTINGS > ACCOUNT SCREEN ============
        composable("settings/account") {
            // This route has no Screen constant, so callers must navigate with exactly the string
            // "settings/account".
            settingsAccountScreen(navController = navController)
        }

        // ============ PUBLIC PROFILE SCREENS ============
        composable(
            route = Screen.PublicProfile.route,
            arguments = listOf(
                navArgument("slug") { type = NavType.StringType }
            ),
            deepLinks = listOf(
                // Custom scheme deep link
                navDeepLink { uriPattern = "tapcard://profile/{slug}" },
                // HTTPS deep link
                navDeepLink { uriPattern = "https://app.tapcard.example/public/{slug}" }
            )
        ) { backStackEntry ->
            publicProfileScreen(navController = navController)
        }

        // ============ DEEP LINK HANDLER FOR NFC CODES ============
        composable(
            route = "nfc/{nfcCode}",
            arguments = listOf(
                navArgument("nfcCode") { type = NavType.StringType }
            ),
            deepLinks = listOf(
                navDeepLink {
                    uriPattern = "tapcard://nfc/{nfcCode}"
                },
                navDeepLink {
                    // Navigation matches the whole incoming URI against each pattern, so either
                    // form delivers the same nfcCode value to this destination.
                    uriPattern = "https://app.tapcard.example/nfc/{nfcCode}"
                }
            )
        ) { backStackEntry ->
            nfcDeepLinkScreen(navController = navController)
        }
    }
}

/**
 * Temporary placeholder for NFC screen
 */
@Composable
fun NfcScreenPlaceholder() {
    // A full-size box with centered alignment keeps the text in the middle of the screen on any
    // size.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "NFC Screen\n(Coming Soon)",
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Temporary placeholder for public profile screen
 */
@Composable
fun PublicProfileScreenPlaceholder(slug: String) {
    // The slug is interpolated after the label, and the newline splits the output into two
    // centered lines.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Public Profile: $slug\n(Coming Soon)",
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Temporary placeholder for NFC code deep links; shows the scanned code.
 */
@Composable
fun NfcDeepLinkHandlerPlaceholder(
    nfcCode: String,
    navController: NavHostController
) {
    // The nfcCode is shown on the first line as it was received, with a fixed status line under
    // it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "NFC Code: $nfcCode\n(Fetching profile...)",
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center
        )
    }
}
