/*
 * Converts OrderCreateRequest to and from a JSON object with snake_case keys. fromJson matches
 * each key by its index in options, keeps values in locals and clears a bit in mask0 when
 * payment_method or locale is read. After the object closes, it calls the plain constructor if
 * both were read, and otherwise calls a defaults constructor found by reflection and cached in
 * constructorRef. toJson writes every property in a fixed key order. The three delegate adapters
 * and the cached constructor are shared by all calls.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "ArrayInDataClass", "RedundantVisibilityModifier")
public class OrderCreateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderCreateRequest>() {
  /**
   * Each key's position here is the index selectName returns, or -1 if the key is not listed, so
   * the when cases in fromJson must keep this order; e.g. "payment_method" at index 12 is handled
   * by case 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("card_design_id", "quantity",
      "card_display_name", "card_description", "card_note", "customer_name", "customer_phone",
      "province_code", "district_code", "ward_code", "street_address", "customer_address",
      "payment_method", "locale")

  /**
   * One Int adapter serves both card_design_id and quantity.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "cardDesignId")

  /**
   * Used for the three card text fields, which accept JSON null and keep it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "cardDisplayName")

  /**
   * Used for every required string; a JSON null read through it gives null, which fromJson turns
   * into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "customerName")

  @Volatile
  private var constructorRef: Constructor<OrderCreateRequest>? = null

  /**
   * Capacity 40 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 18 for the
   * class name, 1 for the parenthesis.
   */
  public override fun toString(): String {
    return buildString(40) {
        append("GeneratedJsonAdapter(").append("OrderCreateRequest").append(')')
    }
  }

  /**
   * Every property starts as null so an absent key can be told apart from a value; a repeated key
   * keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): OrderCreateRequest {
    var cardDesignId: Int? = null
    var quantity: Int? = null
    var cardDisplayName: String? = null
    var cardDescription: String? = null
    var cardNote: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var provinceCode: String? = null
    var districtCode: String? = null
    var wardCode: String? = null
    var streetAddress: String? = null
    var customerAddress: String? = null
    var paymentMethod: String? = null
    var locale: String? = null
    // -1 sets all bits; bit 12 stands for paymentMethod and bit 13 for locale, their parameter
    // positions, and a set bit means the value was not read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required Int fails here with unexpectedNull; a missing key is only
          // reported after the loop.
          cardDesignId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardDesignId",
              "card_design_id", reader)
        }
        1 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
              reader)
        }
        2 -> cardDisplayName = nullableStringAdapter.fromJson(reader)
        3 -> cardDescription = nullableStringAdapter.fromJson(reader)
        4 -> cardNote = nullableStringAdapter.fromJson(reader)
        5 -> {
          customerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerName",
              "customer_name", reader)
        }
        6 -> {
          customerPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerPhone",
              "customer_phone", reader)
        }
        7 -> {
          provinceCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provinceCode",
              "province_code", reader)
        }
        8 -> {
          districtCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("districtCode",
              "district_code", reader)
        }
        9 -> {
          wardCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wardCode",
              "ward_code", reader)
        }
        10 -> {
          streetAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetAddress",
              "street_address", reader)
        }
        11 -> {
          customerAddress = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("customerAddress", "customer_address", reader)
        }
        12 -> {
          paymentMethod = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paymentMethod", "payment_method", reader)
          // Clearing bit 12 (0x1000) records that payment_method was read; e.g. -1 becomes
          // 0xffffefff.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
              reader)
          // Clearing bit 13 (0x2000) records that locale was read; with payment_method also read,
          // mask0 becomes 0xffffcfff.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips any nested object or array, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The reader has passed the closing brace before any missingProperty error is raised below.
    reader.endObject()
    // The mask equals 0xffffcfff only when both payment_method and locale were read, so both hold
    // non-null strings here; any other mask, e.g. 0xffffefff when locale is absent, takes the
    // reflective branch.
    if (mask0 == 0xffffcfff.toInt()) {
      // All parameters with defaults are absent
      return OrderCreateRequest(
        cardDesignId = cardDesignId ?: throw Util.missingProperty("cardDesignId", "card_design_id",
            reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        cardDisplayName = cardDisplayName,
        cardDescription = cardDescription,
        cardNote = cardNote,
        customerName = customerName ?: throw Util.missingProperty("customerName", "customer_name",
            reader),
        customerPhone = customerPhone ?: throw Util.missingProperty("customerPhone", "customer_phone",
            reader),
        provinceCode = provinceCode ?: throw Util.missingProperty("provinceCode", "province_code",
            reader),
        districtCode = districtCode ?: throw Util.missingProperty("districtCode", "district_code",
            reader),
        wardCode = wardCode ?: throw Util.missingProperty("wardCode", "ward_code", reader),
        streetAddress = streetAddress ?: throw Util.missingProperty("streetAddress", "street_address",
            reader),
        customerAddress = customerAddress ?: throw Util.missingProperty("customerAddress",
            "customer_address", reader),
        paymentMethod = paymentMethod!!,
        locale = locale!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OrderCreateRequest> = this.constructorRef ?:
          OrderCreateRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup lists the fourteen parameter types, an int for the mask and the marker
          // type; getDeclaredConstructor throws NoSuchMethodException unless they match a declared
          // constructor exactly.
          this.constructorRef = it }
      // mask0 follows the parameters so each one whose bit is still set gets its default instead
      // of the passed null, e.g. locale when bit 13 is set; the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          cardDesignId ?: throw Util.missingProperty("cardDesignId", "card_design_id", reader),
          quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
          cardDisplayName,
          cardDescription,
          cardNote,
          customerName ?: throw Util.missingProperty("customerName", "customer_name", reader),
          customerPhone ?: throw Util.missingProperty("customerPhone", "customer_phone", reader),
          provinceCode ?: throw Util.missingProperty("provinceCode", "province_code", reader),
          districtCode ?: throw Util.missingProperty("districtCode", "district_code", reader),
          wardCode ?: throw Util.missingProperty("wardCode", "ward_code", reader),
          streetAddress ?: throw Util.missingProperty("streetAddress", "street_address", reader),
          customerAddress ?: throw Util.missingProperty("customerAddress", "customer_address",
              reader),
          paymentMethod,
          locale,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all fourteen keys in a fixed order; a null request throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: OrderCreateRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_design_id")
    intAdapter.toJson(writer, value_.cardDesignId)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("card_display_name")
    nullableStringAdapter.toJson(writer, value_.cardDisplayName)
    writer.name("card_description")
    nullableStringAdapter.toJson(writer, value_.cardDescription)
    writer.name("card_note")
    nullableStringAdapter.toJson(writer, value_.cardNote)
    writer.name("customer_name")
    stringAdapter.toJson(writer, value_.customerName)
    writer.name("customer_phone")
    stringAdapter.toJson(writer, value_.customerPhone)
    writer.name("province_code")
    stringAdapter.toJson(writer, value_.provinceCode)
    writer.name("district_code")
    stringAdapter.toJson(writer, value_.districtCode)
    writer.name("ward_code")
    stringAdapter.toJson(writer, value_.wardCode)
    writer.name("street_address")
    stringAdapter.toJson(writer, value_.streetAddress)
    writer.name("customer_address")
    stringAdapter.toJson(writer, value_.customerAddress)
    writer.name("payment_method")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.endObject()
  }
}
