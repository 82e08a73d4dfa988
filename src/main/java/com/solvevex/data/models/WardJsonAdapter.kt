/*
 * Converts Ward values to and from JSON objects keyed code, name and district_code, sharing one
 * String adapter for all three. fromJson gathers fields into locals in any key order and builds
 * the Ward after endObject, while toJson writes the keys in a fixed order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Ward>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "district_code")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Ward").append(')')
  }

  override fun fromJson(reader: JsonReader): Ward {
    var code: String? = null
    var name: String? = null
    var districtCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 without consuming the name, hence
      // skipName before skipValue; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> districtCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("districtCode", "district_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null fails earlier with unexpectedNull, while an absent key fails here with
    // missingProperty, e.g. {"code":"1","name":"A"} fails for districtCode.
    return Ward(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        districtCode = districtCode ?: throw Util.missingProperty("districtCode", "district_code",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Ward?) {
    // A null Ward is rejected instead of written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("district_code")
    stringAdapter.toJson(writer, value_.districtCode)
    writer.endObject()
  }
}
