/*
 * Converts card design JSON objects to CardDesignResponse and back using Moshi's streaming reader
 * and writer. The key table and the per-type adapters are built once from the supplied Moshi.
 * fromJson matches each key by index, hands value parsing to those adapters, and keeps a bit mask
 * of which defaulted fields (is_active, sort_order) appeared. If both appeared it calls the data
 * class constructor directly; otherwise it looks up the Kotlin defaults constructor by reflection
 * once, caches it, and calls it with the mask.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardDesignResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardDesignResponse>() {
    /**
     * Key order is the contract with fromJson, because selectName returns the matched key's index.
     * Index 7 is is_active and 8 is sort_order, so reordering or inserting keys means renumbering
     * the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
        "front_image_url", "back_image_url", "price", "original_price", "is_active", "sort_order")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    /**
     * This adapter uses the boxed Int type so original_price can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "originalPrice")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isActive")

    @Volatile
    private var constructorRef: Constructor<CardDesignResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CardDesignResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CardDesignResponse {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var frontImageUrl: String? = null
        var backImageUrl: String? = null
        var price: Int? = null
        var originalPrice: Int? = null
        // These non-null placeholders fill the primitive boolean and int slots of the reflective
        // call. When the key was absent, its mask bit stays set and the constructor uses its
        // default instead.
        var isActive: Boolean? = false
        var sortOrder: Int? = 0
        // All bits start set, and a set bit at a parameter's position means that parameter uses
        // its default. Only bits 7 and 8 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required key fails here, separately from a
                    // missing key, which fails after the loop.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }

                // Nullable fields end up null both when the key holds null and when the key is
                // absent.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> frontImageUrl = nullableStringAdapter.fromJson(reader)
                4 -> backImageUrl = nullableStringAdapter.fromJson(reader)
                5 -> {
                    price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
                        reader)
                }

                6 -> originalPrice = nullableIntAdapter.fromJson(reader)
                7 -> {
                    isActive = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isActive", "is_active", reader)
                    // Position 7 has a default value; clear its bit once it has been read
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                        "sort_order", reader)
                    // Position 8 has a default value; clear its bit once it has been read
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe7f is -1 with bits 7 (0x80) and 8 (0x100) cleared, so equality means both
        // is_active and sort_order were read. For example, {"is_active":true} alone leaves
        // 0xffffff7f and takes the else branch.
        if (mask0 == 0xfffffe7f.toInt()) {
            // All parameters with defaults are present.
            // Check nonnull types for null.
            @Suppress("UNCHECKED_CAST")
            return CardDesignResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                frontImageUrl = frontImageUrl,
                backImageUrl = backImageUrl,
                price = price ?: throw Util.missingProperty("price", "price", reader),
                originalPrice = originalPrice,
                isActive = isActive as Boolean,
                sortOrder = sortOrder as Int,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor. Note that this path doesn't
            // check for null inputs (neither in reflectively calling the constructor nor the
            // constructor itself). This behavior replicates what would happen when calling this
            // constructor directly from Kotlin.
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<CardDesignResponse>? = constructorRef
            if (localConstructor == null) {
                // The parameter list mirrors the nine properties, followed by the int mask and the
                // marker type that identify the defaults constructor. It must change whenever
                // CardDesignResponse's constructor changes.
                localConstructor = CardDesignResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this@CardDesignResponseJsonAdapter.constructorRef = localConstructor
            }
            // Required fields are still checked here. With mask 0xffffff7f, the sortOrder of 0
            // passed in is replaced by the declared default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                frontImageUrl,
                backImageUrl,
                price ?: throw Util.missingProperty("price", "price", reader),
                originalPrice,
                isActive,
                sortOrder,
                mask0,
                null
            )
        }
    }

    /**
     * Writes each property under its JSON key through the same adapters used for reading, always
     * in the same nine-key order. A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CardDesignResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("front_image_url")
        nullableStringAdapter.toJson(writer, value.frontImageUrl)
        writer.name("back_image_url")
        nullableStringAdapter.toJson(writer, value.backImageUrl)
        writer.name("price")
        intAdapter.toJson(writer, value.price)
        writer.name("original_price")
        nullableIntAdapter.toJson(writer, value.originalPrice)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("sort_order")
        intAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }
}
