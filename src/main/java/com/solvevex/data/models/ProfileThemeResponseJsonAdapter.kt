/*
 * Converts ProfileThemeResponse to and from JSON with Moshi, passing each snake_case key to a
 * smaller adapter obtained once from the given Moshi. Reading matches keys against a fixed option
 * list and records in a bit mask which of id, profile_id and is_active were seen. If all three
 * were seen, the primary constructor is called. Otherwise a reflective constructor that fills in
 * declared defaults is looked up, cached and invoked. Writing emits all nine keys in a fixed
 * order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ProfileThemeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileThemeResponse>() {
  /**
   * selectName returns a key's position in this list, so the order must stay in step with the
   * branches in fromJson; for example "layout" yields 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "profile_id",
      "primary_color", "secondary_color", "background_color", "text_color", "font_family", "layout",
      "is_active")

  /**
   * The boxed Int type lets a JSON null read as null; the one adapter serves both id and
   * profile_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "primaryColor")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  /**
   * Holds the defaults constructor between calls; volatile so a lookup stored by one thread is
   * visible to others, and a race on first use only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileThemeResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProfileThemeResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ProfileThemeResponse {
    var id: Int? = null
    var profileId: Int? = null
    var primaryColor: String? = null
    var secondaryColor: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var fontFamily: String? = null
    var layout: String? = null
    var isActive: Boolean? = false
    // Starts with every bit set; a cleared bit marks a parameter supplied from JSON, bit 0 for id,
    // bit 1 for profile_id and bit 8 for is_active.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          profileId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> primaryColor = nullableStringAdapter.fromJson(reader)
        3 -> secondaryColor = nullableStringAdapter.fromJson(reader)
        4 -> backgroundColor = nullableStringAdapter.fromJson(reader)
        5 -> textColor = nullableStringAdapter.fromJson(reader)
        6 -> fontFamily = nullableStringAdapter.fromJson(reader)
        7 -> layout = nullableStringAdapter.fromJson(reader)
        8 -> {
          // A JSON null for is_active fails here with an error naming both the property and the
          // key, because the constructor takes a primitive boolean.
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "is_active", reader)
          mask0 = mask0 and (0x100.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -1 with the values 1, 2 and 256 cleared is -1 - 1 - 2 - 256 = -260, so this branch runs only
    // when all three keys appeared.
    if (mask0 == -260) {
      return ProfileThemeResponse(
        id,
        profileId,
        primaryColor,
        secondaryColor,
        backgroundColor,
        textColor,
        fontFamily,
        layout,
        isActive!!,
      )
    } else {
      // Kotlin's synthetic constructor takes the nine values, then the mask, in which a set bit
      // means that parameter's default is used, then a marker argument.
      @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType", "USELESS_CAST")
      val localConstructor: Constructor<ProfileThemeResponse> = this.constructorRef ?:
          ProfileThemeResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // For example, with only id and profile_id present mask0 is -4, bit 8 is still set, and the
      // declared default for isActive replaces the false passed here.
      return localConstructor.newInstance(
          id,
          profileId,
          primaryColor,
          secondaryColor,
          backgroundColor,
          textColor,
          fontFamily,
          layout,
          isActive,
          mask0,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProfileThemeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still go to their adapters; whether they appear as JSON null or are dropped
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("profile_id")
    nullableIntAdapter.toJson(writer, value_.profileId)
    writer.name("primary_color")
    nullableStringAdapter.toJson(writer, value_.primaryColor)
    writer.name("secondary_color")
    nullableStringAdapter.toJson(writer, value_.secondaryColor)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.textColor)
    writer.name("font_family")
    nullableStringAdapter.toJson(writer, value_.fontFamily)
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }
}
