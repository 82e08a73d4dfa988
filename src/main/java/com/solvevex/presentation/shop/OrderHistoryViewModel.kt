/*
 * Loads the order list from the shop API and exposes it as an OrderHistoryState flow. loadOrders
 * is not called automatically, so the screen must trigger it; each call emits a loading state
 * followed by either the list or an error.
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
class OrderHistoryViewModel @Inject constructor(
    private val shopApiService: ShopApiService
) : ViewModel() {

    private val _state = MutableStateFlow(OrderHistoryState())
    val state: StateFlow<OrderHistoryState> = _state.asStateFlow()

    fun loadOrders() {
        viewModelScope.launch {
            _state.value = OrderHistoryState(isLoading = true)
            try {
                val response = shopApiService.getOrders()
                // Requires both HTTP success and a body flagged as success; a missing data list
                // becomes an empty list rather than an error.
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.value = OrderHistoryState(
                        isLoading = false,
                        orders = response.body()?.data ?: emptyList()
                    )
                } else {
                    _state.value = OrderHistoryState(
                        isLoading = false,
                        error = response.body()?.message ?: "Không thể tải danh sách đơn hàng"
                    )
                }
            } catch (e: Exception) {
                // Any thrown exception becomes the error text, with a fixed fallback when the
                // exception's message is null.
                _state.value = OrderHistoryState(
                    isLoading = false,
                    error = e.message ?: "Lỗi kết nối"
                )
            }
        }
    }
}
