/*
 * Declares one Retrofit suspend POST that sends a PresignedUrlRequest and gets a
 * PresignedUrlResponse wrapped in ApiResponse.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UploadApiService {

    @POST("uploads/presigned-url")
    suspend fun getPresignedUrl(
        @Body request: PresignedUrlRequest
    ): Response<ApiResponse<PresignedUrlResponse>>

}
