// Stand-in for the Hugging Face models API (huggingface.co can't be reached here): a small local HTTP server
// answering the three requests HuggingFaceApi makes from the models in hf-models.json. Start it and point the
// app's client at its url with the setting unnamed.HUGGING_FACE_URL_PROPERTY.
package stubs.hf

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class HuggingFaceServer(port: Int = 0) : AutoCloseable {
    private val models = Json.parseToJsonElement(javaClass.getResource("/hf-models.json")!!.readText()).jsonArray
        .map { it.jsonObject }
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val url get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/api/models") { answer(it) }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/models").trim('/')
        val body: JsonElement? = when {
            path.isEmpty() -> search(parameters(exchange.requestURI.rawQuery))
            path.endsWith("/tree/main") -> model(path.removeSuffix("/tree/main"))?.get("files")
            else -> model(path)?.let { JsonObject(it - "files") }
        }
        val bytes = (body ?: Json.parseToJsonElement("""{"error":"Repository not found"}""")).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun model(id: String) = models.firstOrNull { it.text("id") == id }

    // Every filter must be a tag of the model (or its pipeline tag); search is a case-insensitive part of the id.
    private fun search(parameters: List<Pair<String, String>>): JsonArray {
        val filters = parameters.filter { it.first == "filter" }.map { it.second }
        val text = parameters.lastOrNull { it.first == "search" }?.second.orEmpty()
        val sort = parameters.lastOrNull { it.first == "sort" }?.second
        val found = models.filter { model ->
            val tags = model["tags"]!!.jsonArray.map { it.jsonPrimitive.content } + model.text("pipeline_tag")
            filters.all { it in tags } && model.text("id").contains(text, ignoreCase = true)
        }.let { list -> if (sort == null) list else list.sortedBy { it[sort]?.jsonPrimitive?.longOrNull ?: 0 } }
        val ordered = if (parameters.any { it == "direction" to "-1" }) found.reversed() else found
        return JsonArray(ordered.map { JsonObject(it - "files" - "author") })
    }

    private fun JsonObject.text(key: String) = get(key)?.jsonPrimitive?.content.orEmpty()

    private fun parameters(query: String?) = query.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        val (name, value) = (it.split('=', limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
        name to value
    }
}
