/*
 * Logs in, opens the account screen from Của tôi, and checks each edit against what the UI shows
 * afterwards. openAccount waits for the user's email, so the account has loaded before any field
 * is typed into.
 */
package com.solvevex

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.solvevex.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings: the logged-in user, account update and phone verification, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    private fun openAccount() {
        compose.logIn(serverRule.server)
        compose.click("Của tôi")
        compose.waitForText("an@example.com")
        compose.click("Thông tin tài khoản")
    }

    @Test
    fun changedNameIsSavedAndShownInSettings() {
        openAccount()
        compose.typeInto("Họ và tên", "An Lê")
        compose.click("Lưu thay đổi")
        compose.waitForText("Cập nhật thành công")
        compose.onNodeWithContentDescription("Quay lại").performClick()
        compose.waitForText("An Lê")
    }

    @Test
    fun phoneIsVerifiedWithTheIssuedCodeAfterAWrongOne() {
        openAccount()
        compose.typeInto("Số điện thoại", "0901234567")
        compose.click("Gửi mã xác minh")
        compose.waitForText("Đã gửi mã xác minh đến 0901234567")
        // The code is read from the server, so the test knows the right one without the app
        // showing it.
        val code = serverRule.server.smsCode("0901234567")!!

        // Picks a code sure to differ from the issued one: an issued 000000 gets 111111, and any
        // other code, such as 482913, gets 000000.
        compose.typeInto("Mã xác minh", if (code == "000000") "111111" else "000000")
        compose.click("Xác minh")
        compose.waitForText("Mã xác thực không đúng")

        compose.typeInto("Mã xác minh", code)
        compose.click("Xác minh")
        compose.waitForText("Xác minh số điện thoại thành công")
        compose.waitForText("✓ Đã xác minh")
    }
}
