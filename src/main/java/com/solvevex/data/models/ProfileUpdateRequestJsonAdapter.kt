/*
 * Reads and writes ProfileUpdateRequest JSON with Moshi, passing each key to an adapter for its
 * type, built once from the given Moshi. Every property is nullable and has no default, so
 * fromJson needs no presence mask or reflection. Each value starts as null, unknown keys are
 * skipped, and the data class constructor is called directly. A missing key and an explicit JSON
 * null therefore give the same result. toJson writes all ten keys in a fixed order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProfileUpdateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileUpdateRequest>() {
  /**
   * Positions here are the numbers selectName returns, which the when in fromJson matches; for
   * example "theme" is 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "slug", "avatar",
      "description", "visibility", "is_primary", "social_links", "bank_accounts", "portfolio_items",
      "theme")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The boxed Boolean type lets a JSON null read as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPrimary")

  /**
   * Each list adapter is built from the parameterized type, so the element adapter decodes every
   * entry; the last argument only labels error messages.
   */
  private val nullableListOfSocialLinkRequestAdapter: JsonAdapter<List<SocialLinkRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SocialLinkRequest::class.java),
      emptySet(), "socialLinks")

  private val nullableListOfBankAccountRequestAdapter: JsonAdapter<List<BankAccountRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BankAccountRequest::class.java),
      emptySet(), "bankAccounts")

  private val nullableListOfPortfolioItemRequestAdapter: JsonAdapter<List<PortfolioItemRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioItemRequest::class.java),
      emptySet(), "portfolioItems")

  /**
   * With Any as the value type, Moshi's object adapter yields nested maps, lists, strings,
   * booleans and doubles, so numbers in theme come back as Double.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "theme")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProfileUpdateRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ProfileUpdateRequest {
    var name: String? = null
    var slug: String? = null
    var avatar: String? = null
    var description: String? = null
    var visibility: String? = null
    var isPrimary: Boolean? = null
    var socialLinks: List<SocialLinkRequest>? = null
    var bankAccounts: List<BankAccountRequest>? = null
    var portfolioItems: List<PortfolioItemRequest>? = null
    // A key given twice keeps its last value, because each branch below simply overwrites its
    // variable.
    var theme: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> slug = nullableStringAdapter.fromJson(reader)
        2 -> avatar = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> visibility = nullableStringAdapter.fromJson(reader)
        5 -> isPrimary = nullableBooleanAdapter.fromJson(reader)
        6 -> socialLinks = nullableListOfSocialLinkRequestAdapter.fromJson(reader)
        7 -> bankAccounts = nullableListOfBankAccountRequestAdapter.fromJson(reader)
        8 -> portfolioItems = nullableListOfPortfolioItemRequestAdapter.fromJson(reader)
        9 -> theme = nullableMapOfStringAnyAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return ProfileUpdateRequest(
      name = name,
      slug = slug,
      avatar = avatar,
      description = description,
      visibility = visibility,
      isPrimary = isPrimary,
      socialLinks = socialLinks,
      bankAccounts = bankAccounts,
      portfolioItems = portfolioItems,
      theme = theme,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileUpdateRequest?) {
    // A null request is rejected here; callers that may pass null wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still handed to their adapters; whether they appear as JSON null or are
    // dropped follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("visibility")
    nullableStringAdapter.toJson(writer, value_.visibility)
    writer.name("is_primary")
    nullableBooleanAdapter.toJson(writer, value_.isPrimary)
    writer.name("social_links")
    nullableListOfSocialLinkRequestAdapter.toJson(writer, value_.socialLinks)
    writer.name("bank_accounts")
    nullableListOfBankAccountRequestAdapter.toJson(writer, value_.bankAccounts)
    writer.name("portfolio_items")
    nullableListOfPortfolioItemRequestAdapter.toJson(writer, value_.portfolioItems)
    writer.name("theme")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.theme)
    writer.endObject()
  }
}
