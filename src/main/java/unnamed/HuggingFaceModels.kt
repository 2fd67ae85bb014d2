package unnamed

import kotlinx.serialization.Serializable

/** One model of a Hugging Face search result (GET /api/models). */
@Serializable
data class HuggingFaceModel(val id: String, val likes: Int = 0)

/** One entry of a model's file tree (GET /api/models/<id>/tree/main). */
@Serializable
data class HuggingFaceFileNode(val path: String, val size: Long = 0)

/** A model's detail (GET /api/models/<id>). */
@Serializable
data class HuggingFaceModelDetail(
    val id: String,
    val author: String? = null,
    val downloads: Int = 0,
    val tags: List<String> = emptyList(),
)

/** The Hugging Face model search: its query and the models the last search found. */
class HuggingFaceSearch(val api: HuggingFaceApi) {
    var query = ""
    var models: List<HuggingFaceModel> = emptyList()
        private set

    suspend fun runSearch() {
        models = api.searchModels(query)
    }
}
