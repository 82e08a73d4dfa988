/*
 * Keeps the login state in a Preferences DataStore named "user_prefs" and exposes parts of it as
 * flows that re-emit whenever the store changes. saveLoginState writes the logged-in flag and any
 * non-null profile fields, and stamps the login time only on a login. isSessionExpired checks that
 * stamp against a 30-day window. clearLoginState wipes every key and then drops the WebView
 * cookies.
 */
package com.solvevex.data.local

import android.content.Context
import android.webkit.CookieManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate is top level so every AuthPreferences instance shares one DataStore for this file
 * name.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")

@Singleton
class AuthPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val dataStore = context.dataStore

    companion object {
        // Session expires after 30 days (in milliseconds)
        const val SESSION_DURATION_DAYS = 30L
        /**
         * SESSION_DURATION_DAYS is Long, so the product stays Long: 30 × 86,400,000 =
         * 2,592,000,000 ms.
         */
        const val SESSION_DURATION_MS = SESSION_DURATION_DAYS * 24 * 60 * 60 * 1000L
        
        val KEY_IS_LOGGED_IN = booleanPreferencesKey("is_logged_in")
        val KEY_USER_ID = intPreferencesKey("user_id")
        val KEY_USER_EMAIL = stringPreferencesKey("user_email")
        val KEY_USER_NAME = stringPreferencesKey("user_name")
        val KEY_FIREBASE_UID = stringPreferencesKey("firebase_uid")
        val KEY_LOGIN_TIMESTAMP = longPreferencesKey("login_timestamp")
    }

    // Reads false until a flag has ever been written.
    val isLoggedIn: Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[KEY_IS_LOGGED_IN] ?: false
    }

    val userId: Flow<Int?> = dataStore.data.map { preferences ->
        preferences[KEY_USER_ID]
    }

    val userEmail: Flow<String?> = dataStore.data.map { preferences ->
        preferences[KEY_USER_EMAIL]
    }

    suspend fun saveLoginState(
        isLoggedIn: Boolean,
        userId: Int? = null,
        email: String? = null,
        name: String? = null,
        firebaseUid: String? = null
    ) {
        dataStore.edit { preferences ->
            preferences[KEY_IS_LOGGED_IN] = isLoggedIn
            // Null arguments leave stored values untouched, so saveLoginState(false) keeps the
            // previous id, email, name and uid.
            userId?.let { preferences[KEY_USER_ID] = it }
            email?.let { preferences[KEY_USER_EMAIL] = it }
            name?.let { preferences[KEY_USER_NAME] = it }
            firebaseUid?.let { preferences[KEY_FIREBASE_UID] = it }
            // A logout through this method keeps the old timestamp.
            if (isLoggedIn) {
                preferences[KEY_LOGIN_TIMESTAMP] = System.currentTimeMillis()
            }
        }
    }

    /**
     * Check if the current session has expired (older than 30 days)
     */
    suspend fun isSessionExpired(): Boolean {
        // first() takes a single snapshot instead of collecting the flow.
        return dataStore.data.map { preferences ->
            val loginTimestamp = preferences[KEY_LOGIN_TIMESTAMP] ?: 0L
            val currentTime = System.currentTimeMillis()
            currentTime - loginTimestamp > SESSION_DURATION_MS
        }.first()
    }

    suspend fun clearLoginState() {
        // clear() removes every key in this store, not only the ones in the companion.
        dataStore.edit { preferences ->
            preferences.clear()
        }
        // The session cookie goes with the login (see WebViewCookieJar).
        CookieManager.getInstance().removeAllCookies(null)
    }
}
