/*
 * Converts BankAccountRequest to and from a JSON object with the names bank_id, account_number,
 * account_name and is_primary, using adapters taken once from the given Moshi instance. fromJson
 * collects each field into a local and uses a bitmask to record whether is_primary appeared. It
 * then builds the object with the plain constructor or, when is_primary was absent, with a
 * defaults constructor found by reflection and cached in a volatile field. toJson writes all four
 * names in a fixed order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BankAccountRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BankAccountRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bank_id", "account_number",
      "account_name", "is_primary")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bankId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountNumber")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPrimary")

  /**
   * This is filled on the first read that lacks is_primary. It is volatile so other threads see
   * the cached constructor; a race between threads only means the lookup runs more than once.
   */
  @Volatile
  private var constructorRef: Constructor<BankAccountRequest>? = null

  /**
   * The capacity of 40 matches the result's length: 21 characters for the prefix, 18 for the class
   * name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BankAccountRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): BankAccountRequest {
    var bankId: Int? = null
    var accountNumber: String? = null
    var accountName: String? = null
    var isPrimary: Boolean? = null
    // All bits start set. Bit 3 (0x8) stands for isPrimary, the fourth parameter, and is cleared
    // once is_primary is read, even when its value is null.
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
          bankId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bankId", "bank_id",
              reader)
        }
        1 -> {
          accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNumber", "account_number",
              reader)
        }
        2 -> {
          accountName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountName", "account_name",
              reader)
        }
        3 -> {
          isPrimary = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -1 with only bit 3 cleared, so this branch runs only when is_primary was
    // present. A missing bank_id, account_number or account_name still throws in either branch.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BankAccountRequest(
          bankId = bankId ?: throw Util.missingProperty("bankId", "bank_id", reader),
          accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
              "account_number", reader),
          accountName = accountName ?: throw Util.missingProperty("accountName", "account_name",
              reader),
          isPrimary = isPrimary
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BankAccountRequest> = this.constructorRef ?:
          BankAccountRequest::class.java.getDeclaredConstructor(Integer.TYPE, String::class.java,
          String::class.java, Boolean::class.javaObjectType, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bit 3 still set in mask0 tells the defaults constructor to ignore the passed isPrimary and
      // use the parameter's default. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          bankId ?: throw Util.missingProperty("bankId", "bank_id", reader),
          accountNumber ?: throw Util.missingProperty("accountNumber", "account_number", reader),
          accountName ?: throw Util.missingProperty("accountName", "account_name", reader),
          isPrimary,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BankAccountRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bank_id")
    intAdapter.toJson(writer, value_.bankId)
    writer.name("account_number")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("account_name")
    stringAdapter.toJson(writer, value_.accountName)
    writer.name("is_primary")
    nullableBooleanAdapter.toJson(writer, value_.isPrimary)
    writer.endObject()
  }
}
