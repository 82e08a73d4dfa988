/*
 * Binds each NavGraph route to its screen composable and turns each screen's callbacks into
 * NavHostController calls. Route arguments are read from the current back-stack entry through
 * routeArgument, which yields an empty string when an argument is absent. Numeric ids are parsed
 * from that text. Login and logout rewrite the back stack with popUpTo, so Back cannot cross the
 * session boundary. The inner screens go back with popBackStack.
 */
package com.solvevex.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solvevex.presentation.auth.ForgotPasswordScreen
import com.solvevex.presentation.auth.LoginScreen
import com.solvevex.presentation.auth.RegisterScreen
import com.solvevex.presentation.profile.ProfileEditorScreen
import com.solvevex.presentation.profile.ProfilesScreen
import com.solvevex.presentation.publicprofile.PublicProfileScreen
import com.solvevex.presentation.settings.AccountSettingsScreen
import com.solvevex.presentation.settings.SettingsScreen
import com.solvevex.presentation.shop.CardDesignDetailScreen
import com.solvevex.presentation.shop.OrderCheckoutScreen
import com.solvevex.presentation.shop.OrderDetailScreen
import com.solvevex.presentation.shop.OrderHistoryScreen
import com.solvevex.presentation.shop.OrderResultScreen
import com.solvevex.presentation.shop.PaymentScreen
import com.solvevex.presentation.shop.ShopScreen

/**
 * Joints between the routes of NavGraph and their screens. Inside a NavHost destination the
 * view-model store owner is that destination's own back-stack entry, so its arguments are read there.
 */
@Composable
private fun routeArgument(name: String): String =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name).orEmpty()

/** Goes to Login and drops everything before it, as after logout or a forced logout. */
fun NavHostController.navigateToLogin() {
    // graph.id is the root graph, and inclusive pops every entry in it before Login is pushed, so
    // Back from Login has no logged-in screen left to return to.
    navigate(Screen.Login.route) { popUpTo(graph.id) { inclusive = true } }
}

@Composable
fun loginScreen(navController: NavHostController) {
    LoginScreen(
        onLoginSuccess = {
            navController.navigate(Screen.Profiles.route) {
                // Login is removed as Profiles is pushed, so Back from Profiles does not reopen
                // the login form.
                popUpTo(Screen.Login.route) { inclusive = true }
            }
        },
        onNavigateToRegister = { navController.navigate(Screen.Register.route) },
        onNavigateToForgotPassword = { navController.navigate(Screen.ForgotPassword.route) }
    )
}

@Composable
fun registerScreen(navController: NavHostController) {
    // Register is pushed on top of Login by loginScreen, so popping returns to the login form.
    RegisterScreen(onNavigateBack = { navController.popBackStack() })
}

@Composable
fun forgotPasswordScreen(navController: NavHostController) {
    ForgotPasswordScreen(onNavigateBack = { navController.popBackStack() })
}

@Composable
fun profilesScreen(navController: NavHostController) {
    ProfilesScreen(
        onCreateProfile = { navController.navigate(Screen.ProfileCreate.route) },
        onEditProfile = { slug -> navController.navigate(Screen.ProfileEditor.createRoute(slug)) },
        onViewProfile = { slug -> navController.navigate(Screen.PublicProfile.createRoute(slug)) }
    )
}

@Composable
fun profileCreateScreen(navController: NavHostController) {
    // Opens the same editor as the edit route, but with a null slug where that route passes one
    // read from its arguments.
    ProfileEditorScreen(slug = null, onNavigateBack = { navController.popBackStack() })
}

@Composable
fun profileEditorScreen(navController: NavHostController) {
    ProfileEditorScreen(slug = routeArgument("slug"), onNavigateBack = { navController.popBackStack() })
}

@Composable
fun shopScreen(navController: NavHostController) {
    ShopScreen(navController = navController)
}

@Composable
fun shopDesignScreen(navController: NavHostController) {
    // designId travels as route text and is parsed to Int here, and the checkout route does the
    // same.
    CardDesignDetailScreen(designId = routeArgument("designId").toInt(), navController = navController)
}

@Composable
fun shopCheckoutScreen(navController: NavHostController) {
    OrderCheckoutScreen(designId = routeArgument("designId").toInt(), navController = navController)
}

@Composable
fun shopPaymentScreen(navController: NavHostController) {
    PaymentScreen(
        orderCode = routeArgument("orderCode"),
        paymentUrl = routeArgument("paymentUrl"),
        navController = navController
    )
}

@Composable
fun shopResultScreen(navController: NavHostController) {
    // status is handed to the result screen as the raw string from the route and is not
    // interpreted here.
    OrderResultScreen(
        orderCode = routeArgument("orderCode"),
        status = routeArgument("status"),
        navController = navController
    )
}

@Composable
fun shopOrdersScreen(navController: NavHostController) {
    OrderHistoryScreen(navController = navController)
}

@Composable
fun shopOrderDetailScreen(navController: NavHostController) {
    OrderDetailScreen(orderCode = routeArgument("orderCode"), navController = navController)
}

@Composable
fun settingsScreen(navController: NavHostController) {
    // onLoggedOut goes through navigateToLogin, so the whole back stack is cleared, not just
    // Settings.
    SettingsScreen(
        onNavigateToAccount = { navController.navigate("settings/account") },
        onNavigateToOrders = { navController.navigate(Screen.OrderHistory.route) },
        onLoggedOut = { navController.navigateToLogin() }
    )
}

/** Shares the Settings entry's view model, so a saved change shows there too. */
@Composable
fun settingsAccountScreen(navController: NavHostController) {
    // getBackStackEntry throws when Settings is not on the back stack, so this screen only works
    // on top of Settings. remember keeps the lookup from repeating on each recomposition.
    val settingsEntry = remember { navController.getBackStackEntry(Screen.Settings.route) }
    AccountSettingsScreen(
        onNavigateBack = { navController.popBackStack() },
        viewModel = hiltViewModel(settingsEntry)
    )
}

@Composable
fun publicProfileScreen(navController: NavHostController) {
    PublicProfileScreen(slug = routeArgument("slug"), onNavigateBack = { navController.popBackStack() })
}

@Composable
fun nfcDeepLinkScreen(navController: NavHostController) {
    // Opens the same public profile screen as the slug route, but it is identified by the NFC code
    // from a deep link instead.
    PublicProfileScreen(nfcCode = routeArgument("nfcCode"), onNavigateBack = { navController.popBackStack() })
}
