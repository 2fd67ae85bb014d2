package unnamed

import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
internal class HuggingFaceSearchRunner(private val owner: HuggingFaceSearch, private val task: Int) : suspend (CoroutineScope) -> kotlin.Any? {
    // task selects which of the owner's tasks this block runs.
    override suspend operator fun invoke(scope: CoroutineScope): kotlin.Any? {
        return when (task) {
        0 -> {
            owner.runSearch()
        }

        1 -> {
            // The owner's query is passed as the model id.
            owner.api.getModelDetail(owner.query)
        }

        2 -> {
            owner.api.getModelFiles(owner.query)
        }

            else -> {
                // Any task other than 1 or 2 runs the search, the same as 0.
                owner.runSearch()
            }
        }
    }
}
