/*
 * Converts SocialLinkResponse to and from JSON. "platform" and "url" must be non-null, while "id"
 * and "order" fall back to the class defaults when absent. While reading, a bit mask records which
 * of the defaulted fields appeared. When both did, the ordinary constructor is called; otherwise a
 * reflective constructor that takes the mask applies the defaults, and that constructor is looked
 * up once and cached. Writing emits all four fields, including a null id.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SocialLinkResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialLinkResponse>() {
    /**
     * Volatile so a constructor cached by one thread is visible to others; a race between threads
     * just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SocialLinkResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "platform", "url", "order")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "platform")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "order")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SocialLinkResponse" + ")"

    override fun fromJson(reader: JsonReader): SocialLinkResponse {
        var id: Int? = null
        var platform: String? = null
        var url: String? = null
        var order: Int = 0
        // Each set bit means "use the default" for the constructor parameter at that position: bit
        // 0 is id and bit 3 is order. The bits for platform and url are never cleared.
        var mask0 = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so that null is passed on
                    // rather than defaulted.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 ->
                    platform =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("platform", "platform", reader)
                2 ->
                    url =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("url", "url", reader)
                // Unlike id, a null order throws, because the field is a non-null Int.
                3 -> {
                    order =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("order", "order", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF6 is every bit set except bits 0 and 3, meaning both id and order were present.
        // For example, input with only platform and url keeps the mask at 0xFFFFFFFF and takes the
        // else branch.
        if (mask0 == 0xFFFFFFF6.toInt()) {
            return SocialLinkResponse(
                id = id,
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                order = order
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SocialLinkResponse> =
                this.constructorRef ?:
                    SocialLinkResponse::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
                        String::class.java, String::class.java, Integer.TYPE, Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            val result = localConstructor.newInstance(
                id,
                platform ?: throw Util.missingProperty("platform", "platform", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                order,
                mask0,
                null
            )
            return result
            }
    }

    override fun toJson(writer: JsonWriter, value_: SocialLinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.endObject()
    }
}
