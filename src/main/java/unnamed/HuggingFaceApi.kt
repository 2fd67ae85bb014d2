/*
 * Wraps three GET lookups against the Hugging Face Hub on a shared Ktor client: a model search, a
 * listing of a model's main-branch files, and a model's details. Each call turns the JSON response
 * body straight into the matching type.
 */
package unnamed

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.encodeURLParameter

class HuggingFaceApi(private val client: HttpClient) {
    suspend fun searchModels(query: String): List<HuggingFaceModel> {
        // A blank query adds no search parameter, so each tag returns its full GGUF list;
        // otherwise the query is URL-encoded first.
        val searchParam = if (query.isNotBlank()) "&search=${query.encodeURLParameter()}" else ""
        val pipelineTags = listOf("text-generation", "image-text-to-text")
        
        // One request per tag, run one after another, with results joined in tag order; the
        // server's likes ordering is lost once the list is sorted by id.
        val models = pipelineTags.flatMap { tag ->
            val url = "https://huggingface.co/api/models?filter=gguf&filter=$tag&sort=likes&direction=-1$searchParam"
            val resp = client.get(url)
            val items = resp.body<List<HuggingFaceModel>>()
            Log.d("HuggingFaceApi", "URL: $url -> ${items.size} results")
            items
        }
        
        // A model can match both pipeline tags; keep only its first occurrence.
        return models.distinctBy { it.id }.sortedBy { it.id }
    }

    suspend fun getModelFiles(modelId: String): List<HuggingFaceFileNode> {
        // The model id goes into the path as given, so an id like owner/name keeps its slash.
        val url = "https://huggingface.co/api/models/$modelId/tree/main"
        Log.d("HuggingFaceApi", "Getting model files from URL: $url")
        val resp = client.get(url)
        return resp.body<List<HuggingFaceFileNode>>()
    }

    suspend fun getModelDetail(modelId: String): HuggingFaceModelDetail {
        val url = "https://huggingface.co/api/models/$modelId"
        Log.d("HuggingFaceApi", "Getting model detail from URL: $url")
        val resp = client.get(url)
        return resp.body<HuggingFaceModelDetail>()
    }
}
