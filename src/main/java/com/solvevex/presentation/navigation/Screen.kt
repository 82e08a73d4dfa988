/*
 * Declares every navigation route as a string. Destinations that take an argument hold a pattern
 * with a braced placeholder, used when registering the destination, plus a createRoute that fills
 * the placeholder to build a link. bottomNavItems sets the tab order.
 */
package com.solvevex.presentation.navigation

/** ─── ROUTES ─── */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Register : Screen("register")
    object Profiles : Screen("profiles")
    object Nfc : Screen("nfc")
    object NfcLink : Screen("nfc/link")
    object Shop : Screen("shop")
    object OrderHistory : Screen("shop/orders")
    /**
     * The code is inserted as given, so createRoute("A12") yields "shop/orders/A12".
     */
    object OrderDetail : Screen("shop/orders/{orderCode}") {
        fun createRoute(orderCode: String) = "shop/orders/$orderCode"
    }
    /**
     * createRoute(7) yields "shop/design/7".
     */
    object CardDesignDetail : Screen("shop/design/{designId}") {
        fun createRoute(designId: Int) = "shop/design/$designId"
    }
    object Settings : Screen("settings")
    object ProfileEditor : Screen("profile/edit/{slug}") {
        fun createRoute(slug: String) = "profile/edit/$slug"
    }
    object ProfileCreate : Screen("profile/create")
    object ProfileDetail : Screen("profile/{profileId}") {
        fun createRoute(profileId: Int) = "profile/$profileId"
    }
    object PublicProfile : Screen("public/{slug}") {
        fun createRoute(slug: String) = "public/$slug"
    }
    object Home : Screen("home")
    object ForgotPassword : Screen("forgot_password")
}

/** Items shown in the bottom navigation bar, in display order. */
val bottomNavItems = listOf(
    BottomNavItem.Profiles,
    BottomNavItem.Shop,
    BottomNavItem.Nfc,
    BottomNavItem.Settings
)
