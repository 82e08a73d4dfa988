// Stand-in for Firebase Authentication (a sign-in service that cannot be had here): it hands
// AuthRepositoryImpl a "firebase-token" for the email being signed in; the stand-in server reads
// the email back from it and checks the email and password itself.
package com.solvevex.stubs

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebaseSignIn @Inject constructor() {
    /**
     * Builds a string from the email, with no call to Firebase and no password check. Firebase
     * Authentication instead issues a signed JWT ID token after sign-in.
     */
    suspend fun idToken(email: String): String = "stand-in:$email"
}
