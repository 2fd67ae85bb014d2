package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import us.jalvonia.privateai.models.db.Settings

/**
 * The settings: metered connection, TTS and context size live in the Room settings row, the others in
 * preferences.
 */
class SettingsRepository(private val preferences: DataStore<Preferences>, private val settingsDao: SettingsDao) {
    val settingsFlow: Flow<AppSettings> = combine(settingsDao.settingsFlow(), preferences.data) { row, prefs ->
        val defaults = AppSettings()
        AppSettings(
            row?.allowMeteredConnection ?: defaults.allowMeteredConnection,
            row?.useTts ?: defaults.useTts,
            row?.contextSize ?: defaults.contextSize,
            prefs[TEMPERATURE] ?: defaults.temperature,
            prefs[FLASH_ATTENTION] ?: defaults.flashAttention,
            prefs[MAX_DISK_SPACE_FOR_STATES] ?: defaults.maxDiskSpaceForStates,
            prefs[IMAGE_RESIZE_SIZE] ?: defaults.imageResizeSize,
        )
    }

    // One change at a time: two setters run together would each read the old settings, and the later one would
    // put back the value the earlier one changed.
    private val updates = Mutex()

    suspend fun update(change: (AppSettings) -> AppSettings) = updates.withLock {
        val settings = change(settingsFlow.first())
        settingsDao.save(Settings(0, settings.allowMeteredConnection, settings.useTts, settings.contextSize))
        preferences.edit {
            it[TEMPERATURE] = settings.temperature
            it[FLASH_ATTENTION] = settings.flashAttention
            it[MAX_DISK_SPACE_FOR_STATES] = settings.maxDiskSpaceForStates
            it[IMAGE_RESIZE_SIZE] = settings.imageResizeSize
        }
    }

    private companion object {
        val TEMPERATURE = floatPreferencesKey("temperature")
        val FLASH_ATTENTION = booleanPreferencesKey("flash_attention")
        val MAX_DISK_SPACE_FOR_STATES = intPreferencesKey("max_disk_space_for_states")
        val IMAGE_RESIZE_SIZE = intPreferencesKey("image_resize_size")
    }
}
