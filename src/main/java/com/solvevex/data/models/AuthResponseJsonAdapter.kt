/*
 * Parses and writes AuthResponse JSON with the same mask-and-constructor scheme as the other
 * generated adapters. The "user" key is required and has no default, so it gets no mask bit. Only
 * "isNewUser", at index 1, is tracked. A missing user fails after the whole object has been read,
 * while an explicit null fails as soon as it is read.
 */
package com.solvevex.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user", "isNewUser")

    private val userResponseAdapter: JsonAdapter<UserResponse> =
            moshi.adapter<UserResponse>(UserResponse::class.java, emptySet(), "user")

    /**
     * The boxed Boolean type lets a JSON null become a null isNewUser rather than an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType, emptySet(), "isNewUser")

    @Volatile
    private var constructorRef: Constructor<AuthResponse>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AuthResponse").append(')') }

    override fun fromJson(reader: JsonReader): AuthResponse {
        var user: UserResponse? = null
        var isNewUser: Boolean? = null

        reader.beginObject()
        // For {"user":{...}} alone, the mask stays -1 and the defaults constructor gives isNewUser
        // its default of null. If "isNewUser" is present, the mask becomes 0xFFFFFFFD and the
        // primary constructor is used.
        var `_mask0` = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null user throws unexpectedNull; a missing "user" key is caught
                    // later by missingProperty.
                    user = userResponseAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("user", "user", reader)
                }
                1 -> {
                    isNewUser = nullableBooleanAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0x2.inv()
                }
            }
        }
        reader.endObject()
        if (`_mask0` == 0xfffffffd.toInt()) {
            return AuthResponse(
                user = user ?: throw Util.missingProperty("user", "user", reader),
                isNewUser = isNewUser
            )
        } else {
            // Int::class.javaPrimitiveType matches the int mask parameter of the defaults
            // constructor.
            val localConstructor: Constructor<AuthResponse> =
              this.constructorRef ?: AuthResponse::class.java.getDeclaredConstructor(UserResponse::class.java,
                  Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The user check is repeated in this branch because the mask does not record whether
            // "user" was read.
            return localConstructor.newInstance(user ?: throw
                  Util.missingProperty("user", "user", reader), isNewUser, `_mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userResponseAdapter.toJson(writer, value_.user)
        writer.name("isNewUser")
        nullableBooleanAdapter.toJson(writer, value_.isNewUser)
        writer.endObject()
    }
}
