package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Order response model
 */
@JsonClass(generateAdapter = true)
data class OrderResponse(
    @param:Json(name = "id") val id: Int,
    @param:Json(name = "order_code") val orderCode: String,
    @param:Json(name = "card_design_id") val cardDesignId: Int,
    @param:Json(name = "card_design") val cardDesign: CardDesignResponse?,
    @param:Json(name = "quantity") val quantity: Int,
    @param:Json(name = "total_amount") val totalAmount: Int,
    @param:Json(name = "payment_status") val paymentStatus: String,
    @param:Json(name = "order_status") val orderStatus: String,
    @param:Json(name = "card_display_name") val cardDisplayName: String?,
    @param:Json(name = "card_description") val cardDescription: String?,
    @param:Json(name = "customer_name") val customerName: String,
    @param:Json(name = "customer_phone") val customerPhone: String,
    @param:Json(name = "customer_address") val customerAddress: String,
    @param:Json(name = "created_at") val createdAt: String,
)
