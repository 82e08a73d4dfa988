/*
 * Converts SocialLoginRequest to and from a JSON object with a single required, non-null
 * "provider" string. Reading skips any other keys, keeps the last provider value seen and builds
 * the object once the JSON object is closed. Writing emits only that key.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialLoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialLoginRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("provider")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "provider")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SocialLoginRequest" + ")"

    override fun fromJson(reader: JsonReader): SocialLoginRequest {
        var provider: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is the only option, so every other name yields -1 and is skipped together
            // with its value, however deeply nested.
            when (reader.selectName(options)) {
                0 ->
                    provider =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("provider", "provider", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when no provider key appeared; a JSON null for it has already thrown inside the
        // loop.
        return SocialLoginRequest(
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialLoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
