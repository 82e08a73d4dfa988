/*
 * Registered in NetworkModule.provideMoshi ahead of the reflective factory.
 */
package com.solvevex.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** Moshi has no adapter for kotlin.Unit (ApiResponse<Unit>): any JSON value reads as Unit, writes as null. */
object UnitJsonAdapter : JsonAdapter<Unit>() {
    /**
     * skipValue consumes the whole value, object or null included, so the reader stays positioned
     * at the next key.
     */
    override fun fromJson(reader: JsonReader): Unit? { reader.skipValue(); return Unit }
    override fun toJson(writer: JsonWriter, value: Unit?) { writer.nullValue() }
}
