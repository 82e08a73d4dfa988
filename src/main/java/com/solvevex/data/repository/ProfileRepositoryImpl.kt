/*
 * Each method calls one endpoint on the injected ProfileApiService and turns the reply into a
 * Kotlin Result, so callers never receive a thrown exception. A call succeeds only when the HTTP
 * response is successful and the body's success flag is true. Otherwise the failure carries the
 * server's message, or a fixed Vietnamese fallback when the body or its message is null. Endpoints
 * that return lists turn null data into an empty list, while single-object endpoints require
 * non-null data. The only state is the service, so the methods need no particular call order.
 */
package com.solvevex.data.repository

import com.solvevex.data.models.BankResponse
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.ProfileThemeResponse
import com.solvevex.data.models.ProfileUpdateRequest
import com.solvevex.data.models.ShareProfileRequest
import com.solvevex.data.models.SharedUserResponse
import com.solvevex.data.remote.ProfileApiService
import com.solvevex.domain.repository.ProfileRepository
import javax.inject.Inject
import okhttp3.MultipartBody

/**
 * The service comes in through the javax.inject constructor. The class keeps no caches or fields
 * of its own, so every call goes straight to the API.
 */
class ProfileRepositoryImpl @Inject constructor(
    private val profileApiService: ProfileApiService
) : ProfileRepository {

    override suspend fun getProfiles(): Result<List<ProfileResponse>> {
        return try {
            val response = profileApiService.getProfiles()
            val apiBody = response.body()
            // Both checks are needed. A successful HTTP status whose body has a false or missing
            // success flag still fails. `?.success == true` treats a null body or null flag as
            // false, and a null body falls through to the fallback message.
            if (response.isSuccessful && apiBody?.success == true) {
                // On a successful reply, null data becomes an empty list. Callers then see success
                // with zero items rather than a failure.
                Result.success(apiBody.data ?: emptyList())
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải danh sách hồ sơ"))
            }
        } catch (e: Exception) {
            // Anything thrown inside the try is returned as a failure instead of propagating. This
            // covers network errors, body conversion errors and the NullPointerException from `!!`
            // in the single-object methods.
            Result.failure(e)
        }
    }

    override suspend fun getProfile(id: Int): Result<ProfileResponse> {
        return try {
            val response = profileApiService.getProfile(id)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                // If success is true but data is null, `!!` throws a NullPointerException that the
                // catch below turns into a failure. So this method never returns a success holding
                // null.
                Result.success(apiBody.data!!)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getProfileBySlug(slug: String): Result<ProfileResponse> {
        return try {
            val response = profileApiService.getProfileBySlug(slug)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                // The slug is passed to the service as given; it is neither checked nor encoded
                // here. The result handling is the same as getProfile's.
                Result.success(apiBody.data!!)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun createProfile(request: ProfileCreateRequest): Result<ProfileResponse> {
        return try {
            val response = profileApiService.createProfile(request)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(apiBody.data!!)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tạo hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun updateProfile(id: Int, request: ProfileUpdateRequest): Result<ProfileResponse> {
        return try {
            val response = profileApiService.updateProfile(id, request)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(apiBody.data!!)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể cập nhật hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun deleteProfile(id: Int): Result<Unit> {
        return try {
            val response = profileApiService.deleteProfile(id)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                // Any data in the body is ignored. Only the status and the success flag decide the
                // result.
                Result.success(Unit)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể xóa hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun updateTheme(id: Int, theme: Map<String, Any>): Result<ProfileThemeResponse> {
        return try {
            // The theme map goes to the service unchanged; its keys and value types are not
            // checked here.
            val response = profileApiService.updateTheme(id, theme)
            val apiBody = response.body()
            // The success check uses only the response. The server's echo of the theme, not the
            // submitted map, becomes the result.
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(apiBody.data!!)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể cập nhật giao diện"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getThemePresets(): Result<List<ProfileThemeResponse>> {
        return try {
            val response = profileApiService.getThemePresets()
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(apiBody.data ?: emptyList())
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải giao diện mẫu"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getActiveBanks(): Result<List<BankResponse>> {
        return try {
            val response = profileApiService.getActiveBanks()
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(apiBody.data ?: emptyList())
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải danh sách ngân hàng"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun shareProfile(id: Int, email: String): Result<Unit> {
        return try {
            // The email is wrapped in ShareProfileRequest before sending, with no format or blank
            // check in this method.
            val response = profileApiService.shareProfile(id, ShareProfileRequest(email))
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể chia sẻ hồ sơ"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSharedUsers(id: Int): Result<List<SharedUserResponse>> {
        return try {
            val response = profileApiService.getSharedUsers(id)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                // As with the other list endpoints, a successful reply with null data counts as a
                // profile shared with nobody.
                Result.success(apiBody.data ?: emptyList())
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải danh sách người dùng"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun revokeShare(id: Int, userId: Int): Result<Unit> {
        return try {
            // Both ids go to the service as given. The Unit result means callers only learn
            // whether the server reported success.
            val response = profileApiService.revokeShare(id, userId)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể thu hồi quyền truy cập"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun uploadImage(file: MultipartBody.Part): Result<String> {
        return try {
            val response = profileApiService.uploadImage(file)
            val apiBody = response.body()
            if (response.isSuccessful && apiBody?.success == true) {
                // A successful upload with null data or a null url still yields success, carrying
                // an empty string. Callers must check for an empty value themselves rather than
                // rely on a failure.
                Result.success(apiBody.data?.url ?: "")
            } else {
                Result.failure(Exception(apiBody?.message ?: "Không thể tải ảnh lên"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
