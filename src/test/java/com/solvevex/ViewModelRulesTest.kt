/*
 * Builds the editor and checkout view models directly over a MockWebServer and checks both what
 * they refuse and the JSON they send. Their main-thread work runs only when awaitMain idles the
 * looper under Robolectric. Calls made between a save and awaitMain therefore land before the
 * reply is applied, which is how the in-flight tests set up their race. sentBody blocks until the
 * next recorded request and reads its body as an untyped map.
 */
package com.solvevex

import com.solvevex.data.models.District
import com.solvevex.data.models.Province
import com.solvevex.data.models.Ward
import com.solvevex.data.repository.ProfileRepositoryImpl
import com.solvevex.di.NetworkModule
import com.solvevex.presentation.profile.BankAccountItem
import com.solvevex.presentation.profile.ProfileEditorViewModel
import com.solvevex.presentation.profile.SocialLinkItem
import com.solvevex.presentation.shop.OrderCheckoutViewModel
import java.net.InetAddress
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Validation in the editor and checkout view models, and the requests they build. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    private val server = MockWebServer()
    /**
     * An untyped map adapter parses every JSON number as a Double, which is why card_design_id is
     * compared with 3.0.
     */
    private val jsonMap = NetworkModule.provideMoshi().adapter(Map::class.java)

    @Before fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)
    @After fun stop() = server.shutdown()

    private fun sentBody(): Map<*, *> = jsonMap.fromJson(server.takeRequest().body.readUtf8())!!

    @Test
    fun profileEditorRefusesABlankNameAndSendsOnlyCompleteEntries() {
        val viewModel = ProfileEditorViewModel(ProfileRepositoryImpl(server.api()))
        viewModel.updateTheme(mapOf("primary_color" to "#EC4899"))
        viewModel.saveProfile()
        assertEquals("Vui lòng nhập tên hồ sơ", viewModel.state.value.error)
        // A request count of zero proves the blank name was refused before any network call.
        assertEquals(0, server.requestCount)

        server.enqueue(json(200, """{"success":true,"data":{"id":7,"slug":"an","name":"An"}}"""))
        viewModel.updateName("An")
        // Of these entries, only the second link has both platform and URL. The other link, the
        // bank account and the empty project item are incomplete and must be left out.
        viewModel.addSocialLink()
        viewModel.updateSocialLink(0, SocialLinkItem(platform = "Zalo"))
        viewModel.addSocialLink()
        viewModel.updateSocialLink(1, SocialLinkItem(platform = "Facebook", url = "https://facebook.com/an"))
        viewModel.addBankAccount()
        viewModel.updateBankAccount(0, BankAccountItem(accountNumber = "0123", accountName = "AN"))
        viewModel.addPortfolioItem()
        viewModel.saveProfile()
        awaitMain { viewModel.state.value.success }

        val created = sentBody()
        assertEquals("An", created["name"])
        assertNull(created["slug"])
        assertEquals(listOf(mapOf("platform" to "Facebook", "url" to "https://facebook.com/an")), created["social_links"])
        // A list left with no complete entries reads as null, whether the key was omitted or sent
        // as null.
        assertNull(created["bank_accounts"])
        assertNull(created["portfolio_items"])

        // Saved once, the next save updates that profile.
        server.enqueue(json(200, """{"success":true,"data":{"id":7,"slug":"an","name":"An Lê"}}"""))
        viewModel.updateName("An Lê")
        viewModel.saveProfile()
        awaitMain { viewModel.state.value.profile?.name == "An Lê" }
        // The id 7 from the first reply is kept, so the second save goes out as a PUT to that
        // profile.
        assertEquals("PUT /profiles/7", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun profileEditorKeepsEditsMadeWhileASaveIsInFlight() {
        val viewModel = ProfileEditorViewModel(ProfileRepositoryImpl(server.api()))
        server.enqueue(json(200, """{"success":true,"data":{"id":7,"slug":"an","name":"An"}}"""))
        viewModel.updateName("An")
        viewModel.saveProfile()
        viewModel.updateDescription("Thiết kế")
        awaitMain { viewModel.state.value.success }
        // The description typed while the save was in flight survives the reply instead of being
        // reset to the saved value.
        assertEquals("Thiết kế", viewModel.state.value.description)

        server.enqueue(json(500, """{"success":false,"message":"Lỗi máy chủ"}"""))
        viewModel.saveProfile()
        viewModel.updateName("An Lê")
        awaitMain { viewModel.state.value.error != null }
        // A failed save keeps the name typed during it, reports an error and clears isSaving.
        assertEquals("An Lê", viewModel.state.value.name)
        assertEquals(false, viewModel.state.value.isSaving)
    }

    @Test
    fun checkoutRefusesIncompleteStepsAndOrdersWithTheBuiltAddress() {
        server.answer(
            mapOf(
                "/shop/designs/3" to """{"success":true,"data":{"id":3,"name":"Thẻ vàng","price":599000}}""",
                "/p/01" to """{"code":"01","name":"Hà Nội","districts":[]}""",
                "/d/001" to """{"code":"001","name":"Ba Đình","provinceCode":"01","wards":[]}""",
                "/card-orders" to """{"success":true,"data":{"order_code":"TC00000001","payment_url":"http://pay/TC00000001"}}"""
            )
        )
        val viewModel = OrderCheckoutViewModel(server.api(), server.api())
        viewModel.loadDesign(3)
        awaitMain { viewModel.state.value.design != null }

        viewModel.nextStep()
        viewModel.nextStep()
        // The second nextStep is refused because the customer info is empty, so the step stays at
        // 1.
        assertEquals(1, viewModel.state.value.currentStep)
        viewModel.updateCustomerInfo("An", "0901234567")
        viewModel.nextStep()
        viewModel.updateAddress("12 Lê Lợi")
        viewModel.selectProvince(Province("01", "Hà Nội"))
        viewModel.selectDistrict(District("001", "Ba Đình", "01"))
        viewModel.nextStep()
        // Province and district are not enough; without a ward the step stays at 2.
        assertEquals(2, viewModel.state.value.currentStep)
        viewModel.selectWard(Ward("00001", "Phúc Xá", "001"))
        viewModel.nextStep()
        assertEquals(3, viewModel.state.value.currentStep)

        var paymentUrl: String? = null
        viewModel.createOrder { _, url -> paymentUrl = url }
        awaitMain { paymentUrl != null }
        assertEquals("http://pay/TC00000001", paymentUrl)
        // Skips the design and location lookups recorded earlier and takes the first request to
        // /card-orders.
        val order = generateSequence { server.takeRequest() }.first { it.path == "/card-orders" }
        val sent = jsonMap.fromJson(order.body.readUtf8())!!
        assertEquals(3.0, sent["card_design_id"])
        // The address is the street, ward, district and province names joined by commas.
        assertEquals("12 Lê Lợi, Phúc Xá, Ba Đình, Hà Nội", sent["customer_address"])
        assertEquals("00001", sent["ward_code"])

        // A new province drops the district and ward chosen for the old one.
        viewModel.selectProvince(Province("48", "Đà Nẵng"))
        assertNull(viewModel.state.value.selectedDistrict)
        assertNull(viewModel.state.value.selectedWard)
    }
}
