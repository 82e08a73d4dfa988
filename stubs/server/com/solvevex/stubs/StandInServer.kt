// Stand-in for the app's REST server, for the provinces service and for the payment-gateway page:
// a small in-memory HTTP server the tests and the launcher start. It is not the real backend; what
// a real server would send by mail or SMS is printed to stdout instead.
package com.solvevex.stubs

import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.security.SecureRandom
import java.text.Normalizer
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Serves the app's JSON API, a provinces lookup, stored images and HTML payment pages from one
 * MockWebServer bound to 127.0.0.1. Users, sessions, profiles, orders, uploads and NFC cards live
 * only in this object's maps, so they are lost when the process ends. Every request runs in a
 * dispatcher that holds the instance lock, and the test helpers smsCode, markPaid and createUser
 * take the same lock, so they never see a change that is only partly applied. route picks a
 * handler by the first path segment. api answers the open calls first and requires a session
 * cookie, set by login, for all other calls. Handlers reject bad input by throwing, and the
 * dispatcher turns that into a JSON reply with success false. start must run before baseUrl is
 * read, because baseUrl is built from the bound port.
 */
class StandInServer {
    private val server = MockWebServer()
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val random = SecureRandom()
    private var boundPort = -1

    private val ids = mutableMapOf<String, Int>()
    private val users = linkedMapOf<Int, User>()
    private val sessions = mutableMapOf<String, Int>() // session cookie -> user id
    private val pendingCodes = mutableMapOf<String, String>() // phone -> code not yet used
    private val lastSms = mutableMapOf<String, String>() // phone -> last code sent
    private val profiles = linkedMapOf<Int, Profile>()
    private val orders = linkedMapOf<String, Order>()
    private val files = mutableMapOf<String, StoredFile>()
    private val banks = SEED_BANKS
    private val designs = SEED_DESIGNS
    private val cards = (1..NFC_SEED_COUNT).map { NfcCard(it, "NFC%04d".format(it), now()) }
    private val provinceData: List<Map<*, *>> by lazy {
        val text = javaClass.getResourceAsStream("/provinces.json")?.use { it.readBytes().decodeToString() }
            ?: error("provinces.json is not on the class path")
        (json.fromJson(text) as Map<*, *>).maps("provinces")!!
    }

    /** Root of the server, e.g. "http://127.0.0.1:8089/"; the app's API lives under "api/". */
    val baseUrl: String
        get() {
            check(boundPort > 0) { "StandInServer is not started" }
            return "http://127.0.0.1:$boundPort/"
        }

    init {
        ids["card"] = cards.size
        designs.forEach {
            val face = StoredFile("image/png", png(it.color))
            files["design-${it.id}-front.png"] = face
            files["design-${it.id}-back.png"] = face
        }
        val logo = StoredFile("image/png", png("#1565C0"))
        banks.forEach { files["bank-${it.code.lowercase()}.png"] = logo }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StandInServer) {
                // MockWebServer keeps every request for takeRequest(); nothing reads them here, so drop them.
                while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
                try {
                    route(request)
                } catch (e: Reject) {
                    fail(e.message ?: "", e.status)
                } catch (e: Exception) {
                    e.printStackTrace()
                    fail("Lỗi máy chủ", 500)
                }
            }
        }
    }

    fun start(port: Int = 8089) {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        boundPort = server.port
        println("[stand-in server] listening on ${baseUrl} (API ${baseUrl}api/, provinces ${baseUrl}provinces/)")
    }

    fun shutdown() = server.shutdown()

    /** The last verification code "sent" by SMS to [phone], or null. */
    fun smsCode(phone: String): String? = synchronized(this) { lastSms[phone] }

    /** What the payment gateway would report after a real payment; only tests call it. */
    fun markPaid(orderCode: String) = synchronized(this) {
        val order = orders[orderCode] ?: throw IllegalArgumentException("No order $orderCode")
        order.paymentStatus = "paid"
    }

    /** Test fixture: a registered user, as if they had signed up. */
    fun createUser(name: String, email: String, password: String) {
        synchronized(this) { addUser(name.trim(), email.trim(), password) }
    }

    // ---- routing -------------------------------------------------------------------------------

    private class Route(val method: String, val segs: List<String>) {
        private var args = emptyList<String>()

        /** True when the method matches and [pattern] ("a/ * /b", '*' = one segment) matches the path. */
        fun on(m: String, pattern: String): Boolean {
            val p = pattern.split('/')
            if (m != method || p.size != segs.size || p.indices.any { p[it] != "*" && p[it] != segs[it] }) return false
            args = p.indices.filter { p[it] == "*" }.map { segs[it] }
            return true
        }

        fun arg(i: Int) = args[i]
        fun id(i: Int) = args[i].toIntOrNull() ?: -1
    }

    private fun route(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: reject("Yêu cầu không hợp lệ", 400)
        val segs = url.pathSegments.filter { it.isNotEmpty() } // decoded, query already stripped
        val r = Route(req.method ?: "GET", segs.drop(1))
        return when (segs.firstOrNull()) {
            "api" -> api(r, req)
            "provinces" -> provinces(r)
            "files" -> file(segs.drop(1).joinToString("/"))
            "pay" -> payPage(segs.getOrNull(1))
            "payment" -> if (segs.getOrNull(1) == "return") paymentReturn(url) else fail("Không tìm thấy", 404)
            else -> fail("Không tìm thấy", 404)
        }
    }

    private fun api(r: Route, req: RecordedRequest): MockResponse {
        when { // calls open without a session
            r.on("POST", "auth/register") -> return register(body(req))
            r.on("POST", "auth/login") -> return login(req)
            r.on("POST", "auth/forgot-password") -> return forgotPassword(body(req))
            r.on("GET", "p/*") -> return publicProfile(r.arg(0))
            r.on("GET", "nfc/*") -> return nfcInfo(r.arg(0))
            r.on("GET", "shop/designs") -> return ok(designs.filter { it.active }.sortedBy { it.sortOrder }.map { it.json(baseUrl) })
            r.on("GET", "shop/designs/*") -> return ok(design(r.id(0))?.json(baseUrl) ?: reject("Không tìm thấy mẫu thẻ", 404))
            r.on("GET", "banks/active") -> return ok(banks.filter { it.active }.map { it.json(baseUrl) })
        }
        val session = sessionOf(req)
        val user = session?.let { sessions[it] }?.let { users[it] } ?: return fail("Phiên đăng nhập đã hết hạn", 401)
        return when {
            r.on("POST", "auth/logout") -> { sessions.remove(session); ok(null, "Đăng xuất thành công") }
            r.on("GET", "user/me") -> ok(user.json())
            r.on("PUT", "user/profile") -> updateUser(user, body(req))
            r.on("POST", "user/phone/send-verification") -> sendCode(body(req))
            r.on("POST", "user/phone/verify") -> verifyPhone(user, body(req))
            r.on("GET", "profiles") -> ok(profiles.values.filter { it.userId == user.id }.map { it.json() })
            r.on("GET", "profiles/edit/*") -> ok(profiles.values.find { it.userId == user.id && it.slug == r.arg(0).lowercase() }?.json() ?: reject(NO_PROFILE, 404))
            r.on("POST", "profiles") -> ok(saveProfile(user, null, body(req)).json(), "Tạo hồ sơ thành công")
            r.on("PUT", "profiles/*") -> ok(saveProfile(user, ownProfile(user, r.id(0)), body(req)).json(), "Cập nhật hồ sơ thành công")
            r.on("DELETE", "profiles/*") -> deleteProfile(ownProfile(user, r.id(0)))
            r.on("PUT", "profiles/*/theme") -> setTheme(ownProfile(user, r.id(0)), body(req))
            r.on("POST", "profiles/*/share") -> share(user, ownProfile(user, r.id(0)), body(req))
            r.on("GET", "profiles/*/shared-users") -> ok(ownProfile(user, r.id(0)).shares.map { (id, at) ->
                val u = users.getValue(id)
                mapOf("id" to u.id, "name" to u.name, "email" to u.email, "shared_at" to at)
            })
            r.on("DELETE", "profiles/*/share/*") -> {
                ownProfile(user, r.id(0)).shares.remove(r.id(1)) ?: reject("Hồ sơ chưa được chia sẻ với người dùng này", 404)
                ok(null, "Đã thu hồi quyền truy cập")
            }
            r.on("POST", "upload") -> upload(req)
            r.on("POST", "card-orders") -> createOrder(user, body(req))
            r.on("GET", "card-orders") -> ok(orders.values.filter { it.userId == user.id }.sortedByDescending { it.id }.map { it.json(baseUrl) })
            r.on("GET", "card-orders/*") -> ok(orders[r.arg(0)]?.takeIf { it.userId == user.id }?.json(baseUrl) ?: reject("Không tìm thấy đơn hàng", 404))
            r.on("POST", "user/nfc/link") -> linkCard(user, body(req))
            r.on("GET", "user/nfc/my-cards") -> ok(cards.filter { it.ownerId == user.id }.map { cardJson(it) })
            r.on("POST", "user/nfc/*/unlink") -> unlinkCard(user, r.id(0))
            else -> fail("Không tìm thấy đường dẫn", 404)
        }
    }

    // ---- replies and helpers ------------------------------------------------------------------

    private fun bare(status: Int, body: Any?) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(body))

    private fun ok(data: Any?, message: String? = null) = bare(200, mapOf("success" to true, "message" to message, "data" to data))

    private fun fail(message: String, status: Int = 200) = bare(status, mapOf("success" to false, "message" to message, "data" to null))

    private fun body(req: RecordedRequest): Map<*, *> {
        val text = req.body.readUtf8()
        if (text.isBlank()) return emptyMap<String, Any?>()
        return runCatching { json.fromJson(text) }.getOrNull() as? Map<*, *> ?: reject("Dữ liệu gửi lên không hợp lệ", 400)
    }

    private fun sessionOf(req: RecordedRequest): String? = req.headers.values("Cookie")
        .flatMap { it.split(';') }.map { it.trim() }
        .firstOrNull { it.startsWith("session=") }?.removePrefix("session=")

    private fun nextId(kind: String): Int = ids.merge(kind, 1) { a, b -> a + b }!!

    private fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    private fun findUser(email: String?): User? = users.values.find { it.email.equals(email?.trim(), ignoreCase = true) }

    private fun design(id: Int): Design? = designs.find { it.id == id && it.active }

    private fun ownProfile(user: User, id: Int): Profile = profiles[id]?.takeIf { it.userId == user.id } ?: reject(NO_PROFILE, 404)

    // ---- auth and account ---------------------------------------------------------------------

    private fun addUser(name: String?, email: String?, password: String?): User {
        if (name.isNullOrEmpty() || email.isNullOrEmpty() || password.isNullOrEmpty()) reject("Vui lòng nhập đầy đủ họ tên, email và mật khẩu")
        if (!EMAIL.matches(email)) reject("Email không hợp lệ")
        if (findUser(email) != null) reject("Email đã được sử dụng")
        return User(nextId("user"), name, email, password).also { users[it.id] = it }
    }

    private fun register(b: Map<*, *>): MockResponse {
        val user = addUser(b.str("name"), b.str("email"), b["password"] as? String)
        println("[stand-in mail] to ${user.email}: Chào mừng ${user.name} đến với TapCard")
        return ok(user.json(), "Đăng ký thành công")
    }

    private fun login(req: RecordedRequest): MockResponse {
        val b = body(req)
        val email = b.str("email")
        val password = b["password"] as? String
        if (email == null || password.isNullOrEmpty()) reject("Vui lòng nhập email và mật khẩu")
        val token = req.getHeader("firebase-token")?.trim()
        if (token == null || !token.startsWith("stand-in:") || !token.removePrefix("stand-in:").trim().equals(email, ignoreCase = true)) {
            reject("Xác thực Firebase không hợp lệ")
        }
        val user = findUser(email)?.takeIf { it.password == password } ?: reject("Email hoặc mật khẩu không đúng")
        val session = newToken()
        sessions[session] = user.id
        return ok(mapOf("user" to user.json(), "isNewUser" to false), "Đăng nhập thành công")
            .addHeader("Set-Cookie", "session=$session; Path=/; HttpOnly")
    }

    private fun forgotPassword(b: Map<*, *>): MockResponse {
        val email = b.str("email") ?: reject("Vui lòng nhập email")
        val user = findUser(email)
        if (user != null) println("[stand-in mail] to ${user.email}: Đặt lại mật khẩu TapCard, mã đặt lại: ${newToken()}")
        else println("[stand-in mail] no account for $email, nothing sent")
        return ok(null, "Đã gửi email đặt lại mật khẩu")
    }

    private fun updateUser(user: User, b: Map<*, *>): MockResponse {
        val name = b.str("name") ?: reject("Vui lòng nhập họ tên")
        val email = b.str("email") ?: reject("Vui lòng nhập email")
        val phone = b.str("phone")
        if (!EMAIL.matches(email)) reject("Email không hợp lệ")
        if (findUser(email)?.let { it !== user } == true) reject("Email đã được sử dụng")
        if (phone != null && !PHONE.matches(phone)) reject("Số điện thoại không hợp lệ")
        if (phone != user.phone) user.phoneVerified = false
        user.name = name
        user.email = email
        user.phone = phone
        if (b["avatar"] != null) user.avatar = b.str("avatar")
        return ok(user.json(), "Cập nhật thông tin thành công")
    }

    private fun sendCode(b: Map<*, *>): MockResponse {
        val phone = b.str("phone") ?: reject("Vui lòng nhập số điện thoại")
        if (!PHONE.matches(phone)) reject("Số điện thoại không hợp lệ")
        val code = "%06d".format(random.nextInt(1_000_000))
        pendingCodes[phone] = code
        lastSms[phone] = code
        println("[stand-in SMS] to $phone: code $code")
        return ok(null, "Đã gửi mã xác thực")
    }

    private fun verifyPhone(user: User, b: Map<*, *>): MockResponse {
        val phone = b.str("phone") ?: reject("Vui lòng nhập số điện thoại")
        val code = b.str("code") ?: reject("Vui lòng nhập mã xác thực")
        if (pendingCodes[phone] != code) reject("Mã xác thực không đúng")
        pendingCodes.remove(phone)
        user.phone = phone
        user.phoneVerified = true
        return ok(null, "Xác thực số điện thoại thành công")
    }

    // ---- profiles -----------------------------------------------------------------------------

    /** Creates ([existing] null) or updates a profile; everything is checked before anything changes. */
    private fun saveProfile(user: User, existing: Profile?, b: Map<*, *>): Profile {
        val name = b.str("name")
        if (name == null && (existing == null || b["name"] != null)) reject("Vui lòng nhập tên hồ sơ")
        val visibility = b.str("visibility")
        if (visibility != null && visibility !in VISIBILITIES) reject("Chế độ hiển thị không hợp lệ")
        val slug = b.str("slug")?.lowercase()
        if (slug != null) {
            if (!SLUG.matches(slug)) reject("Slug chỉ được chứa chữ thường, số, '-' và '_'")
            if (profiles.values.any { it.slug == slug && it !== existing }) reject("Slug đã được sử dụng")
        }
        val links = b.maps("social_links")?.mapIndexed { i, l ->
            mapOf(
                "id" to nextId("social_link"),
                "platform" to (l.str("platform") ?: reject("Liên kết mạng xã hội thiếu nền tảng")),
                "url" to (l.str("url") ?: reject("Liên kết mạng xã hội thiếu đường dẫn")),
                "order" to i,
            )
        }
        val accounts = b.maps("bank_accounts")?.map { a ->
            val bank = banks.find { it.id == a.int("bank_id") && it.active } ?: reject("Ngân hàng không hợp lệ")
            mapOf(
                "id" to nextId("bank_account"), "bank_id" to bank.id, "bank_name" to bank.name,
                "bank_code" to bank.code, "bank_logo" to bank.logo(baseUrl), "bank_deep_link_schema" to bank.schema,
                "account_number" to (a.str("account_number") ?: reject("Vui lòng nhập số tài khoản")),
                "account_name" to (a.str("account_name") ?: reject("Vui lòng nhập tên chủ tài khoản")),
                "is_primary" to (a.bool("is_primary") ?: false),
            )
        }
        val items = b.maps("portfolio_items")?.map { item ->
            mapOf(
                "id" to nextId("portfolio_item"),
                "title" to (item.str("title") ?: reject("Mục portfolio thiếu tiêu đề")),
                "description" to item.str("description"), "image_url" to item.str("image_url"),
                "link" to item.str("link"), "is_visible" to (item.bool("is_visible") ?: true),
            )
        }
        val theme = (b["theme"] as? Map<*, *>)?.takeIf { t -> THEME_KEYS.any { t[it] != null } }

        val p = existing ?: Profile(nextId("profile"), user.id, slug ?: uniqueSlug(name!!), name!!, now()).also {
            it.isPrimary = profiles.values.none { o -> o.userId == user.id }
            profiles[it.id] = it
        }
        name?.let { p.name = it }
        slug?.let { p.slug = it }
        if (b["avatar"] != null) p.avatar = b.str("avatar")
        if (b["description"] != null) p.description = b.str("description")
        visibility?.let { p.visibility = it }
        links?.let { p.socialLinks = it }
        accounts?.let { p.bankAccounts = it }
        items?.let { p.portfolioItems = it }
        theme?.let { p.theme = themeOf(p, it) }
        b.bool("is_primary")?.let { primary ->
            if (primary) profiles.values.filter { it.userId == p.userId }.forEach { it.isPrimary = false }
            p.isPrimary = primary
        }
        p.updatedAt = now()
        return p
    }

    /** Slug from a name: accents dropped, lowercased, other characters to '-', made unique. */
    private fun uniqueSlug(name: String): String {
        val base = Normalizer.normalize(name.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "").lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').ifEmpty { "profile" }
        var slug = base
        var n = 2
        while (profiles.values.any { it.slug == slug }) slug = "$base-${n++}"
        return slug
    }

    private fun themeOf(p: Profile, t: Map<*, *>): Map<String, Any?> =
        mapOf("id" to (p.theme?.get("id") ?: nextId("theme")), "profile_id" to p.id) +
            THEME_KEYS.associateWith { t[it]?.toString() } + ("is_active" to true)

    private fun setTheme(p: Profile, b: Map<*, *>): MockResponse {
        if (THEME_KEYS.none { b[it] != null }) reject("Giao diện không hợp lệ")
        p.theme = themeOf(p, b)
        p.updatedAt = now()
        return ok(p.theme, "Cập nhật giao diện thành công")
    }

    private fun deleteProfile(p: Profile): MockResponse {
        profiles.remove(p.id)
        cards.filter { it.profileId == p.id }.forEach { it.profileId = null; it.status = "inactive"; it.linkedAt = null }
        return ok(null, "Đã xóa hồ sơ")
    }

    private fun share(owner: User, p: Profile, b: Map<*, *>): MockResponse {
        val email = b.str("email") ?: reject("Vui lòng nhập email")
        val target = findUser(email) ?: reject("Không tìm thấy người dùng với email này")
        if (target.id == owner.id) reject("Không thể chia sẻ hồ sơ cho chính bạn")
        if (target.id in p.shares) reject("Hồ sơ đã được chia sẻ với người dùng này")
        p.shares[target.id] = now()
        println("[stand-in mail] to ${target.email}: ${owner.name} đã chia sẻ hồ sơ \"${p.name}\" (${p.slug}) với bạn")
        return ok(null, "Đã chia sẻ hồ sơ")
    }

    private fun publicProfile(slug: String): MockResponse {
        val p = profiles.values.find { it.slug == slug.lowercase() && it.isActive && it.visibility in setOf("public", "shared") }
        return ok(p?.json() ?: reject("Không tìm thấy profile", 404))
    }

    // ---- upload and files ---------------------------------------------------------------------

    private fun upload(req: RecordedRequest): MockResponse {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: reject("Vui lòng chọn ảnh")
        MultipartReader(req.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                if (PART_NAME.find(disposition)?.groupValues?.get(1) != "image") continue
                val type = part.headers["Content-Type"] ?: "application/octet-stream"
                val ext = FILE_NAME.find(disposition)?.groupValues?.get(1)?.substringAfterLast('.', "")
                    ?.lowercase()?.takeIf { it.matches(Regex("[a-z0-9]{1,5}")) }
                    ?: type.substringAfter('/').substringBefore(';').replace("jpeg", "jpg").takeIf { type.startsWith("image/") } ?: "bin"
                val name = "${newToken()}.$ext"
                files[name] = StoredFile(type, part.body.readByteArray())
                return ok(mapOf("url" to "${baseUrl}files/$name", "path" to "files/$name"), "Tải ảnh lên thành công")
            }
        }
        reject("Vui lòng chọn ảnh")
    }

    private fun file(name: String): MockResponse {
        val f = files[name] ?: return MockResponse().setResponseCode(404).setBody("Not found")
        return MockResponse().setHeader("Content-Type", f.contentType).setBody(Buffer().write(f.bytes))
    }

    // ---- NFC ----------------------------------------------------------------------------------

    private fun cardJson(c: NfcCard) = mapOf(
        "id" to c.id, "nfc_code" to c.code, "profile_id" to c.profileId,
        "profile" to c.profileId?.let { profiles[it] }?.json(), "status" to c.status,
        "linked_at" to c.linkedAt, "created_at" to c.createdAt,
    )

    private fun nfcInfo(code: String): MockResponse {
        val c = cards.find { it.code.equals(code, ignoreCase = true) } ?: reject("Mã thẻ NFC không tồn tại", 404)
        return ok(mapOf("nfc_code" to c.code, "profile" to c.profileId?.let { profiles[it] }?.json(), "status" to c.status))
    }

    private fun linkCard(user: User, b: Map<*, *>): MockResponse {
        val code = b.str("nfc_code") ?: reject("Vui lòng nhập mã thẻ NFC")
        val card = cards.find { it.code.equals(code, ignoreCase = true) } ?: reject("Mã thẻ NFC không tồn tại")
        if (card.profileId != null) reject("Thẻ NFC đã được liên kết")
        if (card.ownerId != null && card.ownerId != user.id) reject("Thẻ NFC đã thuộc về tài khoản khác")
        val profile = b.int("profile_id")?.let { profiles[it] }?.takeIf { it.userId == user.id }
            ?: reject("Hồ sơ không tồn tại hoặc không thuộc về bạn")
        card.ownerId = user.id
        card.profileId = profile.id
        card.status = "active"
        card.linkedAt = now()
        return ok(cardJson(card), "Liên kết thẻ NFC thành công")
    }

    private fun unlinkCard(user: User, id: Int): MockResponse {
        val card = cards.find { it.id == id && it.ownerId == user.id } ?: reject("Không tìm thấy thẻ NFC", 404)
        card.profileId = null
        card.status = "inactive"
        card.linkedAt = null
        return ok(cardJson(card), "Đã hủy liên kết thẻ NFC")
    }

    // ---- shop and the payment-gateway stand-in ------------------------------------------------

    private fun createOrder(user: User, b: Map<*, *>): MockResponse {
        val design = b.int("card_design_id")?.let { design(it) } ?: reject("Mẫu thẻ không tồn tại")
        val quantity = b.int("quantity") ?: 0
        if (quantity <= 0) reject("Số lượng phải lớn hơn 0")
        val name = b.str("customer_name") ?: reject("Vui lòng nhập tên người nhận")
        val phone = b.str("customer_phone") ?: reject("Vui lòng nhập số điện thoại người nhận")
        val address = b.str("customer_address") ?: reject("Vui lòng nhập địa chỉ giao hàng")
        var code: String
        do code = "TC%08d".format(random.nextInt(100_000_000)) while (code in orders)
        val order = Order(nextId("order"), code, user.id, design, quantity, b.str("card_display_name"),
            b.str("card_description"), name, phone, address, now())
        orders[code] = order
        println("[stand-in mail] to ${user.email}: Đơn hàng $code đã được tạo, tổng ${vnd(order.totalAmount)}")
        return ok(mapOf("order_code" to code, "payment_url" to "${baseUrl}pay/$code"), "Đặt hàng thành công")
    }

    private fun html(status: Int, title: String, content: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html><html lang=\"vi\"><head><meta charset=\"utf-8\"><title>$title</title></head><body>" +
            "<h1>$title</h1>$content<p><small>Cổng thanh toán thử (stand-in): không thu tiền.</small></p></body></html>")

    private fun payPage(code: String?): MockResponse {
        val o = code?.let { orders[it] } ?: return html(404, "Không tìm thấy đơn hàng", "<p>Mã đơn hàng không tồn tại.</p>")
        val back = "${baseUrl}payment/return?orderCode=${o.code}&status=${o.paymentStatus}"
        val cancel = "${baseUrl}payment/return?orderCode=${o.code}&status=cancelled"
        return html(200, "Thanh toán đơn hàng ${o.code}",
            "<p>Đơn hàng: <b>${o.code}</b> (${esc(o.design.name)} × ${o.quantity})</p>" +
                "<p>Số tiền: <b>${vnd(o.totalAmount)}</b></p><p>Trạng thái: ${statusText(o.paymentStatus)}</p>" +
                "<p><a id=\"return\" href=\"$back\">Quay lại ứng dụng</a></p><p><a id=\"cancel\" href=\"$cancel\">Hủy thanh toán</a></p>")
    }

    private fun paymentReturn(url: HttpUrl): MockResponse {
        val o = url.queryParameter("orderCode")?.let { orders[it] }
            ?: return html(404, "Không tìm thấy đơn hàng", "<p>Mã đơn hàng không tồn tại.</p>")
        if (url.queryParameter("status") == "cancelled" && o.paymentStatus == "pending") o.paymentStatus = "cancelled"
        return html(200, "Kết quả thanh toán", "<p>Đơn hàng <b>${o.code}</b>: ${statusText(o.paymentStatus)}.</p><p>Bạn có thể quay lại ứng dụng.</p>")
    }

    private fun statusText(s: String) = when (s) {
        "paid" -> "Đã thanh toán"
        "cancelled" -> "Đã hủy thanh toán"
        else -> "Đang chờ thanh toán"
    }

    private fun vnd(amount: Int) = NumberFormat.getIntegerInstance(Locale.forLanguageTag("vi-VN")).format(amount) + " ₫"

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    // ---- provinces service (bare JSON, no envelope) -------------------------------------------

    private fun provinces(r: Route): MockResponse {
        when {
            r.on("GET", "p") -> return bare(200, provinceData.map { mapOf("code" to it["code"], "name" to it["name"]) })
            r.on("GET", "p/*") -> provinceData.find { it["code"] == r.arg(0) }?.let { p ->
                val districts = p.maps("districts")!!.map { mapOf("code" to it["code"], "name" to it["name"], "province_code" to p["code"]) }
                return bare(200, mapOf("code" to p["code"], "name" to p["name"], "districts" to districts))
            }
            r.on("GET", "d/*") -> for (p in provinceData) for (d in p.maps("districts")!!) if (d["code"] == r.arg(0)) {
                val wards = d.maps("wards")!!.map { mapOf("code" to it["code"], "name" to it["name"], "district_code" to d["code"]) }
                return bare(200, mapOf("code" to d["code"], "name" to d["name"], "provinceCode" to p["code"], "wards" to wards))
            }
        }
        return bare(404, mapOf("error" to "Not found"))
    }

    private companion object {
        const val NO_PROFILE = "Không tìm thấy hồ sơ"
        val VISIBILITIES = setOf("public", "shared", "private")
        val THEME_KEYS = listOf("primary_color", "secondary_color", "background_color", "text_color", "font_family", "layout")
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val PHONE = Regex("^\\+?[0-9]{9,15}$")
        val SLUG = Regex("^[a-z0-9][a-z0-9_-]*$")
        val PART_NAME = Regex("(?:^|;)\\s*name=\"([^\"]*)\"")
        val FILE_NAME = Regex("filename=\"([^\"]*)\"")
    }
}
