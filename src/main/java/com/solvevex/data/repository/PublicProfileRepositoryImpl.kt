/*
 * Converts public-profile and NFC-card lookups from the remote API into Resource results. Each
 * method calls the service once and returns Success only when the HTTP call succeeded and the
 * body's success flag is true. Otherwise it builds an Error from the body message or a fixed
 * fallback text, and any thrown exception also becomes an Error.
 */
package com.solvevex.data.repository

import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.Resource
import com.solvevex.data.remote.PublicProfileApiService
import com.solvevex.domain.repository.PublicProfileRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PublicProfileRepositoryImpl @Inject constructor(
    private val publicProfileApiService: PublicProfileApiService
) : PublicProfileRepository {
    override suspend fun getPublicProfile(slug: String): Resource<ProfileResponse> {
        return try {
            val response = publicProfileApiService.getPublicProfile(slug)
            // A 2xx status alone is not enough, because the body's own flag must also be true.
            if (response.isSuccessful && response.body()?.success == true) {
                Resource.Success(response.body()?.data!!)
            } else {
                Resource.Error(response.body()?.message ?: "Không tìm thấy profile")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }

    override suspend fun getNfcProfile(nfcCode: String): Resource<ProfileResponse> {
        return try {
            val response = publicProfileApiService.getNfcProfile(nfcCode)
            if (response.isSuccessful && response.body()?.success == true) {
                // The NFC reply nests the profile one level deeper, under data.profile, so it is
                // unwrapped here.
                Resource.Success(response.body()?.data?.profile)
            } else {
                Resource.Error(response.body()?.message ?: "Không tìm thấy NFC card")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }
}
