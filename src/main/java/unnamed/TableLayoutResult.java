/*
 * Pairs a list of row offsets with a list of column offsets into one value that is compared,
 * hashed and printed by the contents of both lists.
 */
package unnamed;

import java.util.ArrayList;

public final class TableLayoutResult {

    public final ArrayList rowOffsets;
    public final ArrayList columnOffsets;

    /**
     * Stores the caller's lists themselves, not copies, so later changes to them show up in
     * equals, hashCode and toString; a null list makes those methods throw.
     */
    public TableLayoutResult(ArrayList rowOffsets, ArrayList columnOffsets) {
        this.rowOffsets = rowOffsets;
        this.columnOffsets = columnOffsets;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TableLayoutResult) {
                TableLayoutResult result = (TableLayoutResult)other;
                if (this.rowOffsets.equals(result.rowOffsets) && this.columnOffsets.equals(result.columnOffsets)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Two empty lists each hash to 1, giving 1 * 31 + 1 = 32.
        return this.rowOffsets.hashCode() * 31 + this.columnOffsets.hashCode();
    }

    @Override
    public final String toString() {
        return "TableLayoutResult(rowOffsets=" + this.rowOffsets + ", columnOffsets=" + this.columnOffsets + ")";
    }
}
