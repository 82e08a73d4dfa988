/*
 * Shows the outcome of a payment from a status word and an order code. The status picks one of
 * three messages, and any status other than paid or cancelled, including an empty one, counts as
 * pending. Two buttons lead on: one to the order's detail by its code, one back to the shop.
 */
package com.solvevex.presentation.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.solvevex.presentation.components.StatusBadge
import com.solvevex.presentation.navigation.Screen

/**
 * For example, "PAID" lowercases to "paid" and shows the success message, while "failed" falls to
 * the else branch and shows the pending message.
 */
@Composable
fun OrderResultScreen(orderCode: String, status: String, navController: NavController) {
    // Matched ignoring case, like StatusBadge.
    val message = when (status.lowercase()) {
        "paid" -> "Thanh toán thành công"
        "cancelled" -> "Thanh toán đã bị hủy"
        else -> "Đơn hàng đang chờ thanh toán"
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        // The badge gets the raw status, not the lowercased copy used for the message.
        StatusBadge(status)
        // The code shown here is the same one the detail button below puts into its route.
        Text("Mã đơn hàng: $orderCode", style = MaterialTheme.typography.bodyLarge)
        Button(
            onClick = { navController.navigate(Screen.OrderDetail.createRoute(orderCode)) },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Xem đơn hàng")
        }
        OutlinedButton(
            onClick = {
                // Returns to the shop already on the back stack instead of stacking a second one.
                navController.navigate(Screen.Shop.route) {
                    // popUpTo is not inclusive here, so the shop entry stays and everything above
                    // it, this result screen included, is popped.
                    popUpTo(Screen.Shop.route)
                    launchSingleTop = true
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Về cửa hàng")
        }
    }
}
