/*
 * Walks the shop UI from the design grid through the four checkout steps to the payment WebView,
 * then fakes the gateway's return by calling the WebView client directly. Order history is checked
 * against an order made through TestApi and marked paid on the server. openDesign leaves the first
 * design's detail page open, and the checkout test starts from there.
 */
package com.solvevex

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvevex.data.models.OrderCreateRequest
import com.solvevex.presentation.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Shop: designs, checkout to the payment page and back, order history and detail, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule(order = 0) val freshDataStore = freshAuthPreferences()
    @get:Rule(order = 1) val serverRule = StandInServerRule()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    private fun openDesign() {
        compose.logIn(serverRule.server)
        compose.click("Cửa hàng")
        compose.waitForText("Thẻ Kim Loại")
        compose.click("Thẻ Cổ Điển Đen")
        compose.waitForText("Thẻ nhựa PVC đen nhám, in logo bạc")
    }

    /**
     * Field labels also appear as plain text, so the click is limited to the clickable node. The
     * wait lets the option list load before the item is clicked.
     */
    private fun pick(field: String, item: String) {
        compose.click(hasText(field) and hasClickAction())
        compose.waitForText(item)
        compose.click(item)
    }

    @Test
    fun gridListsTheDesignsAndADesignOpens() {
        openDesign()
        // The price 199000 shows with dots grouping the thousands and a ₫ sign.
        compose.onNodeWithText("199.000 ₫").assertExists()
        compose.onNode(hasText("Đặt hàng") and hasClickAction()).assertExists()
    }

    @Test
    fun checkoutRefusesAnEmptyNameThenOrdersAndReturnsFromPaymentToResult() {
        openDesign()
        compose.click(hasText("Đặt hàng") and hasClickAction())
        compose.waitForText("Tiếp tục")
        compose.click("Tiếp tục")
        // The second Tiếp tục is pressed with name and phone empty, so checkout must stay on step
        // 2 of 4 and show the missing-information message.
        compose.click("Tiếp tục")
        compose.waitForText("Vui lòng điền đầy đủ thông tin")
        compose.onNodeWithText("Bước 2/4").assertExists()

        compose.typeInto("Họ và tên", "An Nguyễn")
        compose.typeInto("Số điện thoại", "0901234567")
        compose.click("Tiếp tục")
        pick("Tỉnh/Thành phố", "Thành phố Hà Nội")
        pick("Quận/Huyện", "Quận Ba Đình")
        pick("Phường/Xã", "Phường Phúc Xá")
        compose.typeInto("Số nhà, tên đường", "12 Lê Lợi")
        compose.click("Tiếp tục")
        compose.waitForText("12 Lê Lợi, Phường Phúc Xá, Quận Ba Đình, Thành phố Hà Nội")
        compose.click(hasText("Đặt hàng") and hasClickAction())

        compose.waitForText("Thanh toán")
        lateinit var webView: WebView
        // The WebView exists only once the payment screen composes, so the view tree under
        // decorView is searched on every poll until one turns up.
        compose.waitUntil(TIMEOUT) {
            compose.activity.window.decorView.findWebView()?.also { webView = it } != null
        }
        val paymentUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(paymentUrl, paymentUrl.startsWith("${serverRule.server.baseUrl}pay/"))

        // The gateway's page sends the browser back to its return address.
        val orderCode = paymentUrl.substringAfterLast('/')
        // WebView callbacks belong on the main thread. onPageStarted with the return address lets
        // the app read orderCode and status=cancelled from it.
        compose.runOnUiThread {
            shadowOf(webView).webViewClient.onPageStarted(
                webView, "${serverRule.server.baseUrl}payment/return?orderCode=$orderCode&status=cancelled", null
            )
        }
        compose.waitForText("Mã đơn hàng: $orderCode")
        compose.onNodeWithText("Thanh toán đã bị hủy").assertExists()

        // Checkout and the payment page are gone: Back returns to the design, not to "Đặt hàng" again.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Thẻ nhựa PVC đen nhám, in logo bạc")
        compose.onNodeWithText("Bước 4/4").assertDoesNotExist()
    }

    @Test
    fun orderHistoryListsTheOrderAndOpensItsDetail() {
        compose.logIn(serverRule.server)
        val order = runBlocking {
            TestApi("an@example.com", "secret1").shop.createOrder(
                OrderCreateRequest(
                    3, 2, "An Nguyễn", null, null, "An Nguyễn", "0901234567", "01", "001", "00001",
                    "12 Lê Lợi", "12 Lê Lợi, Phúc Xá, Ba Đình, Hà Nội"
                )
            ).body()!!.data!!
        }
        serverRule.server.markPaid(order.orderCode)

        compose.click("Cửa hàng")
        compose.onNodeWithContentDescription("Lịch sử đơn hàng").performClick()
        compose.waitForText(order.orderCode)
        compose.onNodeWithText("Đã thanh toán").assertExists()
        compose.click(order.orderCode)
        compose.waitForText("Chi tiết đơn hàng")
        // 1.198.000 ₫ is 599000, the seeded price of design 3, times the quantity 2 given in the
        // request.
        compose.waitForText("1.198.000 ₫")
        compose.onNodeWithText("12 Lê Lợi, Phúc Xá, Ba Đình, Hà Nội").assertExists()
    }
}

/**
 * Searches depth first and returns the first WebView found, or null when the tree has none.
 */
private fun View.findWebView(): WebView? =
    this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }
