/*
 * Runs one of several suspending jobs for a ModelViewModel, chosen by the integer case given at
 * construction. Case 0 animates the model's color toward a value picked from its enabled and
 * selected flags, and case 1 animates its size the same way. Every other case hands control to
 * observeState. Both animations use a motion-scheme spec while the model is enabled and an instant
 * spec while it is disabled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ModelSaveCoroutine(
    private val model: ModelViewModel,
    private val case: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (case) {
            0 -> {
                val modelJob = model.modelJob
                // When modelJob is null, case 0 finishes without animating anything.
                if (modelJob != null) {
                    // If the model has no timer, one is built from the palette and theme locals,
                    // so a color can still be chosen.
                    val timer = model.timer ?: defaultTimer(
                        readLocal(model, LocalColorPalette),
                        readLocal(model, LocalThemeTokens)
                    )
                    val millisInFuture = timer.colorFor(
                        model.enabled,
                        model.selected
                    )
                    val ms = ColorValue(millisInFuture)
                    modelJob.animateTo(
                        ms,
                        if (model.enabled) specFor(
                            readLocal(model, LocalMotionScheme),
                            MotionToken.FastEffects
                        ) else instantSpec()
                    )
                }
            }
            1 -> {
                val sizeAnimation = model.sizeAnimation
                val millis =
                    if (model.selected && model.enabled) model.activeSize else model.inactiveSize
                val ms = SizeValue(millis)
                sizeAnimation.animateTo(
                    ms,
                    if (model.enabled) specFor(
                        readLocal(model, LocalMotionScheme),
                        MotionToken.FastSpatial
                    ) else instantSpec()
                )
            }
            // observeState never returns normally; it only ends when the coroutine is cancelled
            2 -> ModelViewModel.observeState(model)
            else -> ModelViewModel.observeState(model)
        }
    }
}
