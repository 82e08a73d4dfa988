package com.solvevex.data.remote

import com.solvevex.data.models.Ward

// DISTRICT RESPONSE
data class DistrictResponse(
    val code: String,
    val name: String,
    val provinceCode: String,
    val wards: List<Ward>? = null
)
