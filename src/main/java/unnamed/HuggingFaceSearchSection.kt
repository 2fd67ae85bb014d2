/*
 * Composes a search box over a HuggingFaceSearch, the list of models it returned, and under a
 * tapped model that model's detail and file list. Every network step runs in a coroutine of the
 * composition's scope through run, which first clears the shown failure and turns any
 * non-cancellation exception into it. The screen keeps its own remembered copies of the query, the
 * model list and the picked detail, seeded from search. It writes search.query before each
 * HuggingFaceSearchRunner call, because the runner reads it.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.jalvonia.privateai.R

/** The Hugging Face model search: a query, the GGUF models it finds, and a tapped model's detail and files. */
@Composable
fun HuggingFaceSearchSection(search: HuggingFaceSearch) {
    val scope = rememberCoroutineScope()
    // This state is seeded once from search; typing changes only this state until Search copies it
    // into search.query.
    var query by remember { mutableStateOf(search.query) }
    var models by remember { mutableStateOf(search.models) }
    var picked by remember { mutableStateOf<Pair<HuggingFaceModelDetail, List<HuggingFaceFileNode>>?>(null) }
    var failure by remember { mutableStateOf<String?>(null) }
    fun run(task: suspend CoroutineScope.() -> Unit) = scope.launch {
        failure = null
        try {
            task()
        } catch (e: Exception) {
            // Cancellation is rethrown, so leaving the composition still cancels the coroutine
            // instead of showing a failure.
            if (e is CancellationException) throw e
            failure = e.message ?: e.toString()
        }
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query, { query = it }, Modifier.weight(1f), singleLine = true,
                placeholder = { Text(stringResource(R.string.search_models)) })
            TextButton({
                run {
                    search.query = query
                    HuggingFaceSearchRunner(search, 0)(this)
                    // The results are copied into state so the list recomposes, because
                    // search.models is a plain property that compose does not observe.
                    models = search.models
                    // A new search drops the detail of a model from the previous results.
                    picked = null
                }
            }) { Text(stringResource(R.string.search)) }
        }
        failure?.let { Text(stringResource(R.string.search_failed, it), color = MaterialTheme.colorScheme.error) }
        for (model in models) {
            Text(stringResource(R.string.hf_model, model.id, model.likes), Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable {
                run {
                    // The runner looks a model up by the search's query.
                    search.query = model.id
                    val detail = HuggingFaceSearchRunner(search, 1)(this) as HuggingFaceModelDetail
                    @Suppress("UNCHECKED_CAST")
                    picked = detail to HuggingFaceSearchRunner(search, 2)(this) as List<HuggingFaceFileNode>
                }
            })
            // Only the row whose id matches the picked detail shows it, so tapping another model
            // moves the detail under that model.
            picked?.takeIf { it.first.id == model.id }?.let { (detail, files) ->
                Text(stringResource(R.string.hf_model_detail, detail.author.orEmpty(), detail.downloads, detail.tags.joinToString()),
                    style = MaterialTheme.typography.bodySmall)
                // Dividing by 1e9f turns bytes into gigabytes for the string; for example,
                // 4200000000 bytes becomes 4.2.
                for (file in files) Text(stringResource(R.string.hf_file, file.path, file.size / 1e9f), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
