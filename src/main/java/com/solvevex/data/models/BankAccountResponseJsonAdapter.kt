/*
 * Reads and writes BankAccountResponse as a JSON object of nine named fields, using adapters for
 * nullable ints, nullable strings, a non-null string and a non-null boolean. fromJson gathers
 * fields into locals while a bitmask records which of the three defaulted parameters (id, bankId
 * and isPrimary) were seen. If all three were seen it calls the constructor directly; otherwise it
 * calls a cached, reflectively found defaults constructor and passes the mask. toJson writes every
 * field in declaration order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BankAccountResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BankAccountResponse>() {
  /**
   * Order matters: selectName returns 0 for id through 8 for is_primary, matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "bank_id", "bank_name",
      "bank_code", "bank_logo", "bank_deep_link_schema", "account_number", "account_name",
      "is_primary")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bankName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPrimary")

  /**
   * The defaults constructor is cached after the first lookup; volatile makes the stored reference
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<BankAccountResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BankAccountResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): BankAccountResponse {
    var id: Int? = null
    var bankId: Int? = null
    var bankName: String? = null
    var bankCode: String? = null
    var bankLogo: String? = null
    var bankDeepLinkSchema: String? = null
    var accountNumber: String? = null
    var accountName: String? = null
    // This starts at false rather than null because newInstance cannot unbox null into the
    // constructor's primitive boolean parameter when is_primary is absent.
    var isPrimary: Boolean? = false
    // Bit 0 is id, bit 1 is bankId and bit 8 is isPrimary, matching the positions of the three
    // parameters with defaults. Each bit is cleared when its name is read.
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
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          bankId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // The bank name, code, logo, deep link and account name have no mask bit because those
          // parameters have no defaults, so an absent name simply passes null.
          bankName = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          bankCode = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          bankLogo = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          bankDeepLinkSchema = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNumber",
              "account_number", reader)
        }
        7 -> {
          accountName = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          // Non-null value.
          isPrimary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPrimary",
              "is_primary", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffefc is -1 with bits 0, 1 and 8 cleared. For example, JSON with only id and
    // account_number leaves mask0 at 0xfffffffe, so the else branch runs.
    if (mask0 == 0xfffffefc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BankAccountResponse(
          id = id,
          bankId = bankId,
          bankName = bankName,
          bankCode = bankCode,
          bankLogo = bankLogo,
          bankDeepLinkSchema = bankDeepLinkSchema,
          accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
              "account_number", reader),
          accountName = accountName,
          isPrimary = isPrimary!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BankAccountResponse> = this.constructorRef ?:
          BankAccountResponse::class.java.getDeclaredConstructor(
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.java,
          Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // In that example bits 1 and 8 are still set, so the constructor uses bankId = null and
      // isPrimary = false. The final null is the marker argument.
      return localConstructor.newInstance(
          id,
          bankId,
          bankName,
          bankCode,
          bankLogo,
          bankDeepLinkSchema,
          accountNumber ?: throw Util.missingProperty("accountNumber", "account_number", reader),
          accountName,
          isPrimary,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BankAccountResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Nullable properties go through the nullable adapters, so a null id or bank name is passed to
    // the writer as null rather than rejected.
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("bank_id")
    nullableIntAdapter.toJson(writer, value_.bankId)
    writer.name("bank_name")
    nullableStringAdapter.toJson(writer, value_.bankName)
    writer.name("bank_code")
    nullableStringAdapter.toJson(writer, value_.bankCode)
    writer.name("bank_logo")
    nullableStringAdapter.toJson(writer, value_.bankLogo)
    writer.name("bank_deep_link_schema")
    nullableStringAdapter.toJson(writer, value_.bankDeepLinkSchema)
    writer.name("account_number")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("account_name")
    nullableStringAdapter.toJson(writer, value_.accountName)
    writer.name("is_primary")
    booleanAdapter.toJson(writer, value_.isPrimary)
    writer.endObject()
  }
}
