/*
 * Encodes a rollout assignment as two named fields, rolloutId then variantId, through the supplied
 * encoder context. It uses one shared stateless instance and fixed field descriptors.
 */
package unnamed;

import java.io.IOException;

public final class RolloutVariantEncoder implements ObjectEncoder {
    public static final RolloutVariantEncoder INSTANCE = new RolloutVariantEncoder();
    public static final FieldDescriptor ROLLOUT_ID_DESCRIPTOR = FieldDescriptor.of("rolloutId");
    public static final FieldDescriptor VARIANT_ID_DESCRIPTOR = FieldDescriptor.of("variantId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The assignment is cast to RolloutVariantData to read both ids, so any other
        // RolloutAssignment implementation throws ClassCastException.
        RolloutAssignment rolloutAssignment = (RolloutAssignment) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(ROLLOUT_ID_DESCRIPTOR, ((RolloutVariantData) rolloutAssignment).rolloutId);
        objectEncoderContext.add(VARIANT_ID_DESCRIPTOR, ((RolloutVariantData) rolloutAssignment).variantId);
    }
}
