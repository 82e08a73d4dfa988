/*
 * Holds a fixed palette of preset colors, each a hex string paired with a display label.
 */
package com.solvevex.utils

object ThemeColors {
    /**
     * Each hex code is six-digit RGB with a leading '#' and no alpha.
     */
    val PRESETS = listOf(
        "#6366F1" to "Indigo",
        "#8B5CF6" to "Tím",
        "#EC4899" to "Hồng",
        "#EF4444" to "Đỏ",
        "#F59E0B" to "Cam",
        "#10B981" to "Xanh lá",
        "#3B82F6" to "Xanh dương",
        "#06B6D4" to "Cyan",
        "#64748B" to "Xám",
        "#000000" to "Đen",
        "#FFFFFF" to "Trắng"
    )
}
