/*
 * Converts an NfcCardResponse to and from a JSON object with seven keys. fromJson reads the keys
 * in any order into nullable locals and then builds the object. An absent id, nfc_code or status
 * throws missingProperty. An explicit null in one of those keys throws earlier, as soon as it is
 * read. The other four keys accept null and come out null when left out, since the data class has
 * no defaults. A nested profile is parsed by the adapter that Moshi supplies for ProfileResponse.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NfcCardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NfcCardResponse>() {
  /**
   * The indexes follow this order, from 0 for id to 6 for created_at; any other key gives -1 and
   * is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nfc_code", "profile_id",
      "profile", "status", "linked_at", "created_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nfcCode")

  /**
   * The boxed Integer type makes a JSON null here read as a Kotlin null, where the primitive
   * adapter used for id would not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "profileId")

  private val nullableProfileResponseAdapter: JsonAdapter<ProfileResponse?> =
      moshi.adapter(ProfileResponse::class.java, emptySet(), "profile")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "linkedAt")

  /**
   * 37 is the exact length: a 21-character prefix, 15 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NfcCardResponse").append(')') }

  override fun fromJson(reader: JsonReader): NfcCardResponse {
    var id: Int? = null
    var nfcCode: String? = null
    var profileId: Int? = null
    var profile: ProfileResponse? = null
    var status: String? = null
    var linkedAt: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // In the cases below, required fields throw unexpectedNull when given JSON null, while the
        // nullable fields take null as is. A repeated key keeps its last value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> nfcCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nfcCode",
            "nfc_code", reader)
        2 -> profileId = nullableIntAdapter.fromJson(reader)
        3 -> profile = nullableProfileResponseAdapter.fromJson(reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        5 -> linkedAt = nullableStringAdapter.fromJson(reader)
        6 -> createdAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys throw missingProperty here, while the optional locals pass through as
    // null.
    val _result = NfcCardResponse(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      nfcCode = nfcCode ?: throw Util.missingProperty("nfcCode", "nfc_code", reader),
      profileId = profileId,
      profile = profile,
      status = status ?: throw Util.missingProperty("status", "status", reader),
      linkedAt = linkedAt,
      createdAt = createdAt
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value_: NfcCardResponse?) {
    // Passing null throws here. Wrapping the adapter with nullSafe lets a null be written instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written in a fixed order. Null values go to the nullable adapters, and
    // whether such a pair appears in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("nfc_code")
    stringAdapter.toJson(writer, value_.nfcCode)
    writer.name("profile_id")
    nullableIntAdapter.toJson(writer, value_.profileId)
    writer.name("profile")
    nullableProfileResponseAdapter.toJson(writer, value_.profile)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("linked_at")
    nullableStringAdapter.toJson(writer, value_.linkedAt)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
