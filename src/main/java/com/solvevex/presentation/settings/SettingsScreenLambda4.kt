/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.solvevex.presentation.settings

internal object SettingsScreenLambda4 : () -> Unit {
    override fun invoke() {
    }
}
