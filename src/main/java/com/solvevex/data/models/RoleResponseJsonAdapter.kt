/*
 * Reads and writes RoleResponse as a JSON object with the keys id, name, slug and is_active, using
 * Moshi adapters that are looked up once in the constructor. fromJson reads keys through a fixed
 * Options table and rejects explicit nulls. It requires id, name and slug, while is_active may be
 * absent. A bit mask records whether is_active was seen, and that choice decides which constructor
 * builds the result.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RoleResponse>() {
  /**
   * selectName returns the position in this list, so the order must match the branches in
   * fromJson: 0 is id, 1 name, 2 slug and 3 is_active.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug",
      "is_active")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  /**
   * Caches the reflective default-argument constructor after the first lookup. Volatile makes the
   * cached value visible to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RoleResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RoleResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): RoleResponse {
    var id: Int? = null
    var name: String? = null
    var slug: String? = null
    var isActive: Boolean = false
    // Starts with every bit set; clearing bit 3 (value 8) marks that is_active was read.
    var mask0 = -1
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
          slug = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("slug", "slug", reader)
        }
        3 -> {
          isActive = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isActive", "is_active", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with is_active present, mask0 is -1 and not 8, which is -9, so the plain
    // constructor runs; without it, mask0 stays -1 and the else branch runs.
    if (mask0 == 0x00000008.inv()) {
      return RoleResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        isActive = isActive
      )
    } else {
      // The synthetic constructor takes the four values, then the mask and a marker. A set bit 3
      // makes it ignore the placeholder false and use the declared default for isActive.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RoleResponse> = this.constructorRef ?:
          RoleResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { 
              this.constructorRef = it }
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        slug ?: throw Util.missingProperty("slug", "slug", reader),
        isActive,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RoleResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }
}
