/*
 * Province code and name, read by reflection; both keys must be present.
 */
package com.solvevex.data.models

import com.squareup.moshi.Json

data class Province(
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String
)
