package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body for creating a card order; field names use snake_case via @Json.
 */
@JsonClass(generateAdapter = true)
data class OrderCreateRequest(
    @Json(name = "card_design_id")    val cardDesignId: Int,
    @Json(name = "quantity")          val quantity: Int,

    // Customization (null = do not include)
    @Json(name = "card_display_name") val cardDisplayName: String?,
    @Json(name = "card_description")  val cardDescription: String?,
    @Json(name = "card_note")         val cardNote: String?,

    // Customer
    @Json(name = "customer_name")     val customerName: String,
    @Json(name = "customer_phone")    val customerPhone: String,

    // Address
    @Json(name = "province_code")     val provinceCode: String,
    @Json(name = "district_code")     val districtCode: String,
    @Json(name = "ward_code")         val wardCode: String,
    @Json(name = "street_address")    val streetAddress: String,

    // Pre-built single-line address
    @Json(name = "customer_address")  val customerAddress: String,

    // Payment
    @Json(name = "payment_method")    val paymentMethod: String = "payos",
    @Json(name = "locale")            val locale: String = "vi",
)
