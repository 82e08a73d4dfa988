/*
 * Converts a JSON object with a boolean "available" key to and from PhoneAvailabilityResponse
 * through Moshi. fromJson scans every name, reads "available" with a boolean adapter taken from
 * the Moshi instance and skips all other keys, while toJson writes that one key back.
 */
package com.solvevex.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PhoneAvailabilityResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhoneAvailabilityResponse>() {
  /**
   * selectName returns 0 for "available" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("available")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "available")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PhoneAvailabilityResponse").append(')') }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): PhoneAvailabilityResponse {
    var __available: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws here, e.g. {"available": null}, unlike an absent key, which is
          // caught only after the loop.
          __available = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available",
              "available", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value, and a key that never appeared makes missingProperty
    // throw.
    return PhoneAvailabilityResponse(
      available = __available ?: throw Util.missingProperty("available", "available", reader),
    )
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun toJson(writer: JsonWriter, `value`: PhoneAvailabilityResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("available")
    booleanAdapter.toJson(writer, `value`.available)
    writer.endObject()
  }
}
