/*
 * Template names used as the last dash-separated segment of the VietQR image path.
 */
package com.solvevex.utils

object VietQRTemplates {
    const val COMPACT2 = "compact2"
    const val COMPACT = "compact"
    const val QR_ONLY = "qr_only"
    const val PRINT = "print"
}
