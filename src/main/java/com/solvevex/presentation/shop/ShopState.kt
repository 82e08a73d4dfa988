/*
 * Snapshot of the design list screen: loading flag, fetched card designs, error text.
 */
package com.solvevex.presentation.shop

import com.solvevex.data.models.CardDesignResponse

data class ShopState(
    val isLoading: Boolean = false,
    val designs: List<CardDesignResponse> = emptyList(),
    val error: String? = null
)
