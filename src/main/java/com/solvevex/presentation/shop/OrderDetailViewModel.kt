/*
 * Fetches a single order by its code from the shop API and exposes the result as an
 * OrderDetailState flow. Each loadOrderDetail call runs in viewModelScope, emits a loading state,
 * then replaces it with either the order or an error message.
 */
package com.solvevex.presentation.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.remote.ShopApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val shopApiService: ShopApiService
) : ViewModel() {

    /**
     * Every update replaces the whole state, so the loading emission also drops any earlier order
     * or error.
     */
    private val _state = MutableStateFlow(OrderDetailState())
    val state: StateFlow<OrderDetailState> = _state.asStateFlow()

    fun loadOrderDetail(orderCode: String) {
        viewModelScope.launch {
            _state.value = OrderDetailState(isLoading = true)
            try {
                val response = shopApiService.getOrderDetail(orderCode)
                // A null body fails this check, since null is not equal to true; a success with
                // null data leaves order and error both null.
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.value = OrderDetailState(
                        isLoading = false,
                        order = response.body()?.data
                    )
                } else {
                    _state.value = OrderDetailState(
                        isLoading = false,
                        error = response.body()?.message ?: "Không thể tải chi tiết đơn hàng"
                    )
                }
            } catch (e: Exception) {
                _state.value = OrderDetailState(
                    isLoading = false,
                    error = e.message ?: "Lỗi kết nối"
                )
            }
        }
    }
}
