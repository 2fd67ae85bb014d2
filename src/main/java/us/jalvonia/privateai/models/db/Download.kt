package us.jalvonia.privateai.models.db

/** A row of the `downloads` table: which file a DownloadManager id downloads. */
data class Download(
    @JvmField val downloadId: Long,
    @JvmField val url: String,
    @JvmField val destination: String,
)
