/*
 * Holds NfcState for the NFC screen and fills it from two API services. Every request runs in
 * viewModelScope and passes through call, which turns success into a state update and anything
 * else into the error field. linkNfcCard and unlinkNfcCard clear both notices first. On success
 * they set the message and start a fresh loadCards.
 */
package com.solvevex.presentation.nfc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.models.ApiResponse
import com.solvevex.data.models.LinkNfcRequest
import com.solvevex.data.remote.NfcApiService
import com.solvevex.data.remote.ProfileApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Cards and profiles load at creation. Linking and unlinking reload the cards when the server
 * accepts them; otherwise the server's message becomes the error.
 */
@HiltViewModel
class NfcViewModel @Inject constructor(
    private val nfcApiService: NfcApiService,
    private val profileApiService: ProfileApiService
) : ViewModel() {

    private val _state = MutableStateFlow(NfcState())
    val state: StateFlow<NfcState> = _state.asStateFlow()

    /**
     * Both loads launch together and may finish in either order, but each writes its own field, so
     * neither overwrites the other's data.
     */
    init {
        loadCards()
        loadProfiles()
    }

    fun loadCards() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            call("Không thể tải danh sách thẻ NFC", { nfcApiService.getMyNfcCards() }) { cards ->
                _state.value = _state.value.copy(cards = cards ?: emptyList())
            }
            // Reached whatever the outcome, because call catches every Exception and returns
            // normally.
            _state.value = _state.value.copy(isLoading = false)
        }
    }

    fun loadProfiles() {
        viewModelScope.launch {
            call("Không thể tải danh sách hồ sơ", { profileApiService.getProfiles() }) { profiles ->
                _state.value = _state.value.copy(profiles = profiles ?: emptyList())
            }
        }
    }

    fun linkNfcCard(nfcCode: String, profileId: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(error = null, message = null)
            call("Không thể liên kết thẻ NFC", { nfcApiService.linkNfcCard(LinkNfcRequest(nfcCode, profileId)) }) {
                _state.value = _state.value.copy(message = "Đã liên kết thẻ NFC")
                // loadCards clears error but not message, so the success notice stays while the
                // list reloads.
                loadCards()
            }
        }
    }

    fun unlinkNfcCard(id: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(error = null, message = null)
            call("Không thể hủy liên kết thẻ NFC", { nfcApiService.unlinkNfcCard(id) }) {
                _state.value = _state.value.copy(message = "Đã hủy liên kết thẻ NFC")
                loadCards()
            }
        }
    }

    /**
     * Needs an HTTP 2xx and a body whose success flag is true; any other outcome, thrown errors
     * included, sets the server's message or [fallback] as the error.
     */
    private suspend fun <T> call(
        fallback: String,
        request: suspend () -> Response<ApiResponse<T>>,
        onSuccess: (T?) -> Unit
    ) {
        try {
            val response = request()
            // Example: HTTP 200 with success false fails this test and takes the body's message.
            // HTTP 200 with success true and null data still counts as success.
            if (response.isSuccessful && response.body()?.success == true) {
                onSuccess(response.body()?.data)
            } else {
                // Retrofit's body() is null for a non-2xx response, so only a 2xx answer with
                // success false can supply its own message. Every other failure gets fallback.
                _state.value = _state.value.copy(error = response.body()?.message ?: fallback)
            }
        } catch (e: Exception) {
            _state.value = _state.value.copy(error = e.message ?: fallback)
        }
    }
}
