/*
 * Converts a JSON object with "url", "fields" and "file_url" keys to and from PresignedUrlResponse
 * through Moshi. The two string fields share one String adapter, while "fields" goes through a
 * Map<String, String> adapter resolved from the Moshi instance. fromJson fills nullable locals as
 * keys arrive in any order, skips unknown keys, and checks after endObject that all three were
 * present. toJson writes the keys in the order url, fields, file_url.
 */
package com.solvevex.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PresignedUrlResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresignedUrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "fields", "file_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * newParameterizedType builds the full Map<String, String> type so Moshi can resolve a map
   * adapter with its type arguments, which Map::class.java alone does not carry.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "fields")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PresignedUrlResponse").append(')') }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): PresignedUrlResponse {
    var __url: String? = null
    var __fields: Map<String, String>? = null
    var __fileUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          __url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
          // An empty object {} is a valid value and yields an empty map; only a null value or a
          // missing key throws.
          __fields = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
              "fields", reader)
        }
        2 -> {
          __fileUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileUrl",
              "file_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are missing the error names url
    // before fields or file_url.
    return PresignedUrlResponse(
      url = __url ?: throw Util.missingProperty("url", "url", reader),
      fields = __fields ?: throw Util.missingProperty("fields", "fields", reader),
      fileUrl = __fileUrl ?: throw Util.missingProperty("fileUrl", "file_url", reader),
    )
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun toJson(writer: JsonWriter, `value`: PresignedUrlResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, `value`.url)
    writer.name("fields")
    mapOfStringStringAdapter.toJson(writer, `value`.fields)
    writer.name("file_url")
    stringAdapter.toJson(writer, `value`.fileUrl)
    writer.endObject()
  }
}
