/*
 * Converts SocialLinkRequest to and from a JSON object whose "platform" and "url" strings are both
 * required and non-null. Reading matches each name against a prebuilt option list, keeps values in
 * locals and builds the object only after the JSON object is closed. Writing emits both fields in
 * a fixed order through one shared string adapter.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialLinkRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialLinkRequest>() {
    /**
     * The order here sets the indexes selectName returns: 0 for platform, 1 for url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "platform")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SocialLinkRequest" + ")"

    override fun fromJson(reader: JsonReader): SocialLinkRequest {
        var platform: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key is read again and the last value wins. An explicit JSON null
                // throws here instead of counting as absent.
                0 ->
                    platform =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 ->
                    url =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so missingProperty is thrown here.
        return SocialLinkRequest(
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialLinkRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
