/*
 * Pairs each bottom-bar tab with its destination from Screen, a Vietnamese display label and an
 * icon given by name as a string; the sealed class fixes the tab set to these four objects.
 */
package com.solvevex.presentation.navigation

/** ─── BOTTOM NAV ITEMS (NFC + Profiles + Shop + Settings) ─── */
sealed class BottomNavItem(val screen: Screen, val title: String, val icon: String) {
    object Profiles : BottomNavItem(Screen.Profiles, "Hồ sơ", "person")
    object Shop : BottomNavItem(Screen.Shop, "Cửa hàng", "shopping_bag")
    object Nfc : BottomNavItem(Screen.Nfc, "NFC", "nfc")
    object Settings : BottomNavItem(Screen.Settings, "Của tôi", "settings")
}
