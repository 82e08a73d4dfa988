/*
 * Converts ShareProfileRequest to and from a JSON object holding one required string, email.
 * fromJson skips unknown keys and throws at once on an explicit null. If email never appeared, it
 * throws once the object ends. toJson writes the single key.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareProfileRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShareProfileRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ShareProfileRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ShareProfileRequest {
    var email: String? = null
    reader.beginObject()
    // If email appears more than once, the last value wins, since each match overwrites the local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("email", "email", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the missing check, so an absent email is reported only after the whole
    // object has been consumed.
    reader.endObject()
    return ShareProfileRequest(
      email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShareProfileRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
