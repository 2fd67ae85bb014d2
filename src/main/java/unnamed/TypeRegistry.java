/*
 * Holds a mutable set seeded from an empty set plus DefaultTypes.VALUES, and an empty pending
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class TypeRegistry {
    public final Set allowedTypes = CollectionUtil.toMutableSet(SetUtil.plus(EmptySetHolder.INSTANCE, (Iterable) DefaultTypes.VALUES));
    public final ArrayList pending = new ArrayList<>();
}
