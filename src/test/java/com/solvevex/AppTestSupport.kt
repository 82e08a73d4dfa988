/*
 * Shared support for the Robolectric UI tests. It provides a JUnit rule that owns StandInServer, a
 * second API client for seeding data, and ComposeTestRule helpers for waiting, typing, clicking
 * and logging in. Tests place StandInServerRule ahead of the compose rule so the server runs
 * before MainActivity starts. They use TestApi after a UI login to create data the screens then
 * load. Lookups through onNode need exactly one match, which is why callers often combine a text
 * with hasClickAction or a dialog ancestor.
 */
package com.solvevex

import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solvevex.data.models.BankAccountRequest
import com.solvevex.data.models.LoginRequest
import com.solvevex.data.models.PortfolioItemRequest
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.SocialLinkRequest
import com.solvevex.data.remote.AuthApiService
import com.solvevex.data.remote.NfcApiService
import com.solvevex.data.remote.ProfileApiService
import com.solvevex.data.remote.ShopApiService
import com.solvevex.di.NetworkModule
import com.solvevex.stubs.StandInServer
import java.net.CookieManager
import java.net.CookiePolicy
import kotlinx.coroutines.runBlocking
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource

/** Runs the stand-in server on 127.0.0.1:8089, where the app's base-URL settings point. */
class StandInServerRule : ExternalResource() {
    /**
     * restart replaces this value, so tests read it through the rule each time instead of keeping
     * the first instance.
     */
    var server = StandInServer()
        private set
    override fun before() = server.start()
    override fun after() = server.shutdown()

    /** A new server on the same port: every session the app held is gone. */
    fun restart() {
        // Shutting down first frees the port for the new server.
        server.shutdown()
        server = StandInServer().apply { start() }
    }
}

/**
 * A second client of the stand-in server, built by the app's own NetworkModule and logged in as
 * [email], that sets up data the way the app itself would send it.
 */
class TestApi(email: String, password: String) {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Uses its own client and cookie jar, so this session is separate from the app's: logging in
     * here neither logs the app in nor out.
     */
    private val retrofit = NetworkModule.provideRetrofit(
        OkHttpClient.Builder().cookieJar(JavaNetCookieJar(CookieManager(null, CookiePolicy.ACCEPT_ALL))).build(),
        NetworkModule.provideMoshi(),
        context
    )
    val profiles: ProfileApiService = retrofit.create(ProfileApiService::class.java)
    val nfc: NfcApiService = retrofit.create(NfcApiService::class.java)
    val shop: ShopApiService = retrofit.create(ShopApiService::class.java)

    init {
        // runBlocking makes the setup synchronous, so the account is logged in before the
        // constructor returns.
        val response = runBlocking {
            retrofit.create(AuthApiService::class.java).login("stand-in:$email", LoginRequest(email, password))
        }
        // Throws IllegalStateException when the body is missing or success is not true, which
        // stops the test at setup rather than at a later UI step.
        check(response.body()?.success == true) { "test login failed: ${response.body()?.message}" }
    }

    /** Creates a profile with one social link, bank account and portfolio item; returns it. */
    fun createProfile(name: String, slug: String, visibility: String = "public"): ProfileResponse = runBlocking {
        // The !! calls throw NullPointerException when the reply has no body or no data, so a
        // refused profile fails the test right here.
        profiles.createProfile(
            ProfileCreateRequest(
                name = name, slug = slug, avatar = null, description = "Thiết kế đồ họa tại Hà Nội",
                visibility = visibility, isPrimary = null,
                socialLinks = listOf(SocialLinkRequest("Facebook", "https://facebook.com/$slug")),
                bankAccounts = listOf(BankAccountRequest(bankId = 1, accountNumber = "0123456789", accountName = "NGUYEN AN")),
                portfolioItems = listOf(PortfolioItemRequest("Bộ nhận diện", "Logo và danh thiếp", null, null, true)),
                theme = null
            )
        ).body()!!.data!!
    }
}

/** A fresh DataStore for AuthPreferences' top-level delegate in every test. */
fun freshAuthPreferences() = FreshPreferencesDataStoreRule("com.solvevex.data.local.AuthPreferencesKt")

/**
 * 15 seconds, shared by waitForText and waitForNoText.
 */
const val TIMEOUT = 15_000L

/** Waits until [text] is shown, e.g. after a reply of the stand-in server; prints the screen if it never is. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
    // Polls the semantics tree until at least one node matches. With substring = true, the text
    // may also sit inside a longer string.
    waitUntil(TIMEOUT) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    // Each dialog or popup is its own root, so every root is printed, not only the activity's.
    val roots = onAllNodes(isRoot())
    repeat(roots.fetchSemanticsNodes().size) { println(roots[it].printToString()) }
    // The timeout exception stays attached as the cause.
    throw AssertionError("'$text' not shown", e)
}

/**
 * Unlike waitForText, this prints nothing on timeout and lets the ComposeTimeoutException through.
 */
fun ComposeTestRule.waitForNoText(text: String) = waitUntil(TIMEOUT) {
    onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
}

/** Types into the text field labelled [label], replacing what it holds. */
fun SemanticsNodeInteractionsProvider.typeInto(label: String, text: String) {
    // A text field's label is part of its semantics, so hasText with the label finds the field,
    // and hasSetTextAction leaves out non-editable nodes with the same text.
    onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
}

/** Clicks the node that [matcher] finds, scrolled into view first when it sits in a scrolling parent. */
fun SemanticsNodeInteractionsProvider.click(matcher: SemanticsMatcher) {
    // performScrollTo fails for a node with no scrollable parent. runCatching ignores that
    // failure, and the click still runs.
    onNode(matcher).apply { runCatching { performScrollTo() } }.performClick()
}

/**
 * Matches the exact text. When several nodes share it, onNode fails, so callers pass a combined
 * matcher instead.
 */
fun SemanticsNodeInteractionsProvider.click(text: String) = click(hasText(text))

/** Scrolls the screen's lazy list until an item showing [text] is composed. */
fun SemanticsNodeInteractionsProvider.scrollTo(text: String) {
    // Expects exactly one node on screen that can scroll to a child, and finds an item whose text
    // contains [text].
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
}

/** Logs in through the Login screen as a user the stand-in server knows, and waits for Profiles. */
fun ComposeTestRule.logIn(server: StandInServer, email: String = "an@example.com", password: String = "secret1") {
    // runCatching lets the helper run for an account that already exists, such as one just
    // registered through the app.
    runCatching { server.createUser("An Nguyễn", email, password) }
    // Waits for the login screen before typing, so the fields exist.
    waitForText("Đăng nhập")
    typeInto("Email", email)
    typeInto("Mật khẩu", password)
    // hasClickAction keeps non-clickable nodes with the same text out of the match, leaving only
    // the button.
    click(hasText("Đăng nhập") and hasClickAction())
    // The Profiles title appearing shows that login succeeded and navigation finished.
    waitForText("Hồ sơ của tôi")
}
