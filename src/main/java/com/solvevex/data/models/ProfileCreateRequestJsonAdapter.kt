/*
 * Converts ProfileCreateRequest to and from JSON objects with Moshi. Each field's adapter is
 * resolved once from the Moshi instance when this adapter is built. fromJson matches keys against
 * a precompiled name list and collects values into locals. It then builds the object with the
 * primary constructor, or with Kotlin's default-argument constructor, found by reflection and
 * cached, when visibility was absent. toJson writes every property under its JSON key in a fixed
 * order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [ProfileCreateRequest].
 */
public class ProfileCreateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileCreateRequest>() {
  /**
   * The order here fixes the indices that selectName returns and that the when branches in
   * fromJson match on, so adding or reordering keys means updating both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "slug", "avatar",
      "description", "visibility", "is_primary", "social_links", "bank_accounts", "portfolio_items",
      "theme")

  /**
   * Shared by name and visibility, the two non-nullable strings; fromJson rejects a null result
   * for either.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by slug, avatar and description.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slug")

  /**
   * javaObjectType requests the boxed Boolean, so a JSON null can be read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPrimary")

  private val nullableListOfSocialLinkRequestAdapter: JsonAdapter<List<SocialLinkRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SocialLinkRequest::class.java),
      emptySet(), "socialLinks")

  private val nullableListOfBankAccountRequestAdapter: JsonAdapter<List<BankAccountRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BankAccountRequest::class.java),
      emptySet(), "bankAccounts")

  private val nullableListOfPortfolioItemRequestAdapter:
      JsonAdapter<List<PortfolioItemRequest>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioItemRequest::class.java),
      emptySet(), "portfolioItems")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "theme")

  /**
   * Caches the default-argument constructor. Volatile makes a write visible to other threads; two
   * threads racing here at worst both look it up.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileCreateRequest>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProfileCreateRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ProfileCreateRequest {
    var name: String? = null
    var slug: String? = null
    var avatar: String? = null
    var description: String? = null
    var visibility: String? = null
    var isPrimary: Boolean? = null
    var socialLinks: List<SocialLinkRequest>? = null
    var bankAccounts: List<BankAccountRequest>? = null
    var portfolioItems: List<PortfolioItemRequest>? = null
    var theme: Map<String, Any>? = null
    // Bit i set means constructor parameter i still needs its default. All bits start set, and
    // visibility (parameter index 4) is the only parameter with a default, so bit 4 is the only
    // bit ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails here; a missing name fails later with
        // missingProperty.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> slug = nullableStringAdapter.fromJson(reader)
        2 -> avatar = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> {
          visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
          // Clears bit 4, so -1 becomes 0xffffffef, marking visibility as supplied.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> isPrimary = nullableBooleanAdapter.fromJson(reader)
        6 -> socialLinks = nullableListOfSocialLinkRequestAdapter.fromJson(reader)
        7 -> bankAccounts = nullableListOfBankAccountRequestAdapter.fromJson(reader)
        8 -> portfolioItems = nullableListOfPortfolioItemRequestAdapter.fromJson(reader)
        9 -> theme = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when visibility was read, so every argument is known and the plain
    // constructor is enough; visibility!! holds because the bit is cleared only after a non-null
    // assignment. For example, {"name":"A"} leaves mask0 at -1 and takes the else branch, where
    // visibility becomes "public".
    if (mask0 == 0xffffffef.toInt()) {
      return ProfileCreateRequest(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        slug = slug,
        avatar = avatar,
        description = description,
        visibility = visibility!!,
        isPrimary = isPrimary,
        socialLinks = socialLinks,
        bankAccounts = bankAccounts,
        portfolioItems = portfolioItems,
        theme = theme,
      )
    } else {
      // The synthetic constructor takes the ten properties, then the mask as an int, then the
      // marker type. It applies visibility's default when bit 4 of the mask is set, so the null
      // passed for visibility is ignored in that case.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ProfileCreateRequest> = this.constructorRef ?:
          ProfileCreateRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, List::class.java, List::class.java, List::class.java,
          Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          slug,
          avatar,
          description,
          visibility,
          isPrimary,
          socialLinks,
          bankAccounts,
          portfolioItems,
          theme,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ProfileCreateRequest?) {
    // Null input is refused; callers that need to write nulls wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, and nullable properties go through their nullable
    // adapters even when the value is null.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("visibility")
    stringAdapter.toJson(writer, value_.visibility)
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
