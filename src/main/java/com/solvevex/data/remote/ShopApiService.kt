/*
 * Declares the Retrofit suspend calls for card designs and card orders: browse designs or read
 * one, create an order, list orders or read one, then request cancellation or a payment URL. Every
 * reply is wrapped in ApiResponse.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.CardDesignResponse
import com.solvevex.data.models.OrderCreateRequest
import com.solvevex.data.models.OrderCreateResponse
import com.solvevex.data.models.OrderResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ShopApiService {

    @GET("shop/designs")
    suspend fun getDesigns(): Response<ApiResponse<List<CardDesignResponse>>>

    @GET("shop/designs/{id}")
    suspend fun getDesign(
        @Path("id") id: Int
    ): Response<ApiResponse<CardDesignResponse>>

    @POST("card-orders")
    suspend fun createOrder(
        @Body request: OrderCreateRequest
    ): Response<ApiResponse<OrderCreateResponse>>

    @GET("card-orders")
    suspend fun getOrders(): Response<ApiResponse<List<OrderResponse>>>

    /**
     * One order is read by its string orderCode, but cancel and payment-url below take an integer
     * id under shop/orders.
     */
    @GET("card-orders/{orderCode}")
    suspend fun getOrderDetail(
        @Path("orderCode") orderCode: String
    ): Response<ApiResponse<OrderResponse>>

    /**
     * The payload is Unit, so callers rely on the HTTP status and the ApiResponse wrapper.
     */
    @POST("shop/orders/{id}/request-cancel")
    suspend fun requestCancelOrder(
        @Path("id") id: Int
    ): Response<ApiResponse<Unit>>

    @GET("shop/orders/{id}/payment-url")
    suspend fun getOrderPaymentUrl(
        @Path("id") id: Int
    ): Response<ApiResponse<PaymentUrlResponse>>
}
