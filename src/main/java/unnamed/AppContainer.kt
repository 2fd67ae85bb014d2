/*
 * Holds the app's shared objects as Lazy values, so each is built on the first read of its value
 * and then reused. The native bridge, the Room database, the preferences DataStore and the HTTP
 * client are built here. The DAOs, the state-file manager, the Hugging Face API and the settings
 * repository come from ModelSupplier by index and are cast to their type. The downloader and the
 * billing repository read other entries' values, so reading either one builds those entries first.
 */
package unnamed

import android.app.DownloadManager
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import us.jalvonia.privateai.App
import us.jalvonia.privateai.models.bridge.Cpp
import us.jalvonia.privateai.models.db.ModelDatabase

/** The app's long-lived objects, each built on first use (ModelSupplier builds most of them). */
class AppContainer(@JvmField val app: App) {
    @JvmField
    val cpp = lazy {
        // The native library must be loaded before Cpp is constructed, so that its native methods
        // can be resolved.
        System.loadLibrary("privateai")
        Cpp()
    }

    @JvmField
    val database = lazy { Room.databaseBuilder(app, ModelDatabase::class.java, "models.db").build() }

    @JvmField
    val preferences = lazy { PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("settings") } }

    @JvmField
    val httpClient = lazy { huggingFaceHttpClient() }

    /**
     * ModelSupplier's result is cast, so an index that builds some other type fails with
     * ClassCastException on the first read.
     */
    @JvmField
    val downloadDao = lazy { ModelSupplier(this, 0)() as DownloadDao }

    @JvmField
    val stateFileManager = lazy { ModelSupplier(this, 1)() as StateFileManager }

    @JvmField
    val huggingFaceApi = lazy { ModelSupplier(this, 2)() as HuggingFaceApi }

    @JvmField
    val settingsRepository = lazy { ModelSupplier(this, 3)() as SettingsRepository }

    @JvmField
    val modelDao = lazy { ModelSupplier(this, 4)() as ModelDao }

    @JvmField
    val settingsDao = lazy { ModelSupplier(this, 5)() as SettingsDao }

    @JvmField
    val chatDao = lazy { ModelSupplier(this, 6)() as ChatDao }

    /** Null where the system has no DownloadManager. */
    @JvmField
    val modelDownloader: Lazy<ModelDownloader?> = lazy {
        // getSystemService gives null when the service is unavailable; then no downloader is built
        // and downloadDao is never read.
        app.getSystemService(DownloadManager::class.java)?.let { ModelDownloader(it, downloadDao.value, app) }
    }

    /**
     * Reading database.value here builds the Room database if nothing has built it yet.
     */
    @JvmField
    val billingRepository = lazy { BillingRepository(app, database.value.purchaseDao()) }
}
