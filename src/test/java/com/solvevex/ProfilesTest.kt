/*
 * Drives MainActivity through the profile screens under Robolectric and checks each result on
 * screen or by reading the server back through TestApi. Every test starts from fresh auth
 * preferences and the server from StandInServerRule, then logs in. withSavedProfile first creates
 * an account and a profile through the API, so the UI opens with one listed profile. Image picking
 * goes through pickImage, which has to come straight after the click that opens the picker,
 * because it answers the request the app has just started.
 */
package com.solvevex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvevex.presentation.MainActivity
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Profiles: create with uploads, edit, theme, share and revoke, delete, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    /**
     * A lower rule order wraps the higher ones in JUnit. Preferences are therefore reset and the
     * server started before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    /** Answers the image picker the app just opened with a picked image named [name]. */
    private fun pickImage(name: String) {
        val activity = compose.activity
        val uri = Uri.parse("content://com.solvevex.test/$name")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        // Takes the latest unconsumed startActivityForResult request. If the app started none,
        // request is null and the next line throws.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A saved profile, logged in on Profiles with it listed. */
    private fun withSavedProfile(): TestApi {
        // The test relies on compose.logIn signing in as this account, since the /an-nguyen check
        // needs the profile made through api to show in the logged-in list.
        serverRule.server.createUser("An Nguyễn", "an@example.com", "secret1")
        val api = TestApi("an@example.com", "secret1")
        api.createProfile("An Nguyễn", "an-nguyen")
        compose.logIn(serverRule.server)
        compose.waitForText("/an-nguyen")
        return api
    }

    @Test
    fun newProfileWithLinkBankAccountAndUploadsIsSavedListedAndPublic() {
        compose.logIn(serverRule.server)
        compose.onNodeWithContentDescription("Tạo hồ sơ").performClick()
        compose.typeInto("Tên hồ sơ", "Bình Trần")
        compose.typeInto("Đường dẫn (slug)", "binh-tran")
        compose.click("Thêm ảnh đại diện")
        pickImage("avatar.png")
        compose.waitForText("Đổi ảnh đại diện")

        compose.click("Mạng xã hội")
        compose.click("Thêm liên kết")
        compose.typeInto("Nền tảng", "Zalo")
        compose.typeInto("Liên kết", "https://zalo.me/binh")

        compose.click("Ngân hàng")
        compose.click("Thêm tài khoản")
        // Two nodes carry this text: the tab clicked above, which is selectable, and the field
        // that opens the bank list. Requiring a click action and no selectability picks the field.
        compose.click(hasText("Ngân hàng") and hasClickAction() and !isSelectable())
        compose.click("Techcombank")
        compose.typeInto("Số tài khoản", "1903456789")
        compose.typeInto("Chủ tài khoản", "TRAN BINH")

        compose.click("Dự án")
        compose.click("Thêm dự án")
        compose.typeInto("Tiêu đề", "Ảnh cưới")
        compose.click("Chọn ảnh")
        pickImage("wedding.png")

        compose.click("Lưu")
        compose.waitForText("/binh-tran")
        compose.onNodeWithContentDescription("Xem").performClick()
        compose.waitForText("@binh-tran")
        compose.onNodeWithContentDescription("Avatar").assertExists()
        // Each scrollTo needs its text on the public page, so the link, the project and the bank
        // account must all survive the save.
        listOf("Zalo", "Ảnh cưới", "Techcombank").forEach { compose.scrollTo(it) }
    }

    @Test
    fun editingChangesTheListAndThePublicPage() {
        withSavedProfile()
        compose.onNodeWithContentDescription("Sửa").performClick()
        compose.waitForText("Chỉnh sửa hồ sơ")
        // Typing only after the saved description shows means the new name is entered on the
        // loaded profile.
        compose.waitForText("Thiết kế đồ họa tại Hà Nội")
        compose.typeInto("Tên hồ sơ", "An Lê")
        compose.click("Lưu")
        compose.waitForNoText("Chỉnh sửa hồ sơ") // the editor's own field shows "An Lê" too
        compose.waitForText("An Lê")
        compose.onNodeWithContentDescription("Xem").performClick()
        compose.waitForText("@an-nguyen")
        compose.waitForText("An Lê")
    }

    @Test
    fun themeColourIsSaved() {
        val api = withSavedProfile()
        compose.onNodeWithContentDescription("Sửa").performClick()
        compose.waitForText("Thiết kế đồ họa tại Hà Nội")
        compose.click("Giao diện")
        compose.onNodeWithContentDescription("Hồng").performClick()
        // Polls the server rather than the screen: each check fetches the profile by slug and
        // compares its active theme's primary colour. A failed or empty response gives null, and
        // polling goes on until TIMEOUT.
        compose.waitUntil(TIMEOUT) {
            runBlocking { api.profiles.getProfileBySlug("an-nguyen").body()?.data?.activeTheme?.primaryColor } == "#EC4899"
        }
    }

    @Test
    fun sharingListsTheUserAndRevokingRemovesThem() {
        serverRule.server.createUser("Bình Trần", "binh@example.com", "secret2")
        withSavedProfile()
        compose.onNodeWithContentDescription("Chia sẻ").performClick()
        compose.typeInto("Email", "binh@example.com")
        compose.click("Gửi")
        compose.waitForNoText("Chia sẻ hồ sơ")

        compose.onNodeWithContentDescription("Chia sẻ").performClick()
        compose.click("Xem")
        compose.waitForText("binh@example.com")
        compose.onNodeWithContentDescription("Thu hồi").performClick()
        compose.waitForText("Chưa chia sẻ với ai")
    }

    @Test
    fun deleteRemovesTheProfile() {
        withSavedProfile()
        compose.onNodeWithContentDescription("Xóa").performClick()
        // The search is limited to the confirmation dialog, so the list's own delete control is
        // not matched.
        compose.click(hasText("Xóa") and hasAnyAncestor(isDialog()))
        compose.waitForText("Bạn chưa có hồ sơ nào")
    }
}
