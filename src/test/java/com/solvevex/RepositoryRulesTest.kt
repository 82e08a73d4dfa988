/*
 * Calls the three repository implementations directly against a MockWebServer. The server hands
 * out queued responses one per request in enqueue order, so each enqueue answers the call just
 * below it. The cases cover a 2xx body with success false, a non-2xx status and a success body
 * without data, and check which message each failure carries. The auth test also reads
 * AuthPreferences to confirm that the stored login changes only when a call is accepted.
 */
package com.solvevex

import androidx.test.core.app.ApplicationProvider
import com.solvevex.data.local.AuthPreferences
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.Resource
import com.solvevex.data.repository.AuthRepositoryImpl
import com.solvevex.data.repository.ProfileRepositoryImpl
import com.solvevex.data.repository.PublicProfileRepositoryImpl
import com.solvevex.stubs.FirebaseSignIn
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Success needs a 2xx and the body's success flag; otherwise the server's message or the operation's own. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    @get:Rule val freshDataStore = freshAuthPreferences()
    private val server = MockWebServer()

    /**
     * Port 0 lets the system pick a free port on the loopback address; api() reads the URL from
     * the server afterwards.
     */
    @Before fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)
    @After fun stop() = server.shutdown()

    @Test
    fun profileRepositoryFailures() = runBlocking {
        val repository = ProfileRepositoryImpl(server.api())
        val request = ProfileCreateRequest("An", null, null, null, "public", null, null, null, null, null)

        server.enqueue(json(200, """{"success":false,"message":"Slug đã được sử dụng"}"""))
        assertEquals("Slug đã được sử dụng", repository.createProfile(request).exceptionOrNull()?.message)
        // A 500 with an empty body gives the operation's own message.
        server.enqueue(json(500, ""))
        assertEquals("Không thể tải danh sách hồ sơ", repository.getProfiles().exceptionOrNull()?.message)
        server.enqueue(json(200, """{"success":true}"""))
        // A success body with no data gives an empty list here. getProfileBySlug below treats the
        // same body as a failure, and uploadImage turns null data into an empty string.
        assertEquals(emptyList<Any>(), repository.getProfiles().getOrNull())
        server.enqueue(json(200, """{"success":true}"""))
        assertTrue(repository.getProfileBySlug("an").isFailure)
        server.enqueue(json(200, """{"success":true,"data":null}"""))
        assertEquals("", repository.uploadImage(MultipartBody.Part.createFormData("image", "x")).getOrNull())
    }

    @Test
    fun publicRepositoryTellsAnUnlinkedCardFromAMissingOne() = runBlocking {
        val repository = PublicProfileRepositoryImpl(server.api())
        server.enqueue(json(200, """{"success":true,"data":{"nfc_code":"NFC0002","profile":null,"status":"inactive"}}"""))
        val unlinked = repository.getNfcProfile("NFC0002")
        // An unlinked card is a success with null data, which keeps it apart from the 404 below.
        // That 404 carries the repository's own message, not the server's x.
        assertTrue(unlinked is Resource.Success && unlinked.data == null)
        server.enqueue(json(404, """{"success":false,"message":"x"}"""))
        assertEquals("Không tìm thấy NFC card", (repository.getNfcProfile("X") as Resource.Error).message)
        server.enqueue(json(200, """{"success":true}"""))
        assertTrue(repository.getPublicProfile("an") is Resource.Error)
    }

    @Test
    fun authRepositoryKeepsTheLoginOnlyWhenTheServerAccepts() = runBlocking {
        val prefs = AuthPreferences(ApplicationProvider.getApplicationContext())
        // Each server.api() call infers its Retrofit interface from the constructor's parameter
        // type, so the two arguments are clients for different interfaces on one server.
        val repository = AuthRepositoryImpl(server.api(), server.api(), prefs, FirebaseSignIn())

        server.enqueue(json(200, """{"success":false,"message":"Email hoặc mật khẩu không đúng"}"""))
        assertEquals("Email hoặc mật khẩu không đúng", (repository.login("an@example.com", "x") as Resource.Error).message)
        assertFalse(prefs.isLoggedIn.first())

        server.enqueue(json(200, """{"success":true,"data":{"user":{"id":5,"name":"An","email":"an@example.com"}}}"""))
        assertTrue(repository.login("an@example.com", "secret1") is Resource.Success)
        assertEquals("an@example.com", prefs.userEmail.first())

        // A failed logout leaves the stored login in place. Only the successful one clears it,
        // user id included.
        server.enqueue(json(500, ""))
        assertEquals("Đăng xuất thất bại", (repository.logout() as Resource.Error).message)
        assertTrue(prefs.isLoggedIn.first())
        server.enqueue(json(200, """{"success":true}"""))
        assertTrue(repository.logout() is Resource.Success)
        assertFalse(prefs.isLoggedIn.first())
        assertNull(prefs.userId.first())
    }
}
