/*
 * Checks how purchases move the view model's billingState. Once billing has answered, the state is
 * NOT_PURCHASED, and the test requires a launched billing flow to fail here. A purchase with state
 * 4 leaves the purchases query empty, while one with state 0 turns the state to PURCHASED.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.room.util.performSuspending
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * Builds a purchase of the all-models product from its JSON; only purchaseState varies between
     * calls.
     */
    private fun purchase(state: Int) = Purchase(
        """{"orderId":"o1","productId":"all_models_product_id","purchaseState":$state,"purchaseToken":"t1","acknowledged":true}""",
        "signature",
    )

    @Test
    fun unpaidUntilAPurchasedPurchaseIsHandled() {
        val vm = newViewModel()
        // The state reads UNKNOWN until billing answers, so the test waits before asserting on it.
        idleUntil { vm.billingState.value != PurchaseStatus.UNKNOWN }
        assertEquals(PurchaseStatus.NOT_PURCHASED, vm.billingState.value)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val billing = app().container.billingRepository.value
        assertTrue(runBlocking { billing.launchBillingFlow(activity) }.isFailure)

        runBlocking { billing.handlePurchases(listOf(purchase(4))) }
        val purchaseDao = app().container.database.value.purchaseDao()
        assertEquals(emptyList<Any>(), runBlocking { performSuspending(purchaseDao.db, true, false, QueryBlock(22)) })

        runBlocking { billing.handlePurchases(listOf(purchase(0))) }
        idleUntil { vm.billingState.value == PurchaseStatus.PURCHASED }
    }
}
