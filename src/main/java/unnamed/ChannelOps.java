package unnamed;

import androidx.compose.runtime.SnapshotStateKt;

/** mutableStateOf(value) in the shape ItemDetailContent calls it (R8 dropped the default policy). */
final class ChannelOps {
    static WrappedValue mutableState(Object value) {
        return new WrappedValue(SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy()));
    }
}
