/*
 * Converts NfcProfileResponse values to and from JSON objects keyed nfc_code, profile and status.
 * nfc_code and status share one String adapter and are required, while profile goes through a
 * separate ProfileResponse adapter and is optional. fromJson gathers fields into locals in any key
 * order and builds the object after endObject, while toJson writes the keys in a fixed order.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.ProfileResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NfcProfileResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NfcProfileResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nfc_code", "profile", "status")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "nfcCode")

  private val nullableProfileResponseAdapter: JsonAdapter<ProfileResponse?> =
      moshi.adapter(ProfileResponse::class.java, emptySet(), "profile")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NfcProfileResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): NfcProfileResponse {
    var nfcCode: String? = null
    var profile: ProfileResponse? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 without consuming the name, so the
      // unknown branch must skip the name before its value.
      when (reader.selectName(options)) {
        0 -> nfcCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nfcCode",
            "nfc_code", reader)
        // No null check here: an explicit null and an absent profile key both leave profile null.
        1 -> profile = nullableProfileResponseAdapter.fromJson(reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NfcProfileResponse(
        nfcCode = nfcCode ?: throw Util.missingProperty("nfcCode", "nfc_code", reader),
        profile = profile,
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NfcProfileResponse?) {
    // A null response is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nfc_code")
    stringAdapter.toJson(writer, value_.nfcCode)
    writer.name("profile")
    nullableProfileResponseAdapter.toJson(writer, value_.profile)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
