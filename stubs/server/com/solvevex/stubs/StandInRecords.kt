// Stand-in for the app's REST server (not the real backend): the in-memory records the stand-in
// keeps, the seed data it starts with, and the snake_case JSON shapes it sends for them.
package com.solvevex.stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

/** A request the server turns down: [status] 200 for rule failures, 404 for missing things, 401 ... */
internal class Reject(val status: Int, message: String) : RuntimeException(message)

internal fun reject(message: String, status: Int = 200): Nothing = throw Reject(status, message)

// Reading parsed JSON bodies (Moshi gives maps, lists, strings, doubles and booleans).
internal fun Map<*, *>.str(key: String): String? = (this[key] as? String)?.trim()?.takeIf { it.isNotEmpty() }

internal fun Map<*, *>.int(key: String): Int? = when (val v = this[key]) {
    is Number -> v.toInt()
    is String -> v.trim().toIntOrNull()
    else -> null
}

internal fun Map<*, *>.bool(key: String): Boolean? = this[key] as? Boolean

internal fun Map<*, *>.maps(key: String): List<Map<*, *>>? =
    (this[key] as? List<*>)?.map { it as? Map<*, *> ?: reject("Dữ liệu gửi lên không hợp lệ", 400) }

internal class User(val id: Int, var name: String, var email: String, val password: String) {
    var phone: String? = null
    var avatar: String? = null
    var phoneVerified = false

    fun json() = mapOf(
        "id" to id, "name" to name, "email" to email, "phone" to phone,
        "avatar" to avatar, "phone_verified" to phoneVerified,
    )
}

internal class Bank(val id: Int, val name: String, val code: String, val schema: String?, val active: Boolean = true) {
    fun logo(base: String) = "${base}files/bank-${code.lowercase()}.png"

    fun json(base: String) = mapOf(
        "id" to id, "name" to name, "bank_code" to code, "deep_link_schema" to schema,
        "logo_url" to logo(base), "is_active" to active,
    )
}

internal class Design(
    val id: Int, val name: String, val description: String, val price: Int, val originalPrice: Int?,
    val sortOrder: Int, val color: String, val active: Boolean = true,
) {
    fun json(base: String) = mapOf(
        "id" to id, "name" to name, "description" to description,
        "front_image_url" to "${base}files/design-$id-front.png", "back_image_url" to "${base}files/design-$id-back.png",
        "price" to price, "original_price" to originalPrice, "is_active" to active, "sort_order" to sortOrder,
    )
}

internal class Profile(val id: Int, val userId: Int, var slug: String, var name: String, val createdAt: String) {
    var avatar: String? = null
    var description: String? = null
    var isActive = true
    var isPrimary = false
    var visibility = "public"
    var socialLinks = listOf<Map<String, Any?>>()
    var bankAccounts = listOf<Map<String, Any?>>()
    var portfolioItems = listOf<Map<String, Any?>>()
    var theme: Map<String, Any?>? = null
    var updatedAt = createdAt
    val shares = linkedMapOf<Int, String>() // user id -> shared_at

    fun json() = mapOf(
        "id" to id, "user_id" to userId, "slug" to slug, "name" to name, "avatar" to avatar,
        "description" to description, "is_active" to isActive, "is_primary" to isPrimary,
        "visibility" to visibility, "social_links" to socialLinks, "bank_accounts" to bankAccounts,
        "portfolio_items" to portfolioItems, "active_theme" to theme,
        "created_at" to createdAt, "updated_at" to updatedAt,
    )
}

internal class Order(
    val id: Int, val code: String, val userId: Int, val design: Design, val quantity: Int,
    val displayName: String?, val description: String?,
    val customerName: String, val customerPhone: String, val customerAddress: String, val createdAt: String,
) {
    val totalAmount = design.price * quantity
    var paymentStatus = "pending"
    var orderStatus = "pending"

    fun json(base: String) = mapOf(
        "id" to id, "order_code" to code, "card_design_id" to design.id, "card_design" to design.json(base),
        "quantity" to quantity, "total_amount" to totalAmount, "payment_status" to paymentStatus,
        "order_status" to orderStatus, "card_display_name" to displayName, "card_description" to description,
        "customer_name" to customerName, "customer_phone" to customerPhone,
        "customer_address" to customerAddress, "created_at" to createdAt,
    )
}

internal class NfcCard(val id: Int, val code: String, val createdAt: String) {
    var ownerId: Int? = null
    var profileId: Int? = null
    var status = "inactive"
    var linkedAt: String? = null
}

internal class StoredFile(val contentType: String, val bytes: ByteArray)

internal val SEED_BANKS = listOf(
    Bank(1, "Vietcombank", "VCB", "vietcombank"),
    Bank(2, "Techcombank", "TCB", "techcombank"),
    Bank(3, "MB Bank", "MB", "mbbank"),
    Bank(4, "BIDV", "BIDV", "bidv"),
    Bank(5, "DongA Bank", "DAB", null, active = false),
)

internal val SEED_DESIGNS = listOf(
    Design(1, "Thẻ Cổ Điển Đen", "Thẻ nhựa PVC đen nhám, in logo bạc", 199000, 299000, 1, "#222222"),
    Design(2, "Thẻ Gỗ Tre", "Thẻ gỗ tre khắc laser, thân thiện môi trường", 349000, 449000, 3, "#8B5A2B"),
    Design(3, "Thẻ Kim Loại", "Thẻ thép không gỉ mạ vàng", 599000, null, 2, "#B8860B"),
    Design(4, "Thẻ Tết 2024", "Mẫu giới hạn đã ngừng bán", 149000, 199000, 4, "#C62828", active = false),
)

internal const val NFC_SEED_COUNT = 5

/** A plain placeholder picture (card faces, bank logos) in one colour, as PNG, so every seeded image URL is served. */
internal fun png(color: String): ByteArray {
    val image = BufferedImage(340, 214, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { this.color = Color.decode(color); fillRect(0, 0, 340, 214); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
