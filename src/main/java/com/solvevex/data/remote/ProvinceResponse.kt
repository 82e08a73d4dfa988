/*
 * Carries a province's code and name plus its districts, which are null when absent.
 */
package com.solvevex.data.remote

import com.solvevex.data.models.District

data class ProvinceResponse(
    val code: String,
    val name: String,
    val districts: List<District>? = null
)
