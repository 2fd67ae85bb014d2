/*
 * Writes a rollout assignment to an EncodingSink as four named fields: the variant, parameter key
 * and parameter value as objects, and the template version through addNumber. The field
 * descriptors are created once in the static block and shared by every encode call.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ValueEncoder {
   public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
   public static final EncodedField rolloutVariantKey;
   public static final EncodedField parameterKey;
   public static final EncodedField parameterValue;
   public static final EncodedField templateVersion;


   static {
      EncodedField field = EncodedField.of("rolloutVariant");
      rolloutVariantKey = field;
      field = EncodedField.of("parameterKey");
      parameterKey = field;
      field = EncodedField.of("parameterValue");
      parameterValue = field;
      field = EncodedField.of("templateVersion");
      templateVersion = field;
   }

   @Override
   public void encode(Object value, Object context) throws IOException {
      // The value must be a RolloutAssignmentImpl and the context an EncodingSink, because the
      // fields are read through these casts; any other type throws ClassCastException.
      RolloutAssignment assignment = (RolloutAssignment)value;
      EncodingSink sink = (EncodingSink)context;
      RolloutVariant variant = ((RolloutAssignmentImpl)assignment).rolloutVariant;
      sink.add(rolloutVariantKey, variant);
      String text = ((RolloutAssignmentImpl)assignment).parameterKey;
      sink.add(parameterKey, text);
      text = ((RolloutAssignmentImpl)assignment).parameterValue;
      sink.add(parameterValue, text);
      sink.addNumber(templateVersion, ((RolloutAssignmentImpl)assignment).templateVersion);
   }
}
