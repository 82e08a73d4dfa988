/*
 * Reads and writes SharedUserResponse as a JSON object with the keys id, name, email and
 * shared_at, all of them required. fromJson maps each key to a local by its Options index and
 * throws at once on an explicit null. It throws for an absent key only after the object is closed,
 * and it skips unknown keys. toJson writes the four keys in a fixed order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SharedUserResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SharedUserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "email",
      "shared_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * One String adapter serves name, email and sharedAt, since they share a type and carry no
   * qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SharedUserResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SharedUserResponse {
    var id: Int? = null
    var name: String? = null
    var email: String? = null
    var sharedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("email", "email", reader)
        }
        3 -> {
          // The error names both the Kotlin property sharedAt and the JSON key shared_at, because
          // the two differ here.
          sharedAt = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sharedAt", "shared_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so with both id and email absent the error reports id.
    return SharedUserResponse(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      email = email ?: throw Util.missingProperty("email", "email", reader),
      sharedAt = sharedAt ?: throw Util.missingProperty("sharedAt", "shared_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SharedUserResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("shared_at")
    stringAdapter.toJson(writer, value_.sharedAt)
    writer.endObject()
  }
}
