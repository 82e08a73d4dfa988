/*
 * Declares Retrofit suspend endpoints for a place hierarchy: list provinces, then fetch one
 * province's districts or one district's wards by code.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.Province
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProvincesApiService {
    @GET("p/")
    suspend fun getProvinces(): Response<List<Province>>

    /**
     * When a caller omits depth, the request still sends depth=2.
     */
    @GET("p/{code}")
    suspend fun getDistricts(
        @Path("code") code: String,
        @Query("depth") depth: Int = 2
    ): Response<ProvinceResponse>

    @GET("d/{code}")
    suspend fun getWards(
        @Path("code") code: String,
        @Query("depth") depth: Int = 2
    ): Response<DistrictResponse>
}
