/*
 * Keeps three parallel arrays, names, ids and offsets, and can cut them to one common length so
 * that index i lines up across all three.
 */
package app.ixvadex;

public class ParallelArrayHolder {
    private String[] names;
    private long[] ids;
    private long[] offsets;

    /**
     * Stores the given arrays by reference, so later changes made by the caller show through; none
     * may be null, or trimToSmallest throws NullPointerException.
     */
    public ParallelArrayHolder(String[] names, long[] ids, long[] offsets) {
        this.names = names;
        this.ids = ids;
        this.offsets = offsets;
    }

    public void trimToSmallest() {
        int smallest;
        String[] arr1 = this.names;
        long[] arr2 = this.ids;
        long[] arr3 = this.offsets;
        String[] newArr1;
        // 要注意，names数组可能比ids或offsets还大还小都有可能的
        if (arr1.length > arr2.length)
            smallest = arr2.length;
        else smallest = arr1.length;
        // smallest ends as the minimum of all three lengths; for example lengths 5, 3 and 4 give
        // 3, so names and offsets are replaced by copies of their first 3 elements while ids keeps
        // its original array. When all lengths are equal, no array is replaced.
        if (smallest > arr3.length)
            smallest = arr3.length;
        if (arr1.length != smallest) {
            newArr1 = new String[smallest];
            System.arraycopy(arr1, 0, newArr1, 0, smallest);
            names = newArr1;
        }
        if (arr2.length != smallest) {
            long[] newArr2 = new long[smallest];
            System.arraycopy(arr2, 0, newArr2, 0, smallest);
            ids = newArr2;
        }
        if (arr3.length != smallest) {
            long[] newArr3 = new long[smallest];
            System.arraycopy(arr3, 0, newArr3, 0, smallest);
            offsets = newArr3;
        }

    }

    /**
     * Returns the held array itself, not a copy, so writes through it change this holder's data.
     */
    public long[] getIds() {
        return ids;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public String[] getNames() {
        return names;
    }
}
