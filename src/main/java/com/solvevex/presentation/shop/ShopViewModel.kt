/*
 * Loads card designs from the shop API and exposes them as a ShopState flow. Unlike the order view
 * models, it starts loading in init, so designs are requested as soon as the view model is
 * created; loadDesigns can be called again to reload.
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
class ShopViewModel @Inject constructor(
    private val shopApiService: ShopApiService
) : ViewModel() {

    private val _state = MutableStateFlow(ShopState())
    val state: StateFlow<ShopState> = _state.asStateFlow()

    init {
        loadDesigns()
    }

    fun loadDesigns() {
        viewModelScope.launch {
            // Resetting to a fresh loading state clears any earlier designs and error while the
            // request runs.
            _state.value = ShopState(isLoading = true)
            try {
                val response = shopApiService.getDesigns()
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.value = ShopState(
                        isLoading = false,
                        designs = response.body()?.data ?: emptyList()
                    )
                } else {
                    // Uses the server message if the body carries one, otherwise a fixed fallback
                    // text.
                    _state.value = ShopState(
                        isLoading = false,
                        error = response.body()?.message ?: "Không thể tải danh sách thiết kế"
                    )
                }
            } catch (e: Exception) {
                _state.value = ShopState(
                    isLoading = false,
                    error = e.message ?: "Có lỗi xảy ra"
                )
            }
        }
    }
}
