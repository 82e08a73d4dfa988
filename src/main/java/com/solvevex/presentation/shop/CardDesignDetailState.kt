/*
 * Screen snapshot holding a loading flag, the fetched design, or error text.
 */
package com.solvevex.presentation.shop

import com.solvevex.data.models.CardDesignResponse

data class CardDesignDetailState(
    val isLoading: Boolean = false,
    val design: CardDesignResponse? = null,
    val error: String? = null
)
