/*
 * Bundles the inputs for generateVietQRUrl; the defaults make it leave out amount, description and
 * name.
 */
package com.solvevex.utils

data class VietQRParams(
    val bankCode: String,
    val accountNumber: String,
    val template: String = VietQRTemplates.COMPACT2,
    val amount: Long = 0,
    val description: String = "",
    val accountName: String = ""
)
