/*
 * A trie node whose children are keyed by int in a SparseArray. insert follows the keys val.a(i)
 * for i from startIdx through endIdx, creating missing children along the way. It stores val in
 * the node reached at endIdx, replacing any earlier value there.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode2 {
    public v54 value;
    public final SparseArray<TrieNode2> children;

    public TrieNode2(int i) {
        this.children = new SparseArray<>(i);
    }

    public final void insert(v54 val, int startIdx, int endIdx) {
        int key = val.a(startIdx);
        SparseArray<TrieNode2> currentChildren = this.children;
        TrieNode2 child = currentChildren == null ? null : currentChildren.get(key);

        if (child == null) {
            child = new TrieNode2(1);
            currentChildren.put(val.a(startIdx), child);
        }

        if (endIdx > startIdx) {
            // Recursion moves one index at a time, so a range of n indexes creates at most n + 1
            // nodes below this one.
            child.insert(val, startIdx + 1, endIdx);
        } else {
            child.value = val;
        }
    }
}
