/*
 * UI tests for linking NFC cards to profiles and unlinking them, run through MainActivity against
 * StandInServer. Each test logs in, seeds one profile through TestApi, and opens the empty NFC
 * tab. The link helper then drives the add-card dialog with a code, and the tests check what the
 * list or the screen shows after the server answers.
 */
package com.solvevex

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvevex.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NFC cards: link to a profile, refused codes, unlink, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NfcTest {
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    private fun link(code: String) {
        // The add button is an icon, so it is found by its content description.
        compose.onNodeWithContentDescription("Liên kết thẻ").performClick()
        compose.typeInto("Mã thẻ NFC (có thể lấy từ reader)", code)
        // Opens the profile picker, then chooses the profile seeded in openNfcTab.
        compose.click("Chọn hồ sơ...")
        compose.click("An Nguyễn")
        compose.click("Liên kết")
    }

    private fun openNfcTab() {
        compose.logIn(serverRule.server)
        // Seeded over the API after login, so the picker has a profile to choose.
        TestApi("an@example.com", "secret1").createProfile("An Nguyễn", "an-nguyen")
        compose.click("NFC")
        // The empty message confirms that the account starts with no cards.
        compose.waitForText("Bạn chưa liên kết thẻ NFC nào")
    }

    @Test
    fun linkedCardIsListedWithItsProfileAndUnlinkingChangesItsStatus() {
        openNfcTab()
        link("NFC0001")
        // The card's line names the profile it is now linked to.
        compose.waitForText("Hồ sơ: An Nguyễn")
        compose.onNodeWithText("Hoạt động").assertExists()

        compose.onNodeWithContentDescription("Hủy liên kết").performClick()
        // The dialog's confirm button is picked by its text, a click action and a dialog ancestor.
        compose.click(hasText("Hủy liên kết") and hasClickAction() and hasAnyAncestor(isDialog()))
        // Unlinking keeps the card in the list, now inactive and with no profile.
        compose.waitForText("Không hoạt động")
        compose.onNodeWithText("Chưa liên kết hồ sơ").assertExists()
    }

    @Test
    fun unknownCodeShowsServerMessage() {
        openNfcTab()
        // A code the server does not know, so its error message must reach the screen.
        link("NFC9999")
        compose.waitForText("Mã thẻ NFC không tồn tại")
    }
}
