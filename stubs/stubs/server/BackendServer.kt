// Stands in for the app's own backend (the services of app/network/api: AccountApi, VipApi,
// FeedbackApi, LicenseApi): a small HTTP server on this machine, accounts kept in memory, answers in
// the {code, message, data, res} envelope. Captcha texts and e-mailed codes go to its log. Orders
// stay unpaid and licence checks always refuse. It reads plain multipart parts and decrypts nothing.
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.random.Random

object BackendServer {
    private class Account(val email: String, var pwd: String, val userId: String) {
        var verified = false
    }

    private class Fail(val code: Int, msg: String) : Exception(msg)

    /** The server's log: requests, captcha texts and the "mails" with their codes. */
    @JvmField
    val log = CopyOnWriteArrayList<String>()

    @JvmField
    val feedbacks = CopyOnWriteArrayList<Map<String, String>>()

    @Volatile
    @JvmStatic
    var lastCaptcha: String? = null
        private set

    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val captchas = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, String>()
    private val tickets = ConcurrentHashMap<String, String>()
    private val orders = ConcurrentHashMap<String, String>()
    private var server: HttpServer? = null

    // products, home functions and app config, from plans.json beside this file
    private val plans: JSONObject by lazy {
        val text = BackendServer::class.java.getResourceAsStream("plans.json")?.use { String(it.readBytes()) }
            ?: File(System.getProperty("backend.plans", "stubs/stubs/server/plans.json")).readText()
        JSON.parseObject(text)
    }

    /** Starts on 127.0.0.1 with an empty backend; port 0 picks a free port. Returns the port. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): Int {
        server?.let { return it.address.port }
        listOf(accounts, tokens, refreshTokens, captchas, codes, tickets, orders).forEach { it.clear() }
        log.clear()
        feedbacks.clear()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last code mailed to [email] for [scene] ("1" register, "2" forgotten password). */
    @JvmStatic
    fun lastCode(email: String, scene: String): String? = codes["$email|$scene"]

    @JvmStatic
    fun captchaText(nonce: String): String? = captchas[nonce]

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 8080)
        println("backend stand-in on http://127.0.0.1:$port/")
    }

    private fun log(line: String) {
        log.add(line)
        println("[backend] $line")
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trim('/')
            val p = HashMap<String, String>()
            parseQuery(ex.requestURI.rawQuery, p)
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substringAfter("boundary=").trim('"'), p)
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(String(body, Charsets.UTF_8), p)
            }
            log("${ex.requestMethod} /$path ${p.keys}")
            if (path.startsWith("captcha/")) {
                return send(ex, 200, "image/png", png(captchas[path.removePrefix("captcha/").removeSuffix(".png")].orEmpty()))
            }
            if (path == "paypal/checkout") {
                // the order is never paid: the page hands the app the unpaid result
                val back = "bralarex://photo:9527?result=0"
                ex.responseHeaders.add("Location", back)
                return send(ex, 302, "text/html", "<a href=\"$back\">$back</a>".toByteArray())
            }
            val out = JSONObject()
            try {
                out["res"] = api(path, p, ex)
                out["code"] = 0
                out["message"] = "success"
            } catch (e: Fail) {
                out["code"] = e.code
                out["message"] = e.message
            }
            out["data"] = ""
            send(ex, 200, "application/json;charset=utf-8", out.toJSONString().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun api(path: String, p: Map<String, String>, ex: HttpExchange): Any? = when (path) {
        "verify/image" -> {
            val nonce = UUID.randomUUID().toString()
            val text = (1..4).joinToString("") { Random.nextInt(10).toString() }
            captchas[nonce] = text
            lastCaptcha = text
            log("captcha $nonce: $text")
            mapOf("url" to "${base(ex)}captcha/$nonce.png", "nonce" to nonce)
        }
        "register/email" -> {
            val email = need(p, "email")
            val pwd = need(p, "pwd")
            if (!captchas.remove(need(p, "nonce")).equals(need(p, "captcha"), true)) throw Fail(1000, "验证码不正确")
            if (accounts.containsKey(email)) throw Fail(1000, "该邮箱已注册，您可以直接登录")
            val account = Account(email, pwd, (100000 + accounts.size).toString())
            accounts[email] = account
            mail(email, "1")
            // no token until the mailed code has verified the account
            mapOf("userinfo" to userInfo(account))
        }
        "verify/email" -> {
            val email = need(p, "email")
            if (!accounts.containsKey(email)) throw Fail(1000, "该邮箱尚未被注册")
            mail(email, need(p, "scene"))
            null
        }
        "login/account" -> {
            val account = accounts[need(p, "email")] ?: throw Fail(1000, "该账号不存在")
            if (account.pwd != need(p, "pwd")) throw Fail(1000, "账号或密码不正确")
            val code = p["code"].orEmpty()
            if (code.isNotEmpty()) {
                if (codes["${account.email}|1"] != code) throw Fail(1000, "邮件验证码不正确")
                account.verified = true
            }
            if (!account.verified) throw Fail(1000, "该账号未验证")
            mapOf("token" to token(account), "userinfo" to userInfo(account))
        }
        "login/google" -> {
            // no Google here to ask: the open id names the account
            val email = "google:" + need(p, "open_id")
            val account = accounts.getOrPut(email) { Account(email, "", (100000 + accounts.size).toString()) }
            account.verified = true
            mapOf("token" to token(account), "userinfo" to userInfo(account))
        }
        "userinfo" -> userInfo(user(ex))
        "logout" -> {
            tokens.remove(bearer(ex))
            null
        }
        "forgot/check" -> {
            val email = need(p, "email")
            if (!accounts.containsKey(email)) throw Fail(1000, "该邮箱尚未被注册")
            if (codes["$email|2"] != need(p, "code")) throw Fail(1000, "邮件验证码不正确")
            val ticket = UUID.randomUUID().toString()
            tickets[ticket] = email
            mapOf("ticket" to ticket)
        }
        "forgot/reset" -> {
            val email = need(p, "email")
            if (tickets.remove(need(p, "ticket")) != email) throw Fail(1000, "该链接已失效")
            accounts.getValue(email).apply {
                pwd = need(p, "pwd")
                verified = true
            }
            null
        }
        "token/refresh" -> {
            val email = refreshTokens.remove(need(p, "refresh_token")) ?: throw Fail(1201, "token已过期")
            mapOf("token" to token(accounts.getValue(email)))
        }
        "feedback/add-feedback" -> {
            val entry = mapOf("question" to need(p, "question"), "contact" to need(p, "contact"))
            feedbacks.add(entry)
            log("feedback #${feedbacks.size}: $entry")
            mapOf("feedback_id" to feedbacks.size.toString())
        }
        "app-config/index" -> plans["app_config"]
        "v1/product/func-setting" -> plans["func_setting"]
        "v1/product" -> {
            val product = products().firstOrNull { it.getString("scen_code") == p["scen_code"] }
                ?: throw Fail(3001, "请求参数错误")
            val suits = product.getJSONArray("product_suits").sortedBy { (it as JSONObject).getBigDecimal("price") }
            product.clone().apply { put("product_suits", if (p["sort_rule"] == "desc") suits.reversed() else suits) }
        }
        "v1/product/get-service-time" -> {
            val now = System.currentTimeMillis() / 1000
            mapOf("now_time" to now, "time_out" to maxOf(0L, (p["end_time"]?.toLongOrNull() ?: 0L) - now))
        }
        "v2/order/create" -> {
            user(ex)
            val suitId = need(p, "suit_id")
            val suit = products().flatMap { it.getJSONArray("product_suits") }.map { it as JSONObject }
                .firstOrNull { it.getString("suit_id") == suitId } ?: throw Fail(3001, "请求参数错误")
            val orderNo = "PO${System.currentTimeMillis()}${orders.size}"
            orders[orderNo] = suitId
            log("order $orderNo: $suitId, pay type ${p["pay_type"]}")
            mapOf("order_no" to orderNo, "title" to suit.getString("suit_name"), "total" to suit.getString("price"),
                "qrcdoe_url" to "", "alipay_url" to "", "jdpay_url" to "",
                "paypal_url" to "${base(ex)}paypal/checkout?order_no=$orderNo")
        }
        "v2/order/pay-status" -> {
            user(ex)
            if (!orders.containsKey(need(p, "order_no"))) throw Fail(1001, "订单不存在")
            mapOf("pay_status" to 2)
        }
        "v2/order/expire" -> mapOf("active_status" to 0, "expire" to "0")
        // licence server: always refuses (-3: not bought)
        "auth/check", "license/save" -> mapOf("status" to -3, "license" to "", "hasNotifyError" to false, "hasNotifyAuth" to false)
        else -> throw Fail(1005, "接口不存在")
    }

    private fun products() = plans.getJSONArray("products").map { it as JSONObject }

    private fun need(p: Map<String, String>, key: String) =
        p[key]?.takeIf { it.isNotEmpty() } ?: throw Fail(3001, "请求参数错误")

    private fun bearer(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")

    private fun user(ex: HttpExchange): Account =
        tokens[bearer(ex)]?.let { accounts[it] } ?: throw Fail(1201, "token已过期")

    private fun base(ex: HttpExchange) =
        "http://${ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}"}/"

    private fun mail(email: String, scene: String) {
        val code = (1..6).joinToString("") { Random.nextInt(10).toString() }
        codes["$email|$scene"] = code
        log("mail to $email (scene $scene): your code is $code")
    }

    private fun token(account: Account): Map<String, Any> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[access] = account.email
        refreshTokens[refresh] = account.email
        val now = System.currentTimeMillis() / 1000
        return mapOf("access_token" to access, "refresh_token" to refresh, "expire_time" to now + 7200,
            "create_time" to now, "refresh_expire_time" to now + 30 * 86400)
    }

    private fun userInfo(account: Account) = mapOf("kxuid" to account.userId, "user_id" to account.userId,
        "user_nickname" to account.email, "reg_type" to 4, "has_password" to 1,
        "members" to mapOf("is_member" to 0), "accounts" to mapOf("phone" to "", "email" to account.email))

    private fun parseQuery(raw: String?, out: MutableMap<String, String>) {
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            out[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String, out: MutableMap<String, String>) {
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            out[name] = String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    // 3x5 digit glyphs, rows top to bottom, 3 bits a row
    private val FONT = intArrayOf(0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF)

    // a grey-scale PNG with the digits drawn six pixels to a glyph dot
    private fun png(text: String): ByteArray {
        val s = 6
        val w = (text.length * 4 + 1) * s
        val h = 7 * s
        val raw = ByteArrayOutputStream()
        for (y in 0 until h) {
            raw.write(0)
            for (x in 0 until w) {
                val gx = x / s - 1
                val gy = y / s - 1
                val i = gx / 4
                val on = gx >= 0 && gy in 0..4 && gx % 4 < 3 && i < text.length &&
                        (FONT[text[i] - '0'] shr (3 * (4 - gy) + 2 - gx % 4) and 1) == 1
                raw.write(if (on) 0x30 else 0xF0)
            }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val typed = type.toByteArray() + data
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(typed)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(0).put(0).put(0).put(0).array())
        chunk("IDAT", ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { it.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
