/*
 * Converts PaymentUrlResponse to and from a JSON object whose only known key is payment_url; other
 * keys are skipped when reading and never written.
 */
package com.solvevex.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentUrlResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentUrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payment_url")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "paymentUrl")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PaymentUrlResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentUrlResponse {
    var paymentUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is payment_url; -1 means an unrecognised name that is still unconsumed, so it and
      // its value are skipped, and a repeated payment_url keeps the last value.
      when (reader.selectName(options)) {
        0 -> paymentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentUrl",
            "payment_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null value fails earlier with unexpectedNull; a missing key, as in {}, fails here with
    // missingProperty.
    return PaymentUrlResponse(
        paymentUrl = paymentUrl ?: throw Util.missingProperty("paymentUrl", "payment_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentUrlResponse?) {
    // Null input throws rather than writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_url")
    stringAdapter.toJson(writer, value_.paymentUrl)
    writer.endObject()
  }
}
