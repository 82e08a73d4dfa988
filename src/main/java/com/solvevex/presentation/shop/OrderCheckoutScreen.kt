/*
 * Runs a four-step order wizard for one card design: card details, recipient, delivery address,
 * then a review. All input lives in the view model's CheckoutState. Each step reads from it and
 * writes back through the view model's update and select calls. The screen itself keeps only the
 * refusal hint and each picker's open flag. The last step creates the order and navigates to the
 * payment route, passing the payment URL as an encoded query value.
 */
package com.solvevex.presentation.shop

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

/** Titles of the steps, indexed like OrderCheckoutViewModel's currentStep. */
private val stepTitles = listOf("Thông tin thẻ", "Thông tin người nhận", "Địa chỉ giao hàng", "Xác nhận")

/**
 * Step navigation is driven entirely by state.currentStep, which must stay within 0..3 for the
 * title lookup and button rows here.
 */
@Composable
fun OrderCheckoutScreen(
    designId: Int,
    navController: NavController,
    viewModel: OrderCheckoutViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Set when "Tiếp tục" was refused; keyed on the step, so every new step starts without it.
    var showHint by remember(state.currentStep) { mutableStateOf(false) }

    // Both loads start together when the screen opens for a design id. Provinces do not wait for
    // the address step.
    LaunchedEffect(designId) {
        viewModel.loadDesign(designId)
        viewModel.loadProvinces()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Đặt hàng")
                        // Shown one-based: step 0 reads "Bước 1/4".
                        Text("Bước ${state.currentStep + 1}/4", style = MaterialTheme.typography.bodySmall)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Indexes stepTitles directly, so currentStep is expected to stay in 0..3.
            Text(
                text = stepTitles[state.currentStep],
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // else covers step 3, the review.
            when (state.currentStep) {
                0 -> CardInfoStep(state, viewModel)
                1 -> CustomerStep(state, viewModel)
                2 -> AddressStep(state, viewModel)
                else -> ReviewStep(state)
            }
            if (showHint) {
                Text("Vui lòng điền đầy đủ thông tin", color = MaterialTheme.colorScheme.error)
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The first step has no back button, so the next button alone takes the row's full
                // width.
                if (state.currentStep > 0) {
                    OutlinedButton(onClick = { viewModel.previousStep() }, modifier = Modifier.weight(1f)) {
                        Text("Quay lại")
                    }
                }
                // Steps 0–2 get "Tiếp tục", and step 3 replaces it with the order button.
                if (state.currentStep < 3) {
                    Button(
                        onClick = {
                            val step = state.currentStep
                            viewModel.nextStep()
                            // nextStep updates the state at once; an unchanged step means it refused.
                            showHint = viewModel.state.value.currentStep == step
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Tiếp tục")
                    }
                } else {
                    Button(
                        onClick = {
                            viewModel.createOrder { orderCode, paymentUrl ->
                                navController.navigate("shop/payment/$orderCode?url=${Uri.encode(paymentUrl)}")
                            }
                        },
                        enabled = !state.isLoading,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Đặt hàng")
                    }
                }
            }
        }
    }
}

@Composable
private fun CardInfoStep(state: CheckoutState, viewModel: OrderCheckoutViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Số lượng", modifier = Modifier.weight(1f))
        // The view model ignores quantities below one; the button is disabled there as well.
        OutlinedButton(
            onClick = { viewModel.updateQuantity(state.quantity - 1) },
            enabled = state.quantity > 1
        ) {
            Text("-")
        }
        Text(state.quantity.toString(), style = MaterialTheme.typography.titleMedium)
        // No upper limit is enforced on this side.
        OutlinedButton(onClick = { viewModel.updateQuantity(state.quantity + 1) }) {
            Text("+")
        }
    }
    FormField("Tên hiển thị trên thẻ", state.cardDisplayName) {
        // Each field passes the other two current values, because updateCardInfo sets all three at
        // once.
        viewModel.updateCardInfo(it, state.cardDescription, state.cardNote)
    }
    FormField("Mô tả trên thẻ", state.cardDescription) {
        viewModel.updateCardInfo(state.cardDisplayName, it, state.cardNote)
    }
    FormField("Ghi chú", state.cardNote) {
        viewModel.updateCardInfo(state.cardDisplayName, state.cardDescription, it)
    }
}

@Composable
private fun CustomerStep(state: CheckoutState, viewModel: OrderCheckoutViewModel) {
    FormField("Họ và tên", state.customerName) {
        // Same pattern: updateCustomerInfo always takes both values.
        viewModel.updateCustomerInfo(it, state.customerPhone)
    }
    FormField("Số điện thoại", state.customerPhone, KeyboardType.Phone) {
        viewModel.updateCustomerInfo(state.customerName, it)
    }
}

@Composable
private fun AddressStep(state: CheckoutState, viewModel: OrderCheckoutViewModel) {
    // The three pickers cascade. Districts open only after a province is chosen, and wards only
    // after a district.
    LocationPicker(
        label = "Tỉnh/Thành phố",
        options = state.provinces,
        selected = state.selectedProvince,
        optionName = { it.name },
        onSelect = { viewModel.selectProvince(it) },
        enabled = true,
        isLoading = state.isLoadingProvinces
    )
    LocationPicker(
        label = "Quận/Huyện",
        options = state.districts,
        selected = state.selectedDistrict,
        optionName = { it.name },
        onSelect = { viewModel.selectDistrict(it) },
        enabled = state.selectedProvince != null,
        isLoading = state.isLoadingDistricts
    )
    LocationPicker(
        label = "Phường/Xã",
        options = state.wards,
        selected = state.selectedWard,
        optionName = { it.name },
        onSelect = { viewModel.selectWard(it) },
        enabled = state.selectedDistrict != null,
        isLoading = state.isLoadingWards
    )
    FormField("Số nhà, tên đường", state.streetAddress) { viewModel.updateAddress(it) }
}

@Composable
private fun ReviewStep(state: CheckoutState) {
    // Built like the address the view model sends with the order.
    val address = listOfNotNull(
        state.streetAddress,
        state.selectedWard?.name,
        state.selectedDistrict?.name,
        state.selectedProvince?.name
    ).joinToString(", ")

    state.design?.let { InfoRow("Mẫu thẻ", it.name) }
    InfoRow("Số lượng", state.quantity.toString())
    // The total is computed here as unit price times quantity, for example 150000 × 3 = 450000,
    // before formatting.
    state.design?.let { InfoRow("Tổng tiền", formatPrice(it.price * state.quantity)) }
    // Blank card texts are left out of the review entirely.
    state.cardDisplayName.takeIf { it.isNotBlank() }?.let { InfoRow("Tên hiển thị trên thẻ", it) }
    state.cardDescription.takeIf { it.isNotBlank() }?.let { InfoRow("Mô tả trên thẻ", it) }
    state.cardNote.takeIf { it.isNotBlank() }?.let { InfoRow("Ghi chú", it) }
    InfoRow("Họ và tên", state.customerName)
    InfoRow("Số điện thoại", state.customerPhone)
    InfoRow("Địa chỉ", address)
}

/**
 * A controlled field: it shows only value, and typing takes effect when the caller's state
 * changes.
 */
@Composable
private fun FormField(
    label: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * A read-only field that opens a menu of [options]. While [enabled] is false the menu cannot open;
 * a spinner replaces the arrow while the options load.
 */
@Composable
private fun <T : Any> LocationPicker(
    label: String,
    options: List<T>,
    selected: T?,
    optionName: (T) -> String,
    onSelect: (T) -> Unit,
    enabled: Boolean,
    isLoading: Boolean
) {
    // Each picker remembers its own open flag.
    var expanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = expanded && enabled,
        onExpandedChange = { expanded = it && enabled }
    ) {
        OutlinedTextField(
            value = selected?.let(optionName).orEmpty(),
            onValueChange = {},
            readOnly = true,
            enabled = enabled,
            label = { Text(label) },
            trailingIcon = {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded && enabled)
                }
            },
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable, enabled)
                .fillMaxWidth()
        )
        ExposedDropdownMenu(
            expanded = expanded && enabled,
            onDismissRequest = { expanded = false }
        ) {
            // Empty options give an open menu with no items.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionName(option)) },
                    onClick = {
                        onSelect(option)
                        expanded = false
                    }
                )
            }
        }
    }
}
