/*
 * Converts a LinkNfcRequest to and from a JSON object whose two keys, nfc_code and profile_id, are
 * both required. fromJson matches each key against the options table and hands its value to the
 * adapter for that type. It builds the object only after the closing brace, so a value that is
 * missing or null is reported at that point. toJson writes the same two keys in a fixed order,
 * reusing the child adapters that were fetched once from Moshi at construction.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkNfcRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinkNfcRequest>() {
  /**
   * The key order here sets the indexes that selectName returns: 0 is nfc_code, 1 is profile_id,
   * and any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nfc_code", "profile_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nfcCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "profileId")

  /**
   * The capacity of 36 is the exact output length: 21 characters of prefix, 14 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LinkNfcRequest").append(')') }

  override fun fromJson(reader: JsonReader): LinkNfcRequest {
    var nfcCode: String? = null
    var profileId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds JSON null fails here through unexpectedNull. A repeated
        // key overwrites the earlier value.
        0 -> nfcCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nfcCode",
            "nfc_code", reader)
        1 -> profileId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileId",
            "profile_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local null, so missingProperty is thrown. This is
    // separate from the present-but-null case above.
    val result = LinkNfcRequest(
      nfcCode = nfcCode ?: throw Util.missingProperty("nfcCode", "nfc_code", reader),
      profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: LinkNfcRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nfc_code")
    stringAdapter.toJson(writer, value_.nfcCode)
    writer.name("profile_id")
    intAdapter.toJson(writer, value_.profileId)
    writer.endObject()
  }
}
