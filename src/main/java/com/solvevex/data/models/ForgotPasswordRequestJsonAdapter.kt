/*
 * Converts a ForgotPasswordRequest to and from a JSON object holding a single email string, using
 * Moshi's String adapter. Other keys in the input are skipped, and an email that is absent or null
 * makes the read fail.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForgotPasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ForgotPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
    emptySet(), "email")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A later duplicate email key overwrites an earlier one.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "email",
            "email",
            reader
          )
        }
      }
    }
    reader.endObject()
    // Absence is detected only here, after endObject, once all keys have been seen.
    return ForgotPasswordRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  /**
   * Writes {"email": ...}. A null input throws, so callers that need JSON null must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ForgotPasswordRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
