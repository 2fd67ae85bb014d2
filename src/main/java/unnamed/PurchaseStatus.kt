package unnamed

/** Whether "all models" is bought; UNKNOWN until the purchase rows are read. */
enum class PurchaseStatus { UNKNOWN, NOT_PURCHASED, PURCHASED }
