/*
 * One editable social link; a null id and empty strings are the defaults.
 */
package com.solvevex.presentation.profile

data class SocialLinkItem(
    val id: Int? = null,
    val platform: String = "",
    val url: String = "",
)
