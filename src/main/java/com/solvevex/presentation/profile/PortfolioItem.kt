/*
 * Holds one portfolio entry; the image URL is optional and entries start visible.
 */
package com.solvevex.presentation.profile

data class PortfolioItem(
    val id: Int? = null,
    val title: String = "",
    val description: String = "",
    val imageUrl: String? = null,
    val link: String = "",
    val isVisible: Boolean = true,
)
