/*
 * Holds one bank account's editable fields; both ids default to null.
 */
package com.solvevex.presentation.profile

data class BankAccountItem(
    val id: Int? = null,
    val bankId: Int? = null,
    val accountNumber: String = "",
    val accountName: String = "",
    val isPrimary: Boolean = false,
)
