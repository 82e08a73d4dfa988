/*
 * A Robolectric entry point that boots the app with its real dependencies and prints the semantics
 * tree of its first screen to standard output.
 */
package com.solvevex

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.solvevex.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (`mvn -B test -Dtest=AppLauncher`): with the stand-in server on 127.0.0.1:8089,
 * launches MainActivity with its real Hilt component under Robolectric and prints what the first
 * screen shows. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /**
     * Order 0 starts the server before the activity rule, at order 1, launches MainActivity and
     * makes its first requests.
     */
    @get:Rule(order = 0) val serverRule = StandInServerRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waits for composition and pending work to settle, so the dump shows the screen after its
        // first load.
        compose.waitForIdle()
        println("=== First screen (texts, and buttons with their OnClick action) ===")
        // Unlimited depth prints every node, not just the top levels.
        println(compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
