/*
 * Declares the Retrofit endpoints for login, social login, registration, logout, password reset
 * and resending verification, each a suspending POST to a path relative to the Retrofit base URL.
 * Every call returns the raw Response wrapping an ApiResponse, and Retrofit returns non-2xx
 * replies rather than throwing, so callers must check the HTTP status before reading the body.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.AuthResponse
import com.solvevex.data.models.ForgotPasswordRequest
import com.solvevex.data.models.LoginRequest
import com.solvevex.data.models.RegisterRequest
import com.solvevex.data.models.ResendVerificationRequest
import com.solvevex.data.models.SocialLoginRequest
import com.solvevex.data.models.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApiService {

    /**
     * Only login and socialLogin send a firebase-token header alongside the JSON body.
     */
    @POST("auth/login")
    suspend fun login(
        @Header("firebase-token") firebaseToken: String,
        @Body request: LoginRequest,
    ): Response<ApiResponse<AuthResponse>>

    @POST("auth/social-login")
    suspend fun socialLogin(
        @Header("firebase-token") firebaseToken: String,
        @Body request: SocialLoginRequest,
    ): Response<ApiResponse<AuthResponse>>

    @POST("auth/register")
    suspend fun register(
        @Body request: RegisterRequest,
    ): Response<ApiResponse<UserResponse>>

    @POST("auth/logout")
    suspend fun logout(): Response<ApiResponse<Unit>>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(
        @Body request: ForgotPasswordRequest,
    ): Response<ApiResponse<Unit>>

    @POST("auth/resend-verification")
    suspend fun resendVerification(
        @Body request: ResendVerificationRequest,
    ): Response<ApiResponse<Unit>>
}
