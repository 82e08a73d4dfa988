/*
 * Fetches one card design through the injected shop API and publishes each stage as a
 * CardDesignDetailState on a read-only StateFlow, launched in viewModelScope so it stops when the
 * ViewModel is cleared.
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
class CardDesignDetailViewModel @Inject constructor(
    private val shopApiService: ShopApiService
) : ViewModel() {

    private val _state = MutableStateFlow(CardDesignDetailState())
    val state: StateFlow<CardDesignDetailState> = _state.asStateFlow()

    fun loadDesign(designId: Int) {
        viewModelScope.launch {
            // Replaces the whole state, so any earlier design or error is dropped while loading.
            _state.value = CardDesignDetailState(isLoading = true)
            try {
                val response = shopApiService.getDesign(designId)
                // Success needs both an HTTP 2xx code and the body's own success flag; a null body
                // counts as failure.
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.value = CardDesignDetailState(
                        design = response.body()?.data
                    )
                } else {
                    _state.value = CardDesignDetailState(
                        error = response.body()?.message ?: "Không thể tải chi tiết sản phẩm"
                    )
                }
            } catch (e: Exception) {
                // Any exception from the call ends loading with its message, or a fixed fallback
                // when the message is null.
                _state.value = CardDesignDetailState(error = e.message ?: "Có lỗi xảy ra")
            }
        }
    }
}
