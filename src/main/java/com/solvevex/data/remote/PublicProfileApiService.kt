/*
 * Declares two Retrofit suspend profile lookups, each keyed by a single path segment (a slug or an
 * nfcCode), with both replies wrapped in ApiResponse.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.ProfileResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface PublicProfileApiService {

    @GET("p/{slug}")
    suspend fun getPublicProfile(
        @Path("slug") slug: String
    ): Response<ApiResponse<ProfileResponse>>

    @GET("nfc/{nfcCode}")
    suspend fun getNfcProfile(
        @Path("nfcCode") nfcCode: String
    ): Response<ApiResponse<NfcProfileResponse>>
}
