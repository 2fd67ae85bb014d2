/*
 * Reconciles the model table with ModelCatalog.models, matching rows by fileName. Catalog entries
 * missing from the database are inserted, rows no longer in the catalog are deleted together with
 * their files, and unedited prompt templates are refreshed from the catalog.
 */
package unnamed

import android.util.Log
import androidx.room.util.performSuspending
import java.io.File
import us.jalvonia.privateai.models.db.Model

@Suppress("UNCHECKED_CAST")
suspend fun MainActivityViewModel.syncModels() {
    val models = ModelCatalog.models
    val dbModels = performSuspending(
        modelDao.db,
        true,
        false,
        QueryBlock(7),
    ) as List<Model>

    val dbFileNames = dbModels
        .map { it.fileName }
        .toSet()

    // Insert newly added models from catalog that are not in DB
    val newModels = models.filter { model ->
        !dbFileNames.contains(model.fileName)
    }

    if (newModels.isNotEmpty()) {
        Log.d("MainActivityVM", "new models to insert: $newModels")
        performSuspending(
            modelDao.db,
            false,
            true,
            WriteBlock(3, modelDao, newModels),
        )
    }

    val catalogFileNames = models
        .map { it.fileName }
        .toSet()

    // Delete models that are no longer in the catalog
    val oldModels = dbModels.filter { model ->
        val isNotSelected = model.selected == 0
        val isNotedBundledModel = model.origin != 2
        val isOld = !catalogFileNames.contains(model.fileName)

        isNotSelected && isNotedBundledModel && isOld
    }

    if (oldModels.isNotEmpty()) {
        Log.d("MainActivityVM", "old models to delete: $oldModels")
        // The external cache directory is checked before filesDir. If neither holds the file, the
        // row is still deleted. If a file exists but cannot be deleted, the row is kept, so the
        // next sync tries again.
        oldModels.forEach { oldModel ->
            val modelFile =
                File(
                    app.getExternalCacheDir(),
                    oldModel.fileName
                ).takeIf { it.exists() } ?: File(app.filesDir, oldModel.fileName)
                    .takeIf { it.exists() }
            if (modelFile != null && !modelFile.delete()) {
                Log.w(
                    "MainActivityVM",
                    "Failed to delete $oldModel"
                )
            } else {
                performSuspending(
                    modelDao.db,
                    false,
                    true,
                    DeleteModelBlock(modelDao, oldModel),
                )
            }
        }
    }

    val catalogByFileName = models.associateBy { it.fileName }

    // Iterates over dbModels, the list read before the insert, so newly inserted models are
    // skipped here. A template is overwritten only if the user has not edited it and the catalog
    // provides one.
    for (model in dbModels) {
        val modelEntry = catalogByFileName[model.fileName] ?: continue
        if (!model.templateEdited &&
            modelEntry.promptTemplate != null &&
            model.promptTemplate != modelEntry.promptTemplate
        ) {
            Log.d("MainActivityVM", "syncing template for ${model.fileName}")
            performSuspending(
                modelDao.db,
                false,
                true,
                WriteBlock(4, modelEntry.promptTemplate, model.fileName),
            )
        }
    }
}
