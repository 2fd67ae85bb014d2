package us.jalvonia.privateai.models.db

/** A row of the `model` table: a catalog model, or one the user added (origin 2). */
data class Model(
    @JvmField val url: String,
    @JvmField val fileName: String,
    @JvmField val displayName: String,
    @JvmField val sizeGb: Float,
    @JvmField val promptTemplate: String,
    @JvmField val templateEdited: Boolean = false,
    @JvmField val origin: Int,
    @JvmField val selected: Int = 0,
    @JvmField val mmprojUrl: String = "",
)
