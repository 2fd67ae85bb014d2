/*
 * Classifies a span of text with an Android TextClassifier and keeps only the latest result,
 * skipping the call when the same text and range arrive again. A mutex guards this one-entry
 * cache, while the classification runs outside the lock.
 */
package unnamed

import android.content.Context
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow

class SmartTextClassifier(private val scope: CoroutineContextHolder, private val context: Context, private val settings: NodeKind, private val localePrefs: LocalePreferences?) {
    private var classifier: TextClassifier? = null
    private val mutex = Mutex()
    private val cache = MutableStateFlow<CachedClassification?>(null)
    private val lock = Any()

    private fun getLocaleList(): LocaleList {
        // With preferences, every preferred locale is passed in stored order; without them, only
        // the first current locale from ThreadLimits.limiter is used.
        return if (localePrefs != null) {
            LocaleList(*localePrefs.locales.map(LocalePreference::locale).toTypedArray())
        } else {
            LocaleList(ThreadLimits.limiter.currentLocales().locales[0].locale)
        }
    }

    suspend fun classifyTextCached(text: CharSequence, range: Long, textClassifier: TextClassifier) {
        // Nothing to do when this text and range were already classified.
        mutex.withLock {
            val v = cache.value
            if (v != null && range == v.range && text == v.text) return
        }

        // The mutex is not held here, so callers aren't blocked; two callers with the same new
        // input may both classify it, and the later write wins.
        val result = textClassifier.classifyText(
            TextClassification.Request.Builder(text, startOf(range), endOf(range))
                .setDefaultLocales(getLocaleList())
                .build()
        )

        mutex.withLock {
            cache.value = CachedClassification(text, range, result)
        }

    }

}
