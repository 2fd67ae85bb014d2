/*
 * Drives an elevation animatable toward a target, snapping when animation is off, otherwise
 * inferring which interaction set the current elevation and passing it with the new target to
 * animateElevation. The draggable variant also recognizes the dragged level.
 */
package unnamed

class ElevationAnimationJob(
    private val animatable: ElevationAnimatable,
    private val target: Dimension,
    private val animate: Boolean,
    private val levels: ElevationLevels,
    private val interaction: UiInteraction?
) {
    suspend fun invoke() {
        // Nothing happens when the animatable already targets this elevation, so repeated calls
        // with the same target do no work.
        if (animatable.targetValue != target) {
            if (!animate) {
                animatable.snapTo(target)
            } else {
                val current = animatable.targetValue
                // Maps the current elevation back to the interaction that produced it
                val previous: UiInteraction? = when {
                    // Checks run in order, so if pressed and hovered share a value the previous
                    // interaction is taken as a press.
                    current == levels.pressed -> PressStart(0L)
                    current == levels.hovered -> HoverStart()
                    current == levels.focused -> FocusStart()
                    else -> null
                }
                animateElevation(animatable, target, previous, interaction)
            }
        }
    }
}

class DraggableElevationAnimationJob(
    private val animatable: ElevationAnimatable,
    private val target: Dimension,
    private val animate: Boolean,
    private val levels: DraggableElevationLevels,
    private val interaction: UiInteraction?
) {
    suspend fun invoke() {
        if (animatable.targetValue != target) {
            if (!animate) {
                animatable.snapTo(target)
            } else {
                val current = animatable.targetValue
                // Maps the current elevation back to the interaction that produced it
                val previous: UiInteraction? = when {
                    // Dragged is checked last, so it is inferred only when its level differs from
                    // pressed, hovered and focused.
                    current == levels.pressed -> PressStart(0L)
                    current == levels.hovered -> HoverStart()
                    current == levels.focused -> FocusStart()
                    current == levels.dragged -> DragStart()
                    else -> null
                }
                animateElevation(animatable, target, previous, interaction)
            }
        }
    }
}
