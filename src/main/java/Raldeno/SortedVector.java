/*
 * Vector that sorts its own elements in place with quicksort, using the PairComparator given at
 * construction to order pairs of elements.
 */
package Raldeno;

import java.util.Vector;

public final class SortedVector extends Vector
{
    private PairComparator comparator;
    
    public SortedVector(final PairComparator comparator) {
        this.comparator = comparator;
    }
    
    public final void sort() {
        // An empty or one-element vector gives high <= low, so no comparison is made.
        this.quickSort(0, this.size() - 1);
    }
    
    // quicksort with the last element as pivot; recurses on the left part and loops on the right part
    private void quickSort(int low, final int high) {
        while (high > low) {
            final Object pivot = this.elementAt(high);
            int left = low - 1;
            int right = high;
            // left skips elements the comparator calls greater than the pivot, right stops at the
            // next one greater than or equal to it, and out-of-place pairs are swapped, so greater
            // elements gather toward the front.
            while (true) {
                ++left;
                if (!this.comparator.isGreater(this.elementAt(left), pivot)) {
                    while (right > 0) {
                        --right;
                        if (this.comparator.isGreaterOrEqual(this.elementAt(right), pivot)) {
                            break;
                        }
                    }
                    // When the scans cross, left is the pivot's final slot; the part before it is
                    // sorted recursively.
                    if (left >= right) {
                        this.swap(left, high);
                        this.quickSort(low, left - 1);
                        low = left + 1;
                        break;
                    }
                    this.swap(left, right);
                }
            }
        }
    }
    
    private void swap(final int first, final int second) {
        final Object elementAt = this.elementAt(first);
        this.setElementAt(this.elementAt(second), first);
        this.setElementAt(elementAt, second);
    }
}
