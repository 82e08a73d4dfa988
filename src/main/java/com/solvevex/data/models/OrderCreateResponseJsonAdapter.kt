/*
 * Converts OrderCreateResponse to and from a JSON object with the keys order_code and payment_url.
 * fromJson matches each key by its index in options, keeps both strings in locals and, after the
 * object closes, builds the response, failing if either value is null or absent; toJson writes
 * both keys in order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "ArrayInDataClass", "RedundantVisibilityModifier")
public class OrderCreateResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderCreateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order_code", "payment_url")

  /**
   * One String adapter reads and writes both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "orderCode")

  /**
   * Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name, 1 for the
   * parenthesis.
   */
  public override fun toString(): String {
    return buildString(41) {
        append("GeneratedJsonAdapter(").append("OrderCreateResponse").append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): OrderCreateResponse {
    var orderCode: String? = null
    var paymentUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orderCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderCode",
              "order_code", reader)
        }
        1 -> {
          paymentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentUrl",
              "payment_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are reported only here, after endObject; a repeated key keeps its last value.
    return OrderCreateResponse(
        orderCode = orderCode ?: throw Util.missingProperty("orderCode", "order_code", reader),
        paymentUrl = paymentUrl ?: throw Util.missingProperty("paymentUrl", "payment_url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderCreateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_code")
    stringAdapter.toJson(writer, value_.orderCode)
    writer.name("payment_url")
    stringAdapter.toJson(writer, value_.paymentUrl)
    writer.endObject()
  }
}
