/*
 * Profile operations that answer with kotlin.Result instead of Resource, so a failure arrives as a
 * Throwable and callers use onSuccess, onFailure or getOrNull.
 */
package com.solvevex.domain.repository

import com.solvevex.data.models.BankResponse
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.ProfileThemeResponse
import com.solvevex.data.models.ProfileUpdateRequest
import com.solvevex.data.models.SharedUserResponse
import okhttp3.MultipartBody

interface ProfileRepository {
    suspend fun getProfiles(): Result<List<ProfileResponse>>
    suspend fun getProfile(id: Int): Result<ProfileResponse>
    suspend fun getProfileBySlug(slug: String): Result<ProfileResponse>
    suspend fun createProfile(request: ProfileCreateRequest): Result<ProfileResponse>
    suspend fun updateProfile(id: Int, request: ProfileUpdateRequest): Result<ProfileResponse>
    suspend fun deleteProfile(id: Int): Result<Unit>
    /**
     * The theme is passed as a free-form map, so the compiler does not check its keys; a typed
     * ProfileThemeResponse comes back.
     */
    suspend fun updateTheme(id: Int, theme: Map<String, Any>): Result<ProfileThemeResponse>
    suspend fun getThemePresets(): Result<List<ProfileThemeResponse>>
    suspend fun getActiveBanks(): Result<List<BankResponse>>
    suspend fun shareProfile(id: Int, email: String): Result<Unit>
    suspend fun getSharedUsers(id: Int): Result<List<SharedUserResponse>>
    suspend fun revokeShare(id: Int, userId: Int): Result<Unit>
    /**
     * The caller builds the multipart part, name and media type included; a String comes back on
     * success.
     */
    suspend fun uploadImage(file: MultipartBody.Part): Result<String>
}
