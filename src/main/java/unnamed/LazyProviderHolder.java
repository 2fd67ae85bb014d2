/*
 * Provides a singleton supplier whose get returns the value field of a LazyHolder built around a
 * new ConfigValues, cast back to ConfigValues.
 */
package unnamed;

public final class LazyProviderHolder implements ValueSupplier {
   public static final LazyProviderHolder INSTANCE = new LazyProviderHolder();
   public final LazyHolder provider;


   public LazyProviderHolder() {
      ConfigValues values = new ConfigValues();
      this.provider = new LazyHolder(values);
   }

   @Override
   public Object get() {
      return (ConfigValues)this.provider.value;
   }
}
