/*
 * Decides the first screen once, before any UI exists, then hosts NavGraph in a Scaffold whose
 * bottom bar follows the current route. While the composition lives, it also holds a receiver for
 * the logout broadcast. The check in onCreate and that receiver together keep a signed-out user
 * off the profile screens.
 */
package com.solvevex.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.content.ContextCompat
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.solvevex.data.local.AuthPreferences
import com.solvevex.domain.repository.AuthRepository
import com.solvevex.presentation.navigation.NavGraph
import com.solvevex.presentation.navigation.Screen
import com.solvevex.presentation.navigation.bottomNavItems
import com.solvevex.presentation.navigation.navigateToLogin
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Starts at Profiles while a saved session is still valid, else at Login. A FORCE_LOGOUT broadcast
 * (sent by AuthResponseInterceptor on a 401) returns to Login with an empty back stack.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var authRepository: AuthRepository

    /**
     * Read synchronously in onCreate to pick the start route.
     */
    @Inject
    lateinit var authPreferences: AuthPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NavGraph needs its start route before setContent builds it, so the stored flag is read
        // with runBlocking; first() takes the current value and stops collecting.
        val startDestination = runBlocking {
            // Both conditions must hold: a saved flag whose session has expired, for example,
            // gives false and starts at Login.
            val loggedIn = authPreferences.isLoggedIn.first() && !authPreferences.isSessionExpired()
            // Clearing here drops the stale flag and its cookies, so later requests do not carry
            // an expired session.
            if (!loggedIn) authPreferences.clearLoginState()
            if (loggedIn) Screen.Profiles.route else Screen.Login.route
        }
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                // Recomputed on every back-stack change; it decides both whether the bar shows and
                // which item is selected.
                val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

                // Keyed on navController, so the receiver is registered once per controller rather
                // than on every recomposition, and onDispose unregisters it when the composition
                // leaves.
                DisposableEffect(navController) {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) = navController.navigateToLogin()
                    }
                    // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app
                    // can trigger the forced logout.
                    ContextCompat.registerReceiver(
                        this@MainActivity, receiver, IntentFilter(FORCE_LOGOUT), ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    onDispose { unregisterReceiver(receiver) }
                }

                Scaffold(
                    bottomBar = {
                        if (bottomNavItems.any { it.screen.route == currentRoute }) {
                            NavigationBar {
                                bottomNavItems.forEach { item ->
                                    NavigationBarItem(
                                        selected = currentRoute == item.screen.route,
                                        onClick = {
                                            navController.navigate(item.screen.route) {
                                                // Popping up to Profiles while saving state keeps
                                                // one copy of each tab: tapping tab A and then tab B
                                                // leaves Profiles, B on the stack rather than
                                                // Profiles, A, B, and restoreState later brings A
                                                // back as it was.
                                                popUpTo(Screen.Profiles.route) { saveState = true }
                                                // Reselecting the current tab does not stack a
                                                // second copy of it.
                                                launchSingleTop = true
                                                restoreState = true
                                            }
                                        },
                                        icon = { Icon(iconFor(item.icon), contentDescription = null) },
                                        label = { Text(item.title) }
                                    )
                                }
                            }
                        }
                    }
                ) { padding ->
                    Box(modifier = Modifier.padding(padding)) {
                        NavGraph(navController = navController, startDestination = startDestination)
                    }
                }
            }
        }
    }

    /**
     * Maps the icon names in bottomNavItems to vectors; any other name, "home" for example, falls
     * back to the person icon.
     */
    private fun iconFor(name: String): ImageVector = when (name) {
        "shopping_bag" -> Icons.Default.ShoppingBag
        "nfc" -> Icons.Default.Nfc
        "settings" -> Icons.Default.Settings
        else -> Icons.Default.Person
    }

    companion object {
        /**
         * Action name shared by the sender and the IntentFilter above; both must use this exact
         * string.
         */
        const val FORCE_LOGOUT = "com.solvevex.FORCE_LOGOUT"
    }
}
