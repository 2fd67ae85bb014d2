package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The purchase rows of [source] as a PurchaseStatus: PURCHASED once the one product has a row. */
class MappedFlow(private val source: Flow<*>, private val kind: Int) : Flow<PurchaseStatus> {
    override suspend fun collect(collector: FlowCollector<PurchaseStatus>) = source.collect { rows ->
        collector.emit(if ((rows as List<*>).isNotEmpty()) PurchaseStatus.PURCHASED else PurchaseStatus.NOT_PURCHASED)
    }
}
