/*
 * Runs the auth flows end to end on MainActivity under Robolectric, with StandInServer answering
 * the app's requests. Each test starts with an empty auth DataStore and a new server, so the app
 * opens on login unless the test logs in. Helpers from the test support file do the typing,
 * clicking and waiting. Two tests reach past the UI: one builds its own client from NetworkModule
 * to check the stored session, and one restarts the server to drop every session.
 */
package com.solvevex

import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solvevex.data.local.AuthPreferences
import com.solvevex.data.remote.UserApiService
import com.solvevex.di.NetworkModule
import com.solvevex.presentation.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in, register, forgot password, log out, start destination and forced logout, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * Orders 0 and 1 run before the activity rule, so the store is empty and the server is
     * listening when MainActivity starts.
     */
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so it returns the new server after serverRule.restart().
     */
    private val server get() = serverRule.server
    /**
     * Matches only a clickable node with this text, so onNode finds a single node even if the same
     * words also appear as plain text.
     */
    private val loginButton = hasText("Đăng nhập") and hasClickAction()

    @Test
    fun registeredUserLogsInAndLandsOnProfiles() {
        compose.logIn(server)
        compose.onNodeWithText("Cửa hàng").assertExists() // bottom bar of the tab routes

        // Tabs do not pile up: Back from any tab returns to Profiles, and Back there leaves the app.
        compose.click("Cửa hàng")
        compose.click("NFC")
        // Back is sent through the dispatcher on the UI thread, the same path a system Back press
        // takes.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Hồ sơ của tôi")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The activity finishing on Back from Profiles shows that Profiles is the root of the
        // stack.
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStaysOnLogin() {
        server.createUser("An Nguyễn", "an@example.com", "secret1")
        compose.typeInto("Email", "an@example.com")
        compose.typeInto("Mật khẩu", "wrong-pass")
        compose.click(loginButton)
        // This message comes from the server's reply, and the button still being there shows no
        // navigation happened.
        compose.waitForText("Email hoặc mật khẩu không đúng")
        compose.onNode(loginButton).assertExists()
    }

    @Test
    fun emptyFieldsCannotBeSubmitted() {
        // The button stays disabled while either field is empty.
        compose.onNode(loginButton).assertIsNotEnabled()
        compose.typeInto("Email", "an@example.com")
        compose.onNode(loginButton).assertIsNotEnabled()
    }

    @Test
    fun registerTellsTheUserAndReturnsToLogin() {
        compose.click("Chưa có tài khoản? Đăng ký")
        compose.typeInto("Họ và tên", "Bình Trần")
        compose.typeInto("Email", "binh@example.com")
        compose.typeInto("Mật khẩu", "secret2")
        compose.click(hasText("Đăng ký") and hasClickAction())
        compose.waitForText("Đăng ký thành công")
        compose.click("Đến đăng nhập")
        // logIn tolerates an existing account, so the user just registered through the app logs in
        // with the same helper.
        compose.logIn(server, "binh@example.com", "secret2")
    }

    @Test
    fun forgotPasswordReportsSuccess() {
        compose.click("Quên mật khẩu?")
        compose.typeInto("Email", "an@example.com")
        compose.click("Gửi email đặt lại mật khẩu")
        compose.waitForText("Đã gửi email đặt lại mật khẩu. Vui lòng kiểm tra hộp thư.")
    }

    @Test
    fun sessionDecidesTheStartDestinationAndLogoutEndsIt() {
        compose.logIn(server)
        // A new process builds a new client, which still has the session.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A client built from a new AuthPreferences, as a fresh process would build it, must still
        // be authorized. The 200 shows the session outlives the app's own client.
        val client = NetworkModule.provideOkHttpClient(AuthPreferences(context), context)
        val users = NetworkModule.provideRetrofit(client, NetworkModule.provideMoshi(), context).create(UserApiService::class.java)
        assertEquals(200, runBlocking { users.getCurrentUser() }.code())
        // Recreating the activity rebuilds navigation, and with a live session it must start on
        // Profiles rather than Login.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Hồ sơ của tôi")

        compose.click("Của tôi")
        compose.waitForText("an@example.com")
        compose.click("Đăng xuất")
        // The first click opens a confirmation dialog. The second click targets the dialog's
        // button, because both nodes carry the same text.
        compose.click(hasText("Đăng xuất") and hasClickAction() and hasAnyAncestor(isDialog()))
        // The login screen's link text appearing shows that logout navigated back to login.
        compose.waitForText("Quên mật khẩu?")

        // After logout, a recreated activity still starts on login, so the stored login state was
        // cleared.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Quên mật khẩu?")
        compose.onNodeWithText("Hồ sơ của tôi").assertDoesNotExist()
    }

    @Test
    fun unauthorizedReplyReturnsToLogin() {
        compose.logIn(server)
        // The new server holds no sessions, so the request made when the NFC tab loads is refused,
        // and the app must go back to login.
        serverRule.restart()
        compose.click("NFC")
        compose.waitForText("Quên mật khẩu?")
    }
}
