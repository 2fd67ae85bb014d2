/*
 * Pairs a BitmapDrawable with a flag saying whether it was sampled, and gives the pair value
 * equality over both fields with a matching hash code. The drawable must be non-null because
 * equals and hashCode call methods on it.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableEntry {
   public final BitmapDrawable drawable;
   public final boolean isSampled;


   public BitmapDrawableEntry(BitmapDrawable drawable, boolean isSampled) {
      this.drawable = drawable;
      this.isSampled = isSampled;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = false;
         if(other instanceof BitmapDrawableEntry) {
            BitmapDrawableEntry entry = (BitmapDrawableEntry)other;
            if(this.drawable.equals(entry.drawable)) {
               if(this.isSampled == entry.isSampled) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Multiplies the drawable's hash by 31 and adds the flag's hash, so it matches equals, which
      // compares the same two fields.
      return Boolean.hashCode(this.isSampled) + this.drawable.hashCode() * 31;
   }
}
