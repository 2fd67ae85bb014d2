package unnamed

import android.util.Log
import androidx.room.util.performSuspending
import java.io.File

@Suppress("UNCHECKED_CAST")
suspend fun MainActivityViewModel.syncModels() {
    val models = ModelCatalog.models
    val dbModels = performSuspending(
        modelRepository.db,
        true,
        false,
        QueryBlock(7),
    ) as List<ModelEntity>

    val dbHfModelIds = dbModels
        .map { it.hfModelId }
        .toSet()

    // Insert newly added models from catalog that are not in DB
    val newModels = models.filter { model ->
        !dbHfModelIds.contains(model.hfModelId)
    }

    if (newModels.isNotEmpty()) {
        Log.d("MainActivityVM", "new models to insert: $newModels")
        performSuspending(
            modelRepository.db,
            false,
            true,
            WriteBlock(3, modelRepository, newModels),
        )
    }

    val validHfModelIds = models
        .map { it.hfModelId }
        .toSet()

    // Delete models that are no longer in the catalog
    val oldModels = dbModels.filter { model ->
        val isDownloaded = model.downloadStatus == 0
        val isNotedBundledModel = model.source != 2
        val isOld = !validHfModelIds.contains(model.hfModelId)

        isDownloaded && isNotedBundledModel && isOld
    }

    if (oldModels.isNotEmpty()) {
        Log.d("MainActivityVM", "old models to delete: $oldModels")
        oldModels.forEach { oldModel ->
            val modelFile =
                File(
                    app.getExternalCacheDir(),
                    oldModel.hfModelId
                ).takeIf { it.exists() } ?: File(app.filesDir, oldModel.hfModelId)
                    .takeIf { it.exists() }
            if (modelFile != null && !modelFile.delete()) {
                Log.w(
                    "MainActivityVM",
                    "Failed to delete $oldModel"
                )
            } else {
                performSuspending(
                    modelRepository.db,
                    false,
                    true,
                    DeleteModelBlock(modelRepository, oldModel),
                )
            }
        }
    }

    val modelsByHfId = models.associateBy { it.hfModelId }

    for (model in dbModels) {
        val modelEntry = modelsByHfId[model.hfModelId] ?: continue
        if (!model.isCustomTemplate &&
            modelEntry.template != null &&
            model.template != modelEntry.template
        ) {
            Log.d("MainActivityVM", "syncing template for ${model.hfModelId}")
            performSuspending(
                modelRepository.db,
                false,
                true,
                WriteBlock(4, modelEntry.template, model.hfModelId),
            )
        }
    }
}
