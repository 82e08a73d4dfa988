/*
 * Turns a content Uri, such as a picked image, into an OkHttp multipart form part for upload.
 */
package com.solvevex.utils

import android.content.Context
import android.net.Uri
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads the picked content through the content resolver into a multipart part named [partName].
 */
fun Uri.toMultipartBody(context: Context, partName: String): MultipartBody.Part {
    val resolver = context.contentResolver
    // The whole content is read into memory, and use closes the stream afterwards. A resolver that
    // returns no stream makes the call throw IllegalArgumentException rather than build an empty
    // part.
    val bytes = resolver.openInputStream(this)?.use { it.readBytes() }
        ?: throw IllegalArgumentException("Không thể đọc ảnh")
    // Falls back to image/jpeg when the resolver reports no type for the Uri.
    val mediaType = (resolver.getType(this) ?: "image/jpeg").toMediaTypeOrNull()
    // lastPathSegment becomes the part's file name, or "image" when the Uri has no path.
    return MultipartBody.Part.createFormData(partName, lastPathSegment ?: "image", bytes.toRequestBody(mediaType))
}
