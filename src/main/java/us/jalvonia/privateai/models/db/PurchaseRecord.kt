package us.jalvonia.privateai.models.db

/** A row of the `purchases` table. */
data class PurchaseRecord(
    @JvmField val productId: String,
    @JvmField val acknowledged: Boolean,
)
