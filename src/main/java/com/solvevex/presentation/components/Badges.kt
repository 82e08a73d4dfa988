/*
 * Draws small rounded pill labels with Compose: Badge is the shared renderer, and StatusBadge,
 * VerifiedBadge and PrimaryBadge only pick a text and colors before handing off to it.
 * StatusBadge, VerifiedBadge and PrimaryBadge use one base color for the text and that same color
 * at 15% alpha for the fill.
 */
package com.solvevex.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Default colors are read from MaterialTheme at composition, so a caller that passes none gets the
 * theme's primary container pair.
 */
@Composable
fun Badge(
    text: String,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer
) {
    // Clip comes before background so the fill takes the 12dp rounded shape; padding after
    // background keeps the fill under the 8dp by 4dp inset.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(containerColor)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = contentColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun StatusBadge(status: String, modifier: Modifier = Modifier) {
    // Matching lowercases the input, so "Paid" and "PAID" hit the same branch; an unknown status
    // gets the default color and shows the raw string unchanged as its label.
    val (bgColor, text) = when (status.lowercase()) {
        "active" -> Color(0xFF10B981) to "Hoạt động"
        "inactive" -> Color(0xFF64748B) to "Không hoạt động"
        "pending" -> Color(0xFFF59E0B) to "Chờ xử lý"
        "processing" -> Color(0xFF3B82F6) to "Đang xử lý"
        "completed" -> Color(0xFF10B981) to "Hoàn thành"
        "cancelled" -> Color(0xFFEF4444) to "Đã hủy"
        "failed" -> Color(0xFFEF4444) to "Thất bại"
        "paid" -> Color(0xFF10B981) to "Đã thanh toán"
        "shipped" -> Color(0xFF8B5CF6) to "Đã gửi"
        "public" -> Color(0xFF3B82F6) to "Công khai"
        "private" -> Color(0xFFEF4444) to "Riêng tư"
        "shared" -> Color(0xFFF59E0B) to "Chia sẻ"
        else -> Color(0xFF64748B) to status
    }

    Badge(
        text = text,
        containerColor = bgColor.copy(alpha = 0.15f),
        contentColor = bgColor,
        modifier = modifier
    )
}

@Composable
fun VerifiedBadge(modifier: Modifier = Modifier) {
    Badge(
        text = "✓ Đã xác minh",
        containerColor = Color(0xFF10B981).copy(alpha = 0.15f),
        contentColor = Color(0xFF10B981),
        modifier = modifier
    )
}

@Composable
fun PrimaryBadge(modifier: Modifier = Modifier) {
    // Colors come from the theme's primary, so unlike VerifiedBadge's fixed color this badge
    // follows the active color scheme.
    Badge(
        text = "Chính",
        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
        contentColor = MaterialTheme.colorScheme.primary,
        modifier = modifier
    )
}
