/*
 * Ward entry read by a generated Moshi adapter; code, name and district_code are all required.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ward(
    @Json(name = "code")          val code: String,
    @Json(name = "name")          val name: String,
    @Json(name = "district_code") val districtCode: String,
)
