// Stand-in: the replacement of the app's backend server (not the real service). HTTP plumbing on the JDK's HttpServer.
package com.cymezo.ciweicuoti.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A reply that ends a handler early: `{success:false,error_code,error_message}`. */
class Fail(val code: Int, message: String) : Exception(message)

class Part(val name: String, val filename: String?, val bytes: ByteArray)

class Req(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>,
          val body: ByteArray, private val contentType: String) {
    val json: JsonObject by lazy {
        try { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject } catch (e: Exception) { JsonObject() }
    }
    val jsonArray by lazy { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonArray }
    val parts: List<Part> by lazy { multipart() }

    fun part(name: String) = parts.firstOrNull { it.name == name }
    fun int(k: String, def: Int = 0): Int = json[k]?.takeIf { !it.isJsonNull }?.asInt ?: def
    fun str(k: String, def: String = ""): String = json[k]?.takeIf { !it.isJsonNull }?.asString ?: def
    fun ints(k: String): List<Int> = json[k]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt } ?: emptyList()

    private fun multipart(): List<Part> {
        val b = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1) ?: return emptyList()
        val delim = "--$b".toByteArray()
        val out = ArrayList<Part>()
        var i = indexOf(body, delim, 0)
        while (i >= 0) {
            val start = i + delim.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headEnd < 0) break
            val head = String(body, start, headEnd - start, Charsets.UTF_8)
            val next = indexOf(body, delim, headEnd + 4)
            if (next < 0) break
            val data = body.copyOfRange(headEnd + 4, next - 2)      // minus the CRLF before the delimiter
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            out.add(Part(name, file, data))
            i = next
        }
        return out
    }

    private fun indexOf(a: ByteArray, p: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - p.size) {
            for (j in p.indices) if (a[i + j] != p[j]) continue@outer
            return i
        }
        return -1
    }
}

/** Raw bytes answered as they are (files, pages). */
class Raw(val bytes: ByteArray, val type: String)

/**
 * The replacement server: `Server(port).start()` listens on 127.0.0.1 (port 0 = any free port);
 * [base] is the URL the app's Constants take ("http://127.0.0.1:PORT/"), [store] the state.
 */
class Server(port: Int = 0) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val store = Store()
    val base: String get() = "http://127.0.0.1:${http.address.port}/"
    private val routes = Routes(this)
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun start(): Server {
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "server").apply { isDaemon = true } }
        http.createContext("/") { ex -> handle(ex) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            val raw = ex.requestURI.rawQuery ?: ""
            val query = raw.split("&").filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore("="); val v = it.substringAfter("=", "")
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val req = Req(ex.requestMethod.uppercase(), ex.requestURI.path.trimStart('/'), query, headers,
                ex.requestBody.readBytes(), headers["content-type"] ?: "")
            val result: Any? = try {
                synchronized(store) { routes.route(req) }
            } catch (f: Fail) {
                mapOf("success" to false, "error_code" to f.code, "error_message" to f.message)
            }
            when (result) {
                null -> send(ex, 404, "text/plain", "not found".toByteArray())
                is Raw -> send(ex, 200, result.type, result.bytes)
                else -> send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", (e.toString()).toByteArray())
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        fun ok(data: Any? = null): Map<String, Any?> =
            linkedMapOf("success" to true, "error_code" to 0, "error_message" to "", "data" to data)

    }
}
