/*
 * Converts ApiResponse<T> to and from JSON with Moshi, handing each field to a sub-adapter built
 * once when the adapter is created. fromJson matches each key by its index in options and skips
 * unknown keys. It clears one bit of a mask for every known key it reads. If all four keys
 * appeared, it calls the primary constructor. Otherwise it uses the defaults constructor found by
 * reflection and passes the mask, so absent fields take their declared defaults. toJson always
 * writes all four names in a fixed order.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ApiResponse<T>>() {
    // Checked before any adapter is built, since the "data" adapter reads types[0]
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting ${1} type for generic type variables [${"T"
                    }], but received ${types.size}"
        }
    }

    /**
     * The index order of these names must match the when branches 0 to 3 in fromJson; reordering
     * them would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data",
        "errors")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "message")

    /**
     * The adapter for "data" comes from the caller's type argument, so for
     * ApiResponse<UserResponse> the "data" value is parsed with the UserResponse adapter.
     */
    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = types[0].let {
        moshi.adapter<T?>(it, emptySet(), "data")
    }

    /**
     * The nested Map and List type is built explicitly because erasure drops the type arguments
     * from Map::class.java.
     */
    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
            moshi.adapter<Map<String, List<String>>?>(Types.newParameterizedType(Map::class.java,
                    String::class.java, Types.newParameterizedType(List::class.java,
                    String::class.java)), emptySet(), "errors")

    /**
     * The constructor is cached after the first lookup; concurrent first calls may each look it up
     * and store it.
     */
    @Volatile
    private var constructorRef: Constructor<ApiResponse<T>>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiResponse").append(')') }

    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        var success: Boolean = false
        var message: String? = null
        var data: T? = null
        var errors: Map<String, List<String>>? = null

        reader.beginObject()
        // Starts with every bit set, and bit i is cleared when the key at index i is read. For
        // JSON with only "success" and "data", the mask is -1 & ~1 & ~4 = 0xFFFFFFFA, so parsing
        // takes the defaults path.
        var `_mask0` = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for "success" throws instead of falling back to the
                    // default false.
                    success = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("success", "success", reader)
                    `_mask0` = `_mask0` and 0x1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0x2.inv()
                }
                2 -> {
                    data = nullableTNullableAnyAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0x4.inv()
                }
                3 -> {
                    errors = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // This equals 0xFFFFFFF0 only when the low four bits are all cleared, meaning every key
        // was present; a repeated key simply overwrites the earlier value.
        if (`_mask0` == 0xfffffff0.toInt()) {
            return ApiResponse<T>(
                success = success,
                message = message,
                data = data,
                errors = errors
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiResponse<T>> = this.constructorRef ?:
                (ApiResponse::class.java.getDeclaredConstructor(Boolean::class.java,
                  String::class.java, Any::class.java, Map::class.java, Int::class.java,
                  Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ApiResponse<T>>).also { this.constructorRef = it }
            // Mask bits that are still set tell the constructor which arguments to replace with
            // defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(success, message, data, errors, `_mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiResponse<T>?) {
        if (value_ == null) {
            // A null value is rejected here, so nullable values need the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)
        writer.name("errors")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
