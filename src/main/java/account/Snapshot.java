/*
 * Plain data holder with public fields and no behaviour of its own.
 */
package account;

public class Snapshot {
    public String label;
    public String title;
    public int count;
    public int index;
    public String url;
    public boolean enabled;
}
