/*
 * Holds the whole checkout form as one immutable value: the step index, the chosen design, order
 * and customer inputs, the province, district and ward choices with their option lists and loading
 * flags, and the order code and payment URL.
 */
package com.solvevex.presentation.shop

import com.solvevex.data.models.CardDesignResponse
import com.solvevex.data.models.District
import com.solvevex.data.models.Province
import com.solvevex.data.models.Ward

/**
 * Defaults give a blank form on step 0 with quantity 1 and every text field empty.
 */
data class CheckoutState(
    val currentStep: Int = 0,
    val isLoading: Boolean = false,
    val error: String? = null,
    val design: CardDesignResponse? = null,
    // Form input
    val quantity: Int = 1,
    val cardDisplayName: String = "",
    val cardDescription: String = "",
    val cardNote: String = "",
    val customerName: String = "",
    val customerPhone: String = "",
    val selectedProvince: Province? = null,
    val selectedDistrict: District? = null,
    val selectedWard: Ward? = null,
    val streetAddress: String = "",
    // Locations data
    val provinces: List<Province> = emptyList(),
    val districts: List<District> = emptyList(),
    val wards: List<Ward> = emptyList(),
    val isLoadingProvinces: Boolean = false,
    val isLoadingDistricts: Boolean = false,
    val isLoadingWards: Boolean = false,
    // Status
    val orderCode: String? = null,
    val paymentUrl: String? = null
)
