/*
 * Layout modifier that shrinks or grows its single child to a fraction of the incoming maximum
 * size on the axes its orientation allows, then lays itself out at the child's measured size.
 * measure turns the incoming constraints into exact width and height bounds per axis, measures the
 * child once with them, and places it through measureScope.layout with Alignment.CENTER.
 */
package unnamed;

public final class FractionalSizeLayout extends LayoutModifierNode implements LayoutModifier {
    public Orientation orientation;
    public float fraction;

    @Override
    public final LayoutResult measure(MeasureScope measureScope, MeasureContext measureContext, long j) {
        int minWidth;
        int maxWidth;
        // Width is fixed only when the width is bounded and the orientation is not Vertical.
        // Math.round then clamps into the original range: max 401 with fraction 0.5 gives 200.5,
        // rounded to 201; with a minimum of 250 it becomes 250.
        if (Constraints.hasBoundedWidth(j) && this.orientation != Orientation.Vertical) {
            int width = Math.round(Constraints.maxWidth(j) * this.fraction);
            int lowerWidth = Constraints.minWidth(j);
            int upperWidth = Constraints.maxWidth(j);
            if (width < lowerWidth) {
                width = lowerWidth;
            }
            if (width > upperWidth) {
                width = upperWidth;
            }
            minWidth = width;
            maxWidth = width;
        } else {
            // An unbounded or excluded axis passes the original constraints through unchanged, so
            // the child sizes itself freely there.
            minWidth = Constraints.minWidth(j);
            maxWidth = Constraints.maxWidth(j);
        }
        int minHeight;
        int maxHeight;
        // Height follows the same rule as width, skipped when the orientation is Horizontal.
        if (Constraints.hasBoundedHeight(j) && this.orientation != Orientation.Horizontal) {
            int height = Math.round(Constraints.maxHeight(j) * this.fraction);
            int lowerHeight = Constraints.minHeight(j);
            int upperHeight = Constraints.maxHeight(j);
            if (height < lowerHeight) {
                height = lowerHeight;
            }
            if (height > upperHeight) {
                height = upperHeight;
            }
            minHeight = height;
            maxHeight = height;
        } else {
            minHeight = Constraints.minHeight(j);
            maxHeight = Constraints.maxHeight(j);
        }
        Placeable placeable = measureContext.measure(ConstraintsFactory.create(minWidth, maxWidth, minHeight, maxHeight));
        // The layout reports exactly the child's measured size, so the centering alignment has no
        // extra space to distribute.
        return measureScope.layout(placeable.width, placeable.height, Alignment.CENTER, new PlacementBlock(placeable, 1));
    }
}
