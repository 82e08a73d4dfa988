/*
 * Drives a four-step checkout, numbered 0 to 3. It loads a card design, fills linked province,
 * district and ward lists, collects card, customer and address fields, and submits an order that
 * returns an order code and a payment URL. All data lives in one CheckoutState held by a
 * MutableStateFlow, and each method replaces it with a modified copy. Choosing a province or a
 * district clears every level below it and loads the next list, and replies for an earlier choice
 * are dropped. Only nextStep runs validation, and createOrder needs a design loaded by loadDesign
 * first.
 */
package com.solvevex.presentation.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.models.District
import com.solvevex.data.models.OrderCreateRequest
import com.solvevex.data.models.Province
import com.solvevex.data.models.Ward
import com.solvevex.data.remote.ProvincesApiService
import com.solvevex.data.remote.ShopApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OrderCheckoutViewModel @Inject constructor(
    private val shopApiService: ShopApiService,
    private val provincesApiService: ProvincesApiService
) : ViewModel() {

    /**
     * The only mutable holder of screen state; every method below writes a full copy here rather
     * than changing fields in place.
     */
    private val _state = MutableStateFlow(CheckoutState())
    /**
     * Read-only view for the UI, so callers can observe but must go through the methods to change
     * anything.
     */
    val state: StateFlow<CheckoutState> = _state.asStateFlow()

    /**
     * Load design details by ID
     */
    fun loadDesign(designId: Int) {
        viewModelScope.launch {
            // The previous error is cleared as loading starts, so it is not shown beside a
            // design that a retry loads.
            _state.value = _state.value.copy(isLoading = true, error = null)

            try {
                val response = shopApiService.getDesign(designId)
                // Success needs both an HTTP 2xx and the body's own success flag; a 200 reply with
                // success false goes to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        design = response.body()?.data
                    )
                } else {
                    // The server's message is preferred, and a fixed fallback text is used when
                    // the body or its message is null.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = response.body()?.message ?: "Không thể tải thông tin sản phẩm"
                    )
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    error = e.message ?: "Lỗi kết nối"
                )
            }
        }
    }

    /**
     * Load provinces list
     */
    fun loadProvinces() {
        viewModelScope.launch {
            // The error field is not cleared here, so an earlier error stays visible while
            // provinces load.
            _state.value = _state.value.copy(isLoadingProvinces = true)

            try {
                val response = provincesApiService.getProvinces()
                // A successful reply with a null body yields an empty list rather than an error.
                if (response.isSuccessful) {
                    _state.value = _state.value.copy(
                        isLoadingProvinces = false,
                        provinces = response.body() ?: emptyList()
                    )
                } else {
                    // On failure the list keeps its previous contents and the error is shown.
                    _state.value = _state.value.copy(isLoadingProvinces = false, error = "Không thể tải danh sách tỉnh/thành")
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(isLoadingProvinces = false, error = e.message ?: "Lỗi kết nối")
            }
        }
    }

    /**
     * Select province
     */
    fun selectProvince(province: Province) {
        _state.value = _state.value.copy(
            selectedProvince = province,
            selectedDistrict = null,
            selectedWard = null,
            districts = emptyList(),
            wards = emptyList()
        )
        // The lists are cleared before this call, so the UI never shows districts of the old
        // province while the new ones load.
        loadDistricts(province.code)
    }

    /**
     * Load districts for a province
     */
    fun loadDistricts(provinceCode: String) {
        // Each call starts its own request. A reply for a province that is no longer selected is
        // dropped, flag included, so a slower earlier response cannot replace a newer list or
        // end its loading.
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingDistricts = true)

            try {
                val response = provincesApiService.getDistricts(provinceCode)
                // The check runs after the network call returns, because the user may have picked
                // another province meanwhile.
                if (_state.value.selectedProvince?.code != provinceCode) return@launch
                if (response.isSuccessful) {
                    _state.value = _state.value.copy(
                        isLoadingDistricts = false,
                        districts = response.body()?.districts ?: emptyList()
                    )
                } else {
                    // No error message is set for districts; the list stays empty as
                    // selectProvince left it.
                    _state.value = _state.value.copy(isLoadingDistricts = false)
                }
            } catch (e: Exception) {
                // An exception only ends loading, and only when it belongs to the province still
                // selected.
                if (_state.value.selectedProvince?.code == provinceCode) _state.value = _state.value.copy(isLoadingDistricts = false)
            }
        }
    }

    /**
     * Select district
     */
    fun selectDistrict(district: District) {
        _state.value = _state.value.copy(
            selectedDistrict = district,
            selectedWard = null,
            wards = emptyList()
        )
        // Same pattern as selectProvince, one level down: the ward choice and list are cleared
        // before the new load.
        loadWards(district.code)
    }

    /**
     * Load wards for a district
     */
    fun loadWards(districtCode: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoadingWards = true)

            try {
                val response = provincesApiService.getWards(districtCode)
                // Stale ward replies are dropped by comparing the district code, matching the rule
                // in loadDistricts.
                if (_state.value.selectedDistrict?.code != districtCode) return@launch
                if (response.isSuccessful) {
                    _state.value = _state.value.copy(
                        isLoadingWards = false,
                        wards = response.body()?.wards ?: emptyList()
                    )
                } else {
                    _state.value = _state.value.copy(isLoadingWards = false)
                }
            } catch (e: Exception) {
                // Failures give no error text; only the loading flag is reset for the current
                // district.
                if (_state.value.selectedDistrict?.code == districtCode) _state.value = _state.value.copy(isLoadingWards = false)
            }
        }
    }

    /**
     * Select ward
     */
    fun selectWard(ward: Ward) {
        // Wards are the last level, so nothing is cleared or loaded here.
        _state.value = _state.value.copy(selectedWard = ward)
    }

    /**
     * Update quantity
     */
    fun updateQuantity(quantity: Int) {
        // Zero or negative values are ignored; calling with 0 leaves, for example, a quantity of 2
        // unchanged.
        if (quantity > 0) {
            _state.value = _state.value.copy(quantity = quantity)
        }
    }

    /**
     * Update card info
     */
    fun updateCardInfo(displayName: String, description: String, note: String) {
        // All three card fields are replaced together; blank ones are later sent as null by
        // createOrder.
        _state.value = _state.value.copy(
            cardDisplayName = displayName,
            cardDescription = description,
            cardNote = note
        )
    }

    /**
     * Update customer info
     */
    fun updateCustomerInfo(name: String, phone: String) {
        _state.value = _state.value.copy(
            customerName = name,
            customerPhone = phone
        )
    }

    /**
     * Update address
     */
    fun updateAddress(street: String) {
        _state.value = _state.value.copy(streetAddress = street)
    }

    /**
     * Next step
     */
    fun nextStep() {
        val currentStep = _state.value.currentStep
        // Forward moves stop at step 3 and need the current step to pass validation; at step 1
        // with a blank phone the step stays 1.
        if (currentStep < 3 && validateStep(currentStep)) {
            _state.value = _state.value.copy(currentStep = currentStep + 1)
        }
    }

    /**
     * Previous step
     */
    fun previousStep() {
        val currentStep = _state.value.currentStep
        // Going back never checks anything and stops at step 0.
        if (currentStep > 0) {
            _state.value = _state.value.copy(currentStep = currentStep - 1)
        }
    }

    /**
     * Go to specific step
     */
    fun goToStep(step: Int) {
        // Jumps skip validation entirely, so step 0 can go straight to 3; values outside 0..3,
        // such as 4, are ignored.
        if (step in 0..3) {
            _state.value = _state.value.copy(currentStep = step)
        }
    }

    /**
     * Validate current step
     */
    private fun validateStep(step: Int): Boolean {
        // Only steps 1 and 2 have rules; steps 0 and 3 and any other number always pass.
        return when (step) {
            0 -> true
            1 -> _state.value.customerName.isNotBlank() && _state.value.customerPhone.isNotBlank()
            2 -> _state.value.selectedProvince != null &&
                    _state.value.selectedDistrict != null &&
                    _state.value.selectedWard != null &&
                    _state.value.streetAddress.isNotBlank()
            3 -> true
            else -> true
        }
    }

    /**
     * Create order and get payment URL
     */
    fun createOrder(onSuccess: (orderCode: String, paymentUrl: String) -> Unit) {
        viewModelScope.launch {
            val currentState = _state.value
            // Without a loaded design the coroutine ends at once: no loading flag, no error and no
            // callback.
            val design = currentState.design ?: return@launch

            // The request below is built from currentState, the snapshot taken before this write.
            _state.value = currentState.copy(isLoading = true, error = null)

            // Build full address
            val addressBuilder = StringBuilder()
            // Parts are joined street first, then ward, district and province, for example "12
            // Main St, Ward A, District B, Province C"; a missing level is skipped.
            addressBuilder.append(currentState.streetAddress)
            currentState.selectedWard?.let { addressBuilder.append(", ${it.name}") }
            currentState.selectedDistrict?.let { addressBuilder.append(", ${it.name}") }
            currentState.selectedProvince?.let { addressBuilder.append(", ${it.name}") }

            // Blank card texts become null, while missing region codes are sent as empty strings.
            val request = OrderCreateRequest(
                cardDesignId = design.id,
                quantity = currentState.quantity,
                cardDisplayName = currentState.cardDisplayName.takeIf { it.isNotBlank() },
                cardDescription = currentState.cardDescription.takeIf { it.isNotBlank() },
                cardNote = currentState.cardNote.takeIf { it.isNotBlank() },
                customerName = currentState.customerName,
                customerPhone = currentState.customerPhone,
                provinceCode = currentState.selectedProvince?.code ?: "",
                districtCode = currentState.selectedDistrict?.code ?: "",
                wardCode = currentState.selectedWard?.code ?: "",
                streetAddress = currentState.streetAddress,
                customerAddress = addressBuilder.toString()
            )

            try {
                val response = shopApiService.createOrder(request)
                // Same two-part success test as loadDesign.
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    // The result is applied to the current state, so changes made while the
                    // request ran are kept.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        orderCode = data?.orderCode ?: "",
                        paymentUrl = data?.paymentUrl ?: ""
                    )
                    // Called after the state update; a reply without data passes empty strings for
                    // both values.
                    onSuccess(data?.orderCode ?: "", data?.paymentUrl ?: "")
                } else {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = response.body()?.message ?: "Không thể tạo đơn hàng"
                    )
                }
            } catch (e: Exception) {
                // The exception's message is shown when present, otherwise a fixed
                // connection-error text.
                _state.value = _state.value.copy(
                    isLoading = false,
                    error = e.message ?: "Lỗi kết nối"
                )
            }
        }
    }
}
