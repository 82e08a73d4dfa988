/*
 * Converts between a JSON object and BankResponse with Moshi's streaming reader and writer.
 * fromJson matches each key against the options table and hands values to per-type adapters
 * fetched once from the Moshi instance. It also tracks in a bit mask whether the defaulted
 * parameter was seen, then calls either the plain constructor or a cached reflective one that
 * fills in defaults. toJson writes all six properties back under the same keys.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [BankResponse].
 */
class BankResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BankResponse>() {

    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "bank_code",
        "deep_link_schema",
        "logo_url",
        "is_active",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id",
    )
    /**
     * Shared by name and bank_code; the last argument only labels the property in lookup error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deepLinkSchema",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isActive",
    )

    /**
     * Resolved by reflection on the first parse that lacks is_active and reused afterwards;
     * volatile so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<BankResponse>? = null

    override fun fromJson(reader: JsonReader): BankResponse {
        var id: Int? = null
        var name: String? = null
        var bankCode: String? = null
        var deepLinkSchema: String? = null
        var logoUrl: String? = null
        // Its value only matters once is_active is read; when the key is absent the mask tells the
        // constructor to use true instead.
        var isActive: Boolean? = false
        // Bit 5 is cleared once `is_active` has been read; a set bit tells the
        // synthetic constructor to use the parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once, while a missing key is caught
                // only after the object ends.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> bankCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bankCode", "bank_code", reader)
                3 -> deepLinkSchema = nullableStringAdapter.fromJson(reader)
                4 -> logoUrl = nullableStringAdapter.fromJson(reader)
                5 -> {
                    isActive = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested content
                    // included, rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xffffffdf, that is -33, only when is_active was read; a payload without
        // is_active leaves -1 and takes the reflective branch.
        if (mask0 == 0xffffffdf.toInt()) {
            return BankResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                bankCode = bankCode ?: throw Util.missingProperty("bankCode", "bank_code", reader),
                deepLinkSchema = deepLinkSchema,
                logoUrl = logoUrl,
                isActive = isActive!!,
            )
        } else {
            // Parameters mirror the six properties, followed by the mask int and a marker type,
            // which is how Kotlin lays out its defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BankResponse> = constructorRef
                ?: BankResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Required fields are still checked here; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                bankCode ?: throw Util.missingProperty("bankCode", "bank_code", reader),
                deepLinkSchema,
                logoUrl,
                isActive,
                mask0,
                null,
            )
        }
    }

    /**
     * deep_link_schema and logo_url go through the nullable adapter, so a null property is emitted
     * as JSON null unless the writer drops nulls.
     */
    override fun toJson(writer: JsonWriter, value: BankResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("bank_code")
        stringAdapter.toJson(writer, value.bankCode)
        writer.name("deep_link_schema")
        nullableStringAdapter.toJson(writer, value.deepLinkSchema)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BankResponse"})"
}
