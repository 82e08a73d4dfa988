/*
 * Checks the session expiry rule in AuthPreferences by moving the stored login timestamp into the
 * past. Login state is saved through the public API. The private DataStore is then reached by
 * reflection to backdate the timestamp, and isSessionExpired is read after each step.
 */
package com.solvevex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.solvevex.data.local.AuthPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthPreferencesTest {
    /**
     * Resets the file-level DataStore delegate, so this test starts with no stored login.
     */
    @get:Rule val freshDataStore = freshAuthPreferences()
    /**
     * Lazy, so the instance is built only after the rule has reset the delegate.
     */
    private val prefs by lazy { AuthPreferences(ApplicationProvider.getApplicationContext()) }

    @Suppress("UNCHECKED_CAST")
    private suspend fun loggedInDaysAgo(days: Long) {
        // Reads the private dataStore field by reflection, so renaming that field breaks this
        // helper.
        val store = AuthPreferences::class.java.getDeclaredField("dataStore").apply { isAccessible = true }
            .get(prefs) as DataStore<Preferences>
        // days is a Long, so the product stays in Long: 31 days is 2,678,400,000 ms, more than an
        // Int can hold.
        store.edit { it[AuthPreferences.KEY_LOGIN_TIMESTAMP] = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000 }
    }

    @Test
    fun sessionExpiresThirtyDaysAfterLoginAndWithoutOne() = runBlocking {
        // With no login timestamp stored, the session counts as expired.
        assertTrue(prefs.isSessionExpired())
        prefs.saveLoginState(true, userId = 5, email = "an@example.com", name = "An")
        assertFalse(prefs.isSessionExpired())
        assertEquals(5, prefs.userId.first())
        // 29 and 31 days sit on either side of the 30-day limit.
        loggedInDaysAgo(29)
        assertFalse(prefs.isSessionExpired())
        loggedInDaysAgo(31)
        assertTrue(prefs.isSessionExpired())
        // Clearing removes the timestamp again and turns isLoggedIn off.
        prefs.clearLoginState()
        assertTrue(prefs.isSessionExpired())
        assertFalse(prefs.isLoggedIn.first())
    }
}
