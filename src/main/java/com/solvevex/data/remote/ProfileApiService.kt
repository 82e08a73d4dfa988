package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.BankResponse
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.ProfileThemeResponse
import com.solvevex.data.models.ProfileUpdateRequest
import com.solvevex.data.models.ShareProfileRequest
import com.solvevex.data.models.SharedUserResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Profiles / Banks / Sharing.
 */
interface ProfileApiService {

    /**
     * GET banks/active — List active banks
     */
    @GET("banks/active")
    suspend fun getActiveBanks(): Response<ApiResponse<List<BankResponse>>>

    /**
     * GET profile-theme-presets — List theme presets
     */
    @GET("profile-theme-presets")
    suspend fun getThemePresets(): Response<ApiResponse<List<ProfileThemeResponse>>>

    /**
     * GET profiles — List profiles
     */
    @GET("profiles")
    suspend fun getProfiles(): Response<ApiResponse<List<ProfileResponse>>>

    /**
     * GET profiles/{id} — Get a single profile by ID
     */
    @GET("profiles/{id}")
    suspend fun getProfile(
        @Path("id") id: Int
    ): Response<ApiResponse<ProfileResponse>>

    /**
     * GET profiles/edit/{slug} — Get a profile by slug
     */
    @GET("profiles/edit/{slug}")
    suspend fun getProfileBySlug(
        @Path("slug") slug: String
    ): Response<ApiResponse<ProfileResponse>>

    /**
     * POST profiles — Create a profile
     */
    @POST("profiles")
    suspend fun createProfile(
        @Body request: ProfileCreateRequest
    ): Response<ApiResponse<ProfileResponse>>

    /**
     * POST upload — Upload image
     */
    @Multipart
    @POST("upload")
    suspend fun uploadImage(
        @Part file: MultipartBody.Part
    ): Response<ApiResponse<UploadResponse>>

    /**
     * PUT profiles/{id} — Update a profile
     */
    @PUT("profiles/{id}")
    suspend fun updateProfile(
        @Path("id") id: Int,
        @Body request: ProfileUpdateRequest
    ): Response<ApiResponse<ProfileResponse>>

    /**
     * DELETE profiles/{id} — Delete a profile
     */
    @DELETE("profiles/{id}")
    suspend fun deleteProfile(
        @Path("id") id: Int
    ): Response<ApiResponse<Unit>>

    /**
     * PUT profiles/{id}/theme — Override the profile's theme
     */
    @PUT("profiles/{id}/theme")
    suspend fun updateTheme(
        @Path("id") id: Int,
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiResponse<ProfileThemeResponse>>

    /**
     * POST profiles/{id}/share — Share a profile
     */
    @POST("profiles/{id}/share")
    suspend fun shareProfile(
        @Path("id") id: Int,
        @Body request: ShareProfileRequest
    ): Response<ApiResponse<Unit>>

    /**
     * GET profiles/{id}/shared-users — Get shared users for a profile
     */
    @GET("profiles/{id}/shared-users")
    suspend fun getSharedUsers(
        @Path("id") id: Int
    ): Response<ApiResponse<List<SharedUserResponse>>>

    /**
     * DELETE profiles/{id}/share/{userId} — Revoke share access
     */
    @DELETE("profiles/{id}/share/{userId}")
    suspend fun revokeShare(
        @Path("id") id: Int,
        @Path("userId") userId: Int
    ): Response<ApiResponse<Unit>>
}
