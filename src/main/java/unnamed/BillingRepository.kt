/*
 * Sells a single one-time in-app product through Play Billing and mirrors what the user owns into
 * the local purchases table. The constructor opens the billing connection and publishes its status
 * in connectionState. launchBillingFlow looks up the product details once, caches them and opens
 * the purchase screen. Play then reports through onPurchasesUpdated, which passes successful
 * results to handlePurchases: each non-pending purchase is written to the database, acknowledged
 * if needed, and written again once acknowledgement succeeds. purchasesFlow reads the same table
 * back as a stream.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.jalvonia.privateai.App
import us.jalvonia.privateai.models.db.PurchaseRecord
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingRepository(app: App, private val purchaseDao: PurchaseDao) : PurchasesUpdatedListener {
    private val logTag = "Billing"
    val modelProductIdKey = "all_models_product_id"
    /**
     * Passing this as the listener routes every purchase update to onPurchasesUpdated. Enabling
     * pending purchases for one-time products lets purchases arrive in the PENDING state, which
     * handlePurchases skips.
     */
    val billingClient =
        BillingClient.newBuilder(app)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .setListener(this)
            .build()

    /**
     * Built on Room's createFlow over the purchases table, so it emits again whenever
     * handlePurchases writes there.
     */
    val purchasesFlow = MappedFlow(
        createFlow(purchaseDao.db, false, arrayOf("purchases"), QueryBlock(22)),
        0,
    )

    /**
     * Starts false, so collectors see a disconnected client until onBillingSetupFinished reports
     * OK; a disconnect sets it back to false.
     */
    val connectionState = MutableStateFlow(false)

    init {
        // The connection starts during construction; billingClient is declared above this block,
        // so it is already built when this runs.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Log.d(logTag, "onBillingSetupFinished $result")
                connectionState.value = result.responseCode == BillingClient.BillingResponseCode.OK
            }

            override fun onBillingServiceDisconnected() {
                connectionState.value = false
            }
        })
    }

    /// Cached product from Google Play
    @Volatile
    private var cachedProductDetails: ProductDetails? = null

    /**
     * Asks Play for the one product named by modelProductIdKey and turns the callback into a
     * suspend result. Only the first entry of the returned list is used, and a non-OK code and an
     * empty list lead to the same failure.
     */
    private suspend fun fetchProductDetails(): Result<ProductDetails> =
        withContext(Dispatchers.IO) {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(modelProductIdKey)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
            )
            val productsDetailsQueryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            suspendCoroutine<Result<ProductDetails>> { continuation ->
                billingClient.queryProductDetailsAsync(productsDetailsQueryParams) { billingResult, productDetailsResult ->
                    val productDetailsList = productDetailsResult.productDetailsList
                    if (billingResult.responseCode == 0 && productDetailsList.isNotEmpty()) {
                        continuation.resume(Result.success(productDetailsList[0]))
                    } else {
                        continuation.resume(Result.failure(IllegalStateException("Cannot fetch the product details")))
                    }
                }
            }
        }

    /**
     * Success means the purchase screen was opened, not that anything was bought; the outcome
     * arrives later through onPurchasesUpdated. A failed fetch leaves the cache empty, so the next
     * call tries again, while a cached product is reused as is.
     */
    suspend fun launchBillingFlow(activity: Activity): Result<Boolean> {
        val details = cachedProductDetails ?: run {
            val fetchResult = fetchProductDetails()
            if (fetchResult.isFailure) {
                Log.e(logTag, "Cannot get product details")
                return Result.failure(
                    fetchResult.exceptionOrNull() ?: IllegalStateException("Cannot get product details")
                )
            }
            fetchResult.getOrThrow().also { cachedProductDetails = it }
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .build()
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)

        Log.d(logTag, "billing result $billingResult")

        // Code 0 is BillingResponseCode.OK; any other code becomes a failure that carries the code
        // and the debug message.
        return when (billingResult.responseCode) {
            0 -> Result.success(true)
            else -> Result.failure(
                IllegalStateException(
                    "Cannot launch billing: " +
                            "error code ${billingResult.responseCode}, message ${billingResult.debugMessage}"
                )
            )
        }
    }

    /**
     * A null list means there is nothing to do. Purchases are handled one after another, and each
     * acknowledgement is awaited before the next purchase starts.
     */
    suspend fun handlePurchases(purchases: List<Purchase>?) {
        Log.d(logTag, "handlePurchases")
        if (purchases == null) {
            return
        }
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // pending purchases are skipped
                continue
            }
            Log.d(logTag, "Found purchased products: " + purchase.products)

            for (purchasedProductId in purchase.products) {
                // Runs a writable transaction with one record per product id, before any
                // acknowledgement, so the product is stored even if acknowledgement later fails.
                performSuspending(
                    purchaseDao.db,
                    false,
                    true,
                    WriteBlock(
                        12,
                        purchaseDao,
                        PurchaseRecord(purchasedProductId, purchase.isAcknowledged),
                    ),
                )
            }

            if (!purchase.isAcknowledged) {
                Log.d(logTag, "acknowledgePurchase")
                val ackPurchase = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // The deferred turns the acknowledge callback into a suspension point, so the
                // database update below waits for Play's answer.
                val ackPurchaseResult = CompletableDeferred<BillingResult>()
                billingClient.acknowledgePurchase(ackPurchase) { ackPurchaseResult.complete(it) }
                val ackResult = ackPurchaseResult.await()
                Log.d(logTag, "onAcknowledgeResult $ackResult, purchases $purchases")
                // Only an OK result updates the stored records. On failure they keep the
                // unacknowledged flag written above, and acknowledgement is tried again the next
                // time this purchase is handled.
                if (ackResult.responseCode == 0) {
                    for (purchasedProductId in purchase.products) {
                        performSuspending(
                            purchaseDao.db,
                            false,
                            true,
                            StatementBlock(7, purchasedProductId),
                        )
                    }
                }
            }
        }
    }

    /**
     * Results other than OK, such as a cancelled purchase, are only logged. handlePurchases
     * suspends, so it is launched in a new main-dispatcher scope with a SupervisorJob.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        Log.d(logTag, "onPurchasesUpdated $result, purchases $purchases")
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            if (result.responseCode == 0) {
                handlePurchases(purchases)
            }
        }
    }
}
