/*
 * Declares suspending Retrofit calls to link, list and unlink the user's NFC cards, each returning
 * a raw Response wrapping an ApiResponse.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.LinkNfcRequest
import com.solvevex.data.models.NfcCardResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NfcApiService {
  @POST("user/nfc/link")
  suspend fun linkNfcCard(
      @Body request: LinkNfcRequest,
  ): Response<ApiResponse<NfcCardResponse>>

  @GET("user/nfc/my-cards")
  suspend fun getMyNfcCards(): Response<ApiResponse<List<NfcCardResponse>>>

  /**
   * The id is written into {id}, e.g. 7 gives user/nfc/7/unlink.
   */
  @POST("user/nfc/{id}/unlink")
  suspend fun unlinkNfcCard(
      @Path("id") id: Int,
  ): Response<ApiResponse<NfcCardResponse>>
}
