/*
 * Converts a JSON object with "file_name" and "content_type" string keys to and from
 * PresignedUrlRequest through Moshi. Both fields share one String adapter from the Moshi instance.
 * fromJson stores each key in a nullable local as it appears, in any order, skips unknown keys,
 * and checks only after endObject that both were found. toJson writes the two keys in a fixed
 * order.
 */
package com.solvevex.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PresignedUrlRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresignedUrlRequest>() {
  /**
   * Index 0 maps to fileName and 1 to contentType in the when below, so reordering these names
   * changes that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("file_name", "content_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fileName")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PresignedUrlRequest").append(')') }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): PresignedUrlRequest {
    var __fileName: String? = null
    var __contentType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          __fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
              "file_name", reader)
        }
        1 -> {
          __contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
              "content_type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"file_name": "a.png"} the loop ends with __contentType still null, so missingProperty
    // throws naming both contentType and content_type.
    return PresignedUrlRequest(
      fileName = __fileName ?: throw Util.missingProperty("fileName", "file_name", reader),
      contentType = __contentType ?: throw Util.missingProperty("contentType", "content_type",
          reader),
    )
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun toJson(writer: JsonWriter, `value`: PresignedUrlRequest?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_name")
    stringAdapter.toJson(writer, `value`.fileName)
    writer.name("content_type")
    stringAdapter.toJson(writer, `value`.contentType)
    writer.endObject()
  }
}
