/*
 * Converts OrderResponse to and from a JSON object with Moshi, pairing each snake_case key with a
 * constructor property. Reading walks the object once, matches each key by its index in a fixed
 * options table, and hands the value to one of four delegate adapters. After the loop it builds
 * the model, failing if any non-nullable field was never seen. Writing emits all fourteen keys in
 * a fixed order, and the three nullable fields go through nullable delegates. The delegates are
 * fetched from the Moshi instance once, at construction, and reused by every call.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderResponse>() {
  /**
   * selectName returns a key's position in this list, so the order must match the when branches in
   * fromJson; for example, "quantity" is at position 4, which is branch 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "order_code",
      "card_design_id", "card_design", "quantity", "total_amount", "payment_status",
      "order_status", "card_display_name", "card_description", "customer_name",
      "customer_phone", "customer_address", "created_at")

  /**
   * One Int adapter serves id, card_design_id, quantity and total_amount; the last argument only
   * names the property in error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "orderCode")

  /**
   * Nullable delegate, so a JSON null for card_design is stored as null instead of being rejected.
   */
  private val nullableCardDesignResponseAdapter: JsonAdapter<CardDesignResponse?> =
      moshi.adapter(CardDesignResponse::class.java, emptySet(), "cardDesign")

  /**
   * Shared by card_display_name and card_description, the two nullable String fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cardDisplayName")

  /**
   * The capacity of 35 is the exact length of "GeneratedJsonAdapter(OrderResponse)": 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OrderResponse").append(')') }

  override fun fromJson(reader: JsonReader): OrderResponse {
    // Every local starts as null, so a null after the loop means the key never appeared; if a key
    // appears twice, the later value overwrites the earlier one.
    var id: Int? = null
    var orderCode: String? = null
    var cardDesignId: Int? = null
    var cardDesign: CardDesignResponse? = null
    var quantity: Int? = null
    var totalAmount: Int? = null
    var paymentStatus: String? = null
    var orderStatus: String? = null
    var cardDisplayName: String? = null
    var cardDescription: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var customerAddress: String? = null
    var createdAt: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from options gives -1; a known key gives its index in options.
      when (reader.selectName(options)) {
        // A JSON null for a non-nullable field fails at once, and the error names both the Kotlin
        // property and the JSON key.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> orderCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderCode",
            "order_code", reader)
        2 -> cardDesignId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardDesignId",
            "card_design_id", reader)
        // No throw here, so an explicit null and an absent card_design both end up as null.
        3 -> cardDesign = nullableCardDesignResponseAdapter.fromJson(reader)
        4 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        5 -> totalAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAmount",
            "total_amount", reader)
        6 -> paymentStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentStatus",
            "payment_status", reader)
        7 -> orderStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderStatus",
            "order_status", reader)
        8 -> cardDisplayName = nullableStringAdapter.fromJson(reader)
        9 -> cardDescription = nullableStringAdapter.fromJson(reader)
        10 -> customerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerName",
            "customer_name", reader)
        11 -> customerPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerPhone",
            "customer_phone", reader)
        12 -> customerAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerAddress",
            "customer_address", reader)
        13 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, including any
          // nested object or array, so unknown keys do not derail the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only here are absent keys detected; for example, an object lacking "created_at" fails with
    // missingProperty even when every other key parsed.
    return OrderResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        orderCode = orderCode ?: throw Util.missingProperty("orderCode", "order_code", reader),
        cardDesignId = cardDesignId ?: throw Util.missingProperty("cardDesignId", "card_design_id",
            reader),
        cardDesign = cardDesign,
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        totalAmount = totalAmount ?: throw Util.missingProperty("totalAmount", "total_amount",
            reader),
        paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus",
            "payment_status", reader),
        orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "order_status",
            reader),
        cardDisplayName = cardDisplayName,
        cardDescription = cardDescription,
        customerName = customerName ?: throw Util.missingProperty("customerName", "customer_name",
            reader),
        customerPhone = customerPhone ?: throw Util.missingProperty("customerPhone",
            "customer_phone", reader),
        customerAddress = customerAddress ?: throw Util.missingProperty("customerAddress",
            "customer_address", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderResponse?) {
    // Null cannot be written as an object, so callers must wrap the adapter with nullSafe() to
    // allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("order_code")
    stringAdapter.toJson(writer, value_.orderCode)
    writer.name("card_design_id")
    intAdapter.toJson(writer, value_.cardDesignId)
    writer.name("card_design")
    // A null cardDesign is passed to the nullable delegate rather than skipped, so the key is
    // written even when its value is null.
    nullableCardDesignResponseAdapter.toJson(writer, value_.cardDesign)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("total_amount")
    intAdapter.toJson(writer, value_.totalAmount)
    writer.name("payment_status")
    stringAdapter.toJson(writer, value_.paymentStatus)
    writer.name("order_status")
    stringAdapter.toJson(writer, value_.orderStatus)
    writer.name("card_display_name")
    nullableStringAdapter.toJson(writer, value_.cardDisplayName)
    writer.name("card_description")
    nullableStringAdapter.toJson(writer, value_.cardDescription)
    writer.name("customer_name")
    stringAdapter.toJson(writer, value_.customerName)
    writer.name("customer_phone")
    stringAdapter.toJson(writer, value_.customerPhone)
    writer.name("customer_address")
    stringAdapter.toJson(writer, value_.customerAddress)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
