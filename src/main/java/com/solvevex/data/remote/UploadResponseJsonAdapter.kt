/*
 * Reads and writes UploadResponse by hand with Moshi's streaming reader and writer. fromJson walks
 * the object once, matches keys against a prebuilt options table and skips unknown keys. It builds
 * the result only after the object closes and both fields are present. toJson writes url and then
 * path. A single String adapter, taken from the Moshi instance at construction, serves both
 * fields.
 */
package com.solvevex.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UploadResponse>() {
    /**
     * selectName returns an index into this list, so 0 means url and 1 means path, and reordering
     * it would swap the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "path")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("UploadResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): UploadResponse {
        var url: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull right away, while a key that never
                // appears throws missingProperty later, so the two cases give different errors.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
                1 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                    "path", reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value wins.
        return UploadResponse(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            path = path ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UploadResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
