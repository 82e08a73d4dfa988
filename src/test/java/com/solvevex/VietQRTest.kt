/*
 * Checks the VietQR image URL and bank-app link builders on fixed inputs.
 */
package com.solvevex

import com.solvevex.utils.VietQRParams
import com.solvevex.utils.generateBankAppDeepLink
import com.solvevex.utils.generateVietQRUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VietQRTest {
    @Test
    fun qrUrlLeavesOutEmptyValuesAndEncodesText() {
        // A blank description counts as empty, and with nothing to add no query is appended. The
        // template defaults to compact2.
        assertEquals(
            "https://img.vietqr.io/image/VCB-123-compact2.jpg",
            generateVietQRUrl(VietQRParams("VCB", "123", description = " "))
        )
        // The & is encoded as %26 so it cannot split the query, and spaces become %20 rather than
        // +.
        assertEquals(
            "https://img.vietqr.io/image/MB-9-qr_only.jpg?amount=50000&addInfo=a%26b%20c&accountName=NGUYEN%20AN",
            generateVietQRUrl(VietQRParams("MB", "9", "qr_only", 50000, "a&b c", "NGUYEN AN"))
        )
        assertThrows(IllegalArgumentException::class.java) { generateVietQRUrl(VietQRParams(" ", "123")) }
    }

    @Test
    fun bankAppLinkNormalisesCodesAndDropsAZeroAmount() {
        assertEquals("https://dl.vietqr.io/pay?app=vcb", generateBankAppDeepLink("VCB"))
        // The app name is lowercased and the bank code uppercased. A zero amount is dropped, but
        // an empty description still leaves memo= in the link.
        assertEquals(
            "https://dl.vietqr.io/pay?app=mbbank&bank=MB&account=9&accountName=An%20Le&memo=",
            generateBankAppDeepLink("MBBank", "mb", "9", "An Le", amount = 0, description = "")
        )
    }
}
