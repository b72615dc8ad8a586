// Stand-in for the rates API that can't be had here: a small HTTP server on loopback that
// serves the data files of one folder (stubs/data holds a plain set), read anew on each request.
// The tests and the start command (README) start it and point the app at it with the system
// property dalravan.api.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class ApiStub(val dir: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** POST /api/app-open: how many opens arrived, and the sum of the n they carried. */
    val opens = AtomicInteger()
    val firstToday = AtomicInteger()
    val base get() = "http://127.0.0.1:${server.address.port}"

    init {
        for (name in listOf("rates", "banks", "gold", "silver")) {
            server.createContext("/api/$name") { ex -> reply(ex) { File(dir, "$name.json").takeIf { it.isFile }?.readText() } }
        }
        server.createContext("/api/alerts/values") { ex -> reply(ex) { alertValues() } }
        server.createContext("/api/app-open") { ex ->
            reply(ex) {
                if (ex.requestMethod == "POST") {
                    val n = JSONObject(ex.requestBody.bufferedReader().readText()).optInt("n")
                    opens.incrementAndGet(); firstToday.addAndGet(n)
                }
                JSONObject().put("opens", opens.get()).put("firstToday", firstToday.get()).toString()
            }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** EGP per unit of each alert asset, computed from rates.json: USD as fx EGP, other currencies as fx EGP / fx code, gold as local sell. */
    private fun alertValues(): String? {
        val raw = JSONObject(File(dir, "rates.json").takeIf { it.isFile }?.readText() ?: return null)
        val fx = raw.getJSONObject("fx").getJSONObject("rates")
        val egp = fx.getDouble("EGP")
        val values = JSONObject()
        values.put("USD", egp)
        for (c in listOf("SAR", "EUR", "GBP", "AED")) if (fx.has(c)) values.put(c, egp / fx.getDouble(c))
        val rows = raw.optJSONObject("local")?.optJSONObject("isagha")?.optJSONObject("rows")
        for ((key, row) in listOf("g21" to "21", "g24" to "24", "g18" to "18", "gpound" to "pound")) {
            rows?.optJSONObject(row)?.let { values.put(key, it.getDouble("sell")) }
        }
        return JSONObject().put("values", values).toString()
    }

    /** 200 with the body, or 404 when there is no data for it. */
    private fun reply(ex: HttpExchange, body: () -> String?) {
        val bytes = try { body()?.toByteArray() } catch (e: Exception) { null }
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        bytes?.let { ex.responseBody.write(it) }
        ex.close()
    }
}
