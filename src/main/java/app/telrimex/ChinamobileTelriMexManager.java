package app.telrimex;

/**
 * The China Mobile (carrier billing) products the VIP web page asks for by SKU (web command 1044).
 * The carrier's product service is in no file of the tree, so the request fails: the page gets an
 * empty answer (no products), the way web commands answer when nothing is found.
 */
public class ChinamobileTelriMexManager {

    private static volatile ChinamobileTelriMexManager instance;

    public static ChinamobileTelriMexManager getInstance() {
        if (instance == null) {
            synchronized (ChinamobileTelriMexManager.class) {
                if (instance == null) {
                    instance = new ChinamobileTelriMexManager();
                }
            }
        }
        return instance;
    }

    /** All carrier products of the SKU as JSON for the page; "" when none could be fetched. */
    public String getAllProductJson(String skuCode) {
        return "";
    }
}
