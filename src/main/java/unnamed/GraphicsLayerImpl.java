/*
 * Tracks the drawing state of one layer hosted by a view and hands that state to a RenderLayer.
 * setSize and invalidateIfNeeded put the layer on the view's dirty list through setInvalidated.
 * applyProperties later copies the pivot, size, density, direction and draw callback into the
 * render node, records it and takes the layer off the list. computeMatrix builds a 4x4 matrix from
 * the render node's pivot, rotation and scale and caches it until matrixDirty is set.
 * getInverseMatrix caches the inverse and marks a singular result with NaN.
 */
package unnamed;

import android.view.ViewParent;

public final class GraphicsLayerImpl implements OwnedLayer
{
    public final HostView view;
    public SuspendBlock density;
    public Direction layoutDirection;
    public DensityScale layerScale;
    public int scratchInt;
    /**
     * A 16-float transform that computeMatrix rewrites in place; callers receive this array
     * itself.
     */
    public final float[] matrix;
    /**
     * Allocated on the first getInverseMatrix call; a NaN in element 0 records that the last
     * inversion failed.
     */
    public float[] inverseMatrix;
    public boolean matrixDirty;
    public boolean matrixValid;
    public boolean inverseDirty;
    public boolean invalidated;
    /**
     * Packed size: width in the high 32 bits and height in the low 32, which applyProperties reads
     * as ints.
     */
    public long size;
    /**
     * Packed pair of float fractions that applyProperties multiplies by the size to get the pivot
     * in pixels.
     */
    public long pivot;
    public CoroutineUtils layerPaint;
    public final LayerConfig layerConfig;
    public boolean isDetached;
    public RenderLayer renderNode;
    public Action invalidationCallback;
    public final CallbackQueue pendingCallbacks;
    public boolean isInvalidated;
    public final TaggedAction invalidateRunnable;

    public GraphicsLayerImpl(RenderLayer renderNodeImpl, LayerConfig layerConfigImpl, HostView androidComposeView, SuspendBlock density, Action invalidationCallback)
    {
        this.renderNode = renderNodeImpl;
        this.layerConfig = layerConfigImpl;
        this.view = androidComposeView;
        this.density = density;
        this.invalidationCallback = invalidationCallback;
        this.size = 9223372034707292159L;
        this.matrix = MatrixUtil.create();
        this.layerScale = GraphicsUtil.defaultDensity();
        this.layoutDirection = Direction.Ltr;
        this.pendingCallbacks = new CallbackQueue();
        this.pivot = PivotOrigin.DEFAULT;
        this.matrixValid = true;
        this.invalidateRunnable = new TaggedAction(16, this);
    }

    /**
     * Returns the inverse of the layer matrix, or null when it cannot be inverted.
     */
    public final float[] getInverseMatrix()
    {
        float[] matrix = this.inverseMatrix;
        if (matrix == null)
        {
            matrix = MatrixUtil.create();
            this.inverseMatrix = matrix;
        }
        // Recomputation happens only when inverseDirty is set. Otherwise the cached array is
        // returned without calling computeMatrix, or null if the cached result was singular.
        if (this.inverseDirty)
        {
            this.inverseDirty = false;
            float[] matrix2 = this.computeMatrix();
            // When computeMatrix left matrixValid set, the forward array is returned as it is,
            // without inversion and without touching the inverse buffer.
            if (this.matrixValid)
            {
                matrix = matrix2;
            } else if (!Preconditions.invertMatrix(matrix2, matrix))
            {
                // matrix is singular
                matrix[0] = Float.NaN;
                return null;
            }
        } else if (Float.isNaN(matrix[0]))
        {
            return null;
        }
        return matrix;
    }

    /**
     * Rebuilds the layer matrix from the pivot, rotation and scale when it is dirty.
     */
    public final float[] computeMatrix()
    {
        boolean matrixDirty = this.matrixDirty;
        float[] matrix = this.matrix;
        if (matrixDirty)
        {
            RenderLayer layer = this.renderNode;
            long mo = layer.pivotOffset;
            // An unspecified pivot falls back to the center of the layer.
            long pivotOffset = (mo & 0x7FFFFFFF7FFFFFFFL) == 0x7FC000007FC00000L ? OffsetUtil.centerOf(SizeUtil.toFloatSize(this.size)) : mo;
            float x = Float.intBitsToFloat((int) (pivotOffset >> 32));
            float y = Float.intBitsToFloat((int) (pivotOffset & 0xFFFFFFFFL));
            LayerProperties properties = layer.properties;
            float aa = properties.rotation;
            float sx = properties.scaleX;
            float sy = properties.scaleY;
            // rx and ry are fixed at zero, so sinx and sinry are 0, cosx and cosy are 1, and every
            // offset term is zero. Only the z rotation and the two scales shape the matrix, giving
            // m00 = cos*sx, m01 = sin*sx, m10 = -sin*sy and m11 = cos*sy.
            float rx = 0.0f;
            float ry = 0.0f;

            float sinx = (float) Math.sin(rx);
            float cosx = (float) Math.cos(rx);
            float negSinx = -sinx;
            float zeroCosx = 0.0F * cosx;
            float zeroSinx = 0.0F * sinx;
            float sinry = (float) Math.sin(ry);
            float zeroSum = zeroCosx + zeroSinx;
            float cosy = (float) Math.cos(ry);
            float negSinry = -sinry;
            float sinxSinry = sinx * sinry;
            float cosxSinry = cosx * sinry;
            float cosxCosy = cosx * cosy;
            float offsetX = zeroSum * sinry + 0.0F * cosy;
            float offsetZ = zeroSum * cosy + -0.0F * sinry;
            float sinxCosy = sinx * cosy;
            double radians = aa * 0.017453292519943295;
            float offsetY = zeroCosx - zeroSinx;
            float sinaa = (float) Math.sin(radians);
            float cosaa = (float) Math.cos(radians);
            float negSinaa = -sinaa;

            float m00 = (sinxSinry * sinaa + cosy * cosaa) * sx;
            float m01 = sinaa * cosx * sx;
            float m02 = (sinaa * sinxCosy + cosaa * negSinry) * sx;
            float m10 = (cosaa * sinxSinry + negSinaa * cosy) * sy;
            float m11 = cosx * cosaa * sy;
            float m12 = (cosaa * sinxCosy + negSinaa * negSinry) * sy;
            float m20 = cosxSinry * 1.0F;
            float m21 = negSinx * 1.0F;
            float m22 = cosxCosy * 1.0F;

            if (matrix.length >= 16)
            {
                matrix[0] = m00;
                matrix[1] = m01;
                matrix[2] = m02;
                matrix[3] = 0.0f;
                matrix[4] = m10;
                matrix[5] = m11;
                matrix[6] = m12;
                matrix[7] = 0.0f;
                matrix[8] = m20;
                matrix[9] = m21;
                matrix[10] = m22;
                matrix[11] = 0.0f;
                // The translation moves the pivot to the origin, applies the linear part and moves
                // it back. Example: rotation 90, scale 1 and pivot (10, 0) give m00 about 0, m01 =
                // 1 and m10 = -1. That makes matrix[12] = 10 and matrix[13] = -10, so the point
                // (10, 0) maps to (10, 0) and the pivot stays fixed.
                float negX = -x;
                matrix[12] = m00 * negX - m10 * y + offsetX + x;
                matrix[13] = m01 * negX - m11 * y + offsetY + y;
                matrix[14] = negX * m02 - y * m12 + offsetZ;
                matrix[15] = 1.0f;
            }
            this.matrixDirty = false;
            // matrixValid keeps the isIdentity result, which getInverseMatrix uses to skip
            // inversion.
            this.matrixValid = GraphicsUtil.isIdentity(matrix);
        }
        return matrix;
    }

    public final void invalidateIfNeeded()
    {
        // Repeat calls do nothing until applyProperties clears isInvalidated, and a detached layer
        // does not request a redraw here.
        if (!this.isInvalidated && !this.isDetached)
        {
            this.view.invalidate();
            this.setInvalidated(true);
        }
    }

    public final void setTranslation(long translation)
    {
        boolean shouldMark = HostView.shouldMarkDirty();
        HostView view1 = this.view;
        if (shouldMark)
        {
            view1.markDirty(-4.0F);
        }

        RenderLayer layer = this.renderNode;
        // Position and bounds are rewritten only when the translation changed, but the parent is
        // notified on every call.
        if (!Positions.same(layer.position, translation))
        {
            layer.position = translation;
            layer.setBounds(translation, layer.size);
        }

        ViewParent parent = view1.getParent();
        if (parent != null)
        {
            parent.onDescendantInvalidated(view1, view1);
        }
    }

    public final void setSize(long j)
    {
        // An unchanged size returns early. A new size is stored here and reaches the render node
        // only in applyProperties.
        if (!Sizes.same(j, this.size))
        {
            if (HostView.shouldMarkDirty())
            {
                view.markDirty(-4.0F);
            }
            this.size = j;
            invalidateIfNeeded();
        }
    }

    public final void setInvalidated(boolean val)
    {
        // Setting the same value again does nothing, so each transition adds the layer to a list
        // at most once.
        if (val != this.isInvalidated)
        {
            this.isInvalidated = val;
            HostView view2 = this.view;
            LayerList primary = view2.dirtyLayers;
            boolean drawing = view2.isDrawingChildren;

            if (!val)
            {
                // While the view is drawing children, clearing the flag leaves the layer in both
                // lists.
                if (drawing)
                {
                    return;
                }
                primary.remove(this);

                if ((LayerList) view2.pendingDirtyLayers != null)
                {
                    ((LayerList) view2.pendingDirtyLayers).remove(this);
                }
            }
            else
            {
                if (!drawing)
                {
                    primary.add(this);
                }
                else
                {
                    // While children are being drawn, new entries go to the pending list.
                    LayerList s = view2.pendingDirtyLayers;
                    if (s == null)
                    {
                        s = new LayerList();
                        view2.pendingDirtyLayers = s;
                    }
                    s.add(this);
                }

            }
        }
    }

    public final void applyProperties()
    {
        HostView.shouldMarkDirty();
        // Layers not marked invalidated return at once; only those push their state to the render
        // node.
        if (!this.isInvalidated) {
            return;
        }
        // A non-default pivot is converted from fractions to pixels, but only while the render
        // node's size still differs from the new size. Example: fractions (0.5, 0.25) on a 200 by
        // 100 size give a pivot of (100, 25).
        if (!PivotOrigin.same(this.pivot, PivotOrigin.DEFAULT))
        {
            if (!Sizes.same(this.renderNode.size, this.size))
            {
                RenderLayer renderNodeImpl = this.renderNode;
                float pivotX = Float.intBitsToFloat((int) (pivot >> 32)) * (int) (this.size >> 32);
                float pivotY = Float.intBitsToFloat((int) (pivot & 0xFFFFFFFFL)) * (int) (this.size & 0xFFFFFFFFL);

                // Repacks the two pixel floats as raw bits, x high and y low, the same layout
                // computeMatrix unpacks from pivotOffset.
                long packedPivot = ((long) Float.floatToRawIntBits(pivotX) << 32) | ((long) Float.floatToRawIntBits(pivotY) & 0xFFFFFFFFL);

                renderNodeImpl.setPivot(packedPivot);
            }
        }

        RenderLayer renderNodeImpl2 = this.renderNode;
        DensityScale density = this.layerScale;
        Direction direction = this.layoutDirection;
        long size = this.size;

        TaggedAction callback = this.invalidateRunnable;
        if (!Sizes.same(renderNodeImpl2.size, size))
        {
            renderNodeImpl2.size = size;
            renderNodeImpl2.setBounds(renderNodeImpl2.position, size);
            if (renderNodeImpl2.cachedSize == 9205357640488583168L)
            {
                renderNodeImpl2.sizeDirty = true;
                renderNodeImpl2.refresh();
            }
        }
        renderNodeImpl2.density = density;
        renderNodeImpl2.direction = direction;
        renderNodeImpl2.onDraw = callback;
        // After recording, the flag is cleared, which removes the layer from the dirty list unless
        // children are being drawn.
        renderNodeImpl2.record();
        this.setInvalidated(false);
    }
}
