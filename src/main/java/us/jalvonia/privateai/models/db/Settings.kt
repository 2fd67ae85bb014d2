package us.jalvonia.privateai.models.db

/** The single row (id 0) of the `settings` table. */
data class Settings(
    @JvmField val id: Int,
    @JvmField val allowMeteredConnection: Boolean,
    @JvmField val useTts: Boolean,
    @JvmField val contextSize: Int,
)
