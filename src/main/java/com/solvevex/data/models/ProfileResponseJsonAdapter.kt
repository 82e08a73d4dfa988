/*
 * Converts ProfileResponse to and from its snake_case JSON object with Moshi. The constructor
 * resolves one child adapter per value type from the Moshi instance, and fromJson and toJson pass
 * every field through them. Reading matches keys against a fixed name table and records in a
 * bitmask which defaulted properties appeared. It then builds the object through the primary
 * constructor when nothing needs a default, or else through a reflectively found defaults
 * constructor that is cached in a field shared across calls.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileResponse>() {
  /**
   * selectName returns the position of a key in this list, so this order must match the branch
   * numbers in fromJson; a key not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "slug", "name",
      "avatar", "description", "is_active", "is_primary", "visibility", "social_links",
      "bank_accounts", "portfolio_items", "active_theme", "created_at", "updated_at")

  /**
   * Shared by id and user_id; both stay nullable, so an explicit JSON null is stored as null
   * rather than rejected.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  /**
   * Serves slug, name and visibility. Its result can still be null when the JSON value is null, so
   * each caller throws rather than accept it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slug")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "avatar")

  /**
   * Non-nullable, so a JSON null for is_active or is_primary fails in fromJson with
   * unexpectedNull.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val nullableListOfSocialLinkResponseAdapter:
      JsonAdapter<List<SocialLinkResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SocialLinkResponse::class.java),
      emptySet(), "socialLinks")

  private val nullableListOfBankAccountResponseAdapter:
      JsonAdapter<List<BankAccountResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BankAccountResponse::class.java),
      emptySet(), "bankAccounts")

  private val nullableListOfPortfolioItemResponseAdapter:
      JsonAdapter<List<PortfolioItemResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioItemResponse::class.java),
      emptySet(), "portfolioItems")

  /**
   * A JSON null and an absent active_theme both leave activeTheme null.
   */
  private val nullableProfileThemeResponseAdapter: JsonAdapter<ProfileThemeResponse?> =
      moshi.adapter(ProfileThemeResponse::class.java, emptySet(), "activeTheme")

  @Volatile
  private var constructorRef: Constructor<ProfileResponse>? = null

  /**
   * Capacity 37 is the exact length of GeneratedJsonAdapter(ProfileResponse): 21 + 15 + 1
   * characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProfileResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ProfileResponse {
    var id: Int? = null
    var userId: Int? = null
    var slug: String? = null
    var name: String? = null
    var avatar: String? = null
    var description: String? = null
    // false is only a placeholder, because the primitive boolean parameter of the defaults
    // constructor cannot take null; while bit 6 stays set, the constructor uses the declared
    // default instead.
    var isActive: Boolean? = false
    var isPrimary: Boolean? = false
    var visibility: String? = null
    var socialLinks: List<SocialLinkResponse>? = null
    var bankAccounts: List<BankAccountResponse>? = null
    var portfolioItems: List<PortfolioItemResponse>? = null
    var activeTheme: ProfileThemeResponse? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    // Starts with every bit set. Each property that has a default clears the bit at its parameter
    // position once its key is read, from id at bit 0 to updated_at at bit 14. slug, name, avatar
    // and description (bits 2 to 5) never clear.
    var mask0 = -1
    reader.beginObject()
    // A repeated key is read again and its later value replaces the earlier one; a bit already
    // cleared stays cleared.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // An explicit null for a required string throws here. An absent key is caught only after
        // endObject, by missingProperty.
        2 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        4 -> avatar = nullableStringAdapter.fromJson(reader)
        5 -> description = nullableStringAdapter.fromJson(reader)
        6 -> {
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "is_active", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isPrimary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPrimary",
              "is_primary", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          socialLinks = nullableListOfSocialLinkResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          bankAccounts = nullableListOfBankAccountResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          portfolioItems = nullableListOfPortfolioItemResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          activeTheme = nullableProfileThemeResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipping only the name would leave its value to be read as the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff803c has only bits 2 to 5 and 15 upward set, which means every defaulted property was
    // present. Example: a body without visibility leaves bit 8 set, giving 0xffff813c, so the else
    // branch runs and the constructor supplies visibility's default. The !! and the cast below
    // hold because a cleared bit means the value was assigned non-null.
    if (mask0 == 0xffff803c.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ProfileResponse(
          id = id,
          userId = userId,
          slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          avatar = avatar,
          description = description,
          isActive = isActive!!,
          isPrimary = isPrimary!!,
          visibility = visibility as String,
          socialLinks = socialLinks,
          bankAccounts = bankAccounts,
          portfolioItems = portfolioItems,
          activeTheme = activeTheme,
          createdAt = createdAt,
          updatedAt = updatedAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ProfileResponse> = this.constructorRef ?:
          ProfileResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, List::class.java, List::class.java,
          ProfileThemeResponse::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The last two arguments are the mask, which tells the constructor which parameters to
      // replace with defaults, and the marker slot, passed as null.
      return localConstructor.newInstance(
          id,
          userId,
          slug ?: throw Util.missingProperty("slug", "slug", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          avatar,
          description,
          isActive,
          isPrimary,
          visibility,
          socialLinks,
          bankAccounts,
          portfolioItems,
          activeTheme,
          createdAt,
          updatedAt,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written; wrapping the adapter with nullSafe() handles
   * null before this method runs.
   */
  override fun toJson(writer: JsonWriter, value_: ProfileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fifteen keys are written, in the same order as the options table. Null values go to the
    // writer as JSON null, so whether they appear depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("is_primary")
    booleanAdapter.toJson(writer, value_.isPrimary)
    writer.name("visibility")
    stringAdapter.toJson(writer, value_.visibility)
    writer.name("social_links")
    nullableListOfSocialLinkResponseAdapter.toJson(writer, value_.socialLinks)
    writer.name("bank_accounts")
    nullableListOfBankAccountResponseAdapter.toJson(writer, value_.bankAccounts)
    writer.name("portfolio_items")
    nullableListOfPortfolioItemResponseAdapter.toJson(writer, value_.portfolioItems)
    writer.name("active_theme")
    nullableProfileThemeResponseAdapter.toJson(writer, value_.activeTheme)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
