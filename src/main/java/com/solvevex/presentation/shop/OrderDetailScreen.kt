/*
 * Loads one order by its code and shows a loading indicator, an error with retry, or the order's
 * details. The details cover the design image, amounts, statuses, card texts, recipient and date.
 * InfoRow lays out each label and value and is shared with the other shop screens. The view model
 * holds the state, and this screen only starts loads and maps the state to UI.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.solvevex.data.models.OrderResponse
import com.solvevex.presentation.common.ErrorView
import com.solvevex.presentation.common.LoadingIndicator
import com.solvevex.presentation.components.StatusBadge

/**
 * orderCode comes from navigation and is the only input needed to load and retry.
 */
@Composable
fun OrderDetailScreen(
    orderCode: String,
    navController: NavController,
    viewModel: OrderDetailViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()

    // Loads again only when orderCode changes.
    LaunchedEffect(orderCode) {
        viewModel.loadOrderDetail(orderCode)
    }

    Scaffold(
        topBar = { ShopTopBar("Chi tiết đơn hàng", navController) }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Copied into a local so the null check below can smart-cast it.
            val order = state.order
            // A successful load without data leaves the body empty.
            when {
                state.isLoading -> LoadingIndicator()
                state.error != null -> ErrorView(
                    message = state.error!!,
                    onRetry = { viewModel.loadOrderDetail(orderCode) }
                )
                order != null -> OrderDetail(order)
            }
        }
    }
}

@Composable
private fun OrderDetail(order: OrderResponse) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // An order without a card design shows neither an image nor a design name.
        order.cardDesign?.let { design ->
            AsyncImage(
                model = design.frontImageUrl,
                contentDescription = design.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(CARD_ASPECT_RATIO)
                    .clip(MaterialTheme.shapes.medium),
                contentScale = ContentScale.Crop
            )
            Text(design.name, style = MaterialTheme.typography.titleMedium)
        }
        InfoRow("Mã đơn hàng", order.orderCode)
        InfoRow("Số lượng", order.quantity.toString())
        // Uses the server's totalAmount rather than recomputing price × quantity.
        InfoRow("Tổng tiền", formatPrice(order.totalAmount))
        // The slot overload puts a badge where a text value would go.
        InfoRow("Thanh toán") { StatusBadge(order.paymentStatus) }
        InfoRow("Trạng thái đơn hàng") { StatusBadge(order.orderStatus) }
        // Null or blank card texts are left out.
        order.cardDisplayName?.takeIf { it.isNotBlank() }?.let { InfoRow("Tên hiển thị trên thẻ", it) }
        order.cardDescription?.takeIf { it.isNotBlank() }?.let { InfoRow("Mô tả trên thẻ", it) }
        InfoRow("Họ và tên", order.customerName)
        InfoRow("Số điện thoại", order.customerPhone)
        InfoRow("Địa chỉ", order.customerAddress)
        InfoRow("Ngày đặt", formatOrderDate(order.createdAt))
    }
}

/** A label with its value on the right; a long value wraps within the remaining width. */
@Composable
internal fun InfoRow(label: String, value: String) {
    // The text form wraps the value in an end-aligned Text and delegates to the slot form.
    InfoRow(label) { Text(value, textAlign = TextAlign.End) }
}

/**
 * The label keeps its natural width. The value box takes the remaining width through weight(1f)
 * and aligns its content to the end.
 */
@Composable
internal fun InfoRow(label: String, value: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            value()
        }
    }
}
