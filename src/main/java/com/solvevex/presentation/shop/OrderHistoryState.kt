/*
 * Snapshot of the order list screen: loading flag, fetched orders, error text.
 */
package com.solvevex.presentation.shop

import com.solvevex.data.models.OrderResponse

data class OrderHistoryState(
    val isLoading: Boolean = false,
    val orders: List<OrderResponse> = emptyList(),
    val error: String? = null
)
