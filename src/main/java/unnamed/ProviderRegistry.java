/*
 * Builds an encoder configuration once, at class load, that registers the default encoder for this
 * class and for ProviderMessage, and exposes it as ENCODERS.
 */
package unnamed;

public abstract class ProviderRegistry {
    public static final int REGISTRY_VERSION = 0;
    /** The builder that holds the registrations below. */
    public static final EncoderConfigBuilder ENCODERS;

    static {
        EncoderConfigBuilder encoderConfigBuilder = new EncoderConfigBuilder();
        encoderConfigBuilder.registerEncoder(ProviderRegistry.class, Encoder.DEFAULT);
        encoderConfigBuilder.registerEncoder(ProviderMessage.class, Encoder.DEFAULT);
        ENCODERS = encoderConfigBuilder;
    }
}
