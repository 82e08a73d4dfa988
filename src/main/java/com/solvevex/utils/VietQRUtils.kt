/*
 * Builds VietQR links. generateVietQRUrl turns VietQRParams into an image URL, and
 * generateBankAppDeepLink builds a pay link for a bank app. Both add optional fields as query
 * parameters only when they are set, and encode free text with Uri.encode.
 */
package com.solvevex.utils

import android.net.Uri

fun generateVietQRUrl(params: VietQRParams): String {
    // A blank bank code or account number throws before any URL is built.
    if (params.bankCode.isBlank() || params.accountNumber.isBlank()) {
        throw IllegalArgumentException("Bank code and account number are required")
    }

    val baseUrl = "https://img.vietqr.io/image/${params.bankCode}-${params.accountNumber}-${params.template}.jpg"
    val queryParams = mutableListOf<String>()

    // A zero or negative amount is left out, so amount 0 adds no parameter.
    if (params.amount > 0) {
        queryParams.add("amount=${params.amount}")
    }
    if (params.description.isNotBlank()) {
        queryParams.add("addInfo=${Uri.encode(params.description)}")
    }
    if (params.accountName.isNotBlank()) {
        queryParams.add("accountName=${Uri.encode(params.accountName)}")
    }

    // With no optional fields the bare path is returned, so no lone '?' is appended.
    return if (queryParams.isNotEmpty()) {
        "$baseUrl?${queryParams.joinToString("&")}"
    } else {
        baseUrl
    }
}

fun generateBankAppDeepLink(
    appId: String,
    bankCode: String? = null,
    accountNumber: String? = null,
    accountName: String? = null,
    amount: Long? = null,
    description: String? = null
): String {
    val baseUrl = "https://dl.vietqr.io/pay"
    val params = mutableListOf<String>()

    // app is always present, so the query is never empty.
    params.add("app=${appId.lowercase()}")
    bankCode?.let { params.add("bank=${it.uppercase()}") }
    accountNumber?.let { params.add("account=$it") }
    accountName?.let { params.add("accountName=${Uri.encode(it)}") }
    // Null, zero or negative amounts are dropped.
    amount?.takeIf { it > 0 }?.let { params.add("amount=$it") }
    description?.let { params.add("memo=${Uri.encode(it)}") }

    return "$baseUrl?${params.joinToString("&")}"
}
