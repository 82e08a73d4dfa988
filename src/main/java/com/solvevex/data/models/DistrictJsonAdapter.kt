/*
 * Reads and writes District JSON with Moshi's streaming API, routing all three fields through one
 * shared String adapter. fromJson collects values by key index and skips unknown keys. It builds
 * the District only after the object closes, so every field must be present and non-null. toJson
 * writes the three keys back in declaration order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DistrictJsonAdapter(
  moshi: Moshi
) : JsonAdapter<District>() {
  /**
   * selectName returns positions 0, 1 and 2 from this list, and each position maps to the when
   * branch with the same number below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "code",
      "name",
      "province_code"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("District").append(')')
  }

  override fun fromJson(reader: JsonReader): District {
    var code: String? = null
    var name: String? = null
    var provinceCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present with a null value fails immediately, and the error names both
          // the property and the JSON key.
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "code",
            "code",
            reader
          )
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "name",
            "name",
            reader
          )
        }
        2 -> {
          provinceCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "provinceCode",
            "province_code",
            reader
          )
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the whole object has been consumed. If several
    // are absent, the first in argument order is the one reported.
    return District(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        provinceCode = provinceCode ?: throw Util.missingProperty("provinceCode",
            "province_code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: District?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("province_code")
    stringAdapter.toJson(writer, value.provinceCode)
    writer.endObject()
  }
}
