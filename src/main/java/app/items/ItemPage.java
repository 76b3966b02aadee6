/*
 * Public holder for one page of ItemRecord entries, with its page index and total count.
 */
package app.items;

import java.util.ArrayList;

public class ItemPage {
    public ArrayList<ItemRecord> items;
    public int pageIndex;
    public int totalCount;
}
