/*
 * Declares Retrofit suspend calls for the current user: fetch them, edit profile fields, set the
 * verified badge, and check a phone's availability, send a phone verification or verify a phone.
 * Request bodies are plain maps, so key names and value types are not checked at compile time.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserApiService {
    @GET("user/me")
    suspend fun getCurrentUser(): Response<ApiResponse<UserResponse>>

    @PUT("user/profile")
    suspend fun updateProfile(
        @Body request: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ApiResponse<UserResponse>>

    @PUT("user/verified-badge")
    suspend fun updateVerifiedBadge(
        @Body request: Map<String, Boolean>
    ): Response<ApiResponse<UserResponse>>

    @POST("user/phone/send-verification")
    suspend fun sendPhoneVerification(
        @Body request: Map<String, String>
    ): Response<ApiResponse<Unit>>

    @POST("user/phone/verify")
    suspend fun verifyPhone(
        @Body request: Map<String, String>
    ): Response<ApiResponse<Unit>>

    @POST("user/phone/check-availability")
    suspend fun checkPhoneAvailability(
        @Body request: Map<String, String>
    ): Response<ApiResponse<PhoneAvailabilityResponse>>
}
