/*
 * Checks the public profile page and NFC links, reached either by tapping Xem in the owner's list
 * or by launching MainActivity with an ACTION_VIEW intent for a link. The first test replaces
 * coil's image loader with one that records the requested image data and fetches nothing, so the
 * VietQR image address can be checked with no network. Profiles and card links are created through
 * TestApi before the UI is driven.
 */
package com.solvevex

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageResult
import com.solvevex.data.models.LinkNfcRequest
import com.solvevex.presentation.MainActivity
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Public profile and NFC links opened as deep links, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PublicProfileTest {
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each call starts a separate MainActivity through ActivityScenario. Callers close it with use
     * so it does not outlive the block.
     */
    private fun open(link: String) = ActivityScenario.launch<MainActivity>(
        Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, MainActivity::class.java)
    )

    /** The first test replaces coil's image loader; later tests get the default one back. */
    @After
    fun resetImageLoader() = Coil.reset()

    private fun ownerApi(): TestApi {
        // Any failure from createUser is swallowed, so ownerApi returns a client for these
        // credentials whether or not the account already existed.
        runCatching { serverRule.server.createUser("An Nguyễn", "an@example.com", "secret1") }
        return TestApi("an@example.com", "secret1")
    }

    @Test
    fun publicSlugShowsTheProfileAndABankAccountsQrDialog() {
        val images = mutableListOf<String>()
        // Records what the app asks coil to load instead of fetching it.
        Coil.setImageLoader(ImageLoader.Builder(context).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    // Interceptors run on coil's worker threads while waitUntil reads the list on
                    // the test thread, so both sides lock the list.
                    synchronized(images) { images += chain.request.data.toString() }
                    // Returning an error result ends the request without any fetch.
                    return ErrorResult(null, chain.request, IOException("not fetched in tests"))
                }
            })
        }.build())
        ownerApi().createProfile("An Nguyễn", "an-nguyen")
        compose.logIn(serverRule.server)
        compose.waitForText("/an-nguyen")
        compose.onNodeWithContentDescription("Xem").performClick()
        compose.waitForText("@an-nguyen")
        listOf("Thiết kế đồ họa tại Hà Nội", "Facebook", "Bộ nhận diện", "Vietcombank").forEach { compose.scrollTo(it) }

        compose.click("0123456789")
        compose.typeInto("Số tiền", "50000")
        compose.typeInto("Nội dung chuyển khoản", "Cafe sáng")
        // The expected address holds the bank code, the account number and the template, then
        // amount 50000, the typed memo with its space as %20 and á as UTF-8 percent bytes, and the
        // holder's name.
        val qr = "https://img.vietqr.io/image/VCB-0123456789-compact2.jpg?amount=50000&addInfo=Cafe%20s%C3%A1ng&accountName=NGUYEN%20AN"
        compose.waitUntil(TIMEOUT) { synchronized(images) { qr in images } }

        compose.click("Mở ứng dụng ngân hàng")
        assertEquals(
            "https://dl.vietqr.io/pay?app=vietcombank&bank=VCB&account=0123456789&accountName=NGUYEN%20AN&amount=50000&memo=Cafe%20s%C3%A1ng",
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString
        )
    }

    @Test
    fun unknownSlugShowsTheError() {
        open("tapcard://profile/nobody").use {
            compose.waitForText("Không tìm thấy profile")
            compose.onNodeWithText("Thử lại").assertExists()
        }
    }

    @Test
    fun nfcLinkShowsTheLinkedProfileOrSaysTheCardIsNotLinked() {
        val api = ownerApi()
        val profile = api.createProfile("An Nguyễn", "an-nguyen")
        runBlocking { api.nfc.linkNfcCard(LinkNfcRequest("NFC0001", profile.id!!)) }

        open("tapcard://nfc/NFC0001").use { compose.waitForText("@an-nguyen") }
        // The NFC route is also reached from an https link. NFC0002 is never linked, so the page
        // must say the card is unlinked instead of showing a profile.
        open("https://app.tapcard.example/nfc/NFC0002").use {
            compose.waitForText("NFC card chưa được liên kết với profile")
        }
    }
}
