package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.Url
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/** The setting (a system property) that points the Hugging Face client at another server, e.g. http://localhost:8080. */
const val HUGGING_FACE_URL_PROPERTY = "privateai.huggingface.url"

/**
 * The HttpClient that HuggingFaceApi uses: JSON bodies, unknown keys ignored. With the setting, requests to
 * huggingface.co go to that server instead.
 */
fun huggingFaceHttpClient(baseUrl: String? = System.getProperty(HUGGING_FACE_URL_PROPERTY)): HttpClient = HttpClient(CIO) {
    install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
    if (baseUrl != null) {
        val base = Url(baseUrl)
        install(createClientPlugin("HuggingFaceRedirect") {
            onRequest { request, _ ->
                if (request.url.host == "huggingface.co") {
                    request.url.protocol = base.protocol
                    request.url.host = base.host
                    request.url.port = base.port
                }
            }
        })
    }
}
