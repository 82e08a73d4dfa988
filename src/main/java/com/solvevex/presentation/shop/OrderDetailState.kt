/*
 * Snapshot of the order detail screen: loading flag, fetched order, error text.
 */
package com.solvevex.presentation.shop

import com.solvevex.data.models.OrderResponse

data class OrderDetailState(
    val isLoading: Boolean = false,
    val order: OrderResponse? = null,
    val error: String? = null
)
