/*
 * Plain holder for one count, size, label, path and URL, each with a getter and a setter that
 * store the value as given without checks; fields never set read back as 0 or null.
 */
package track;

public class TrackExtra {
    private int count;
    private long size;
    private String label;
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public String getLabel() {
        return label;
    }

    public void setPath(String s) {
        path = s;
    }

    public void setUrl(String s) {
        url = s;
    }

    public void setCount(int i) {
        count = i;
    }

    public void setSize(long l) {
        size = l;
    }

    public void setLabel(String s) {
        label = s;
    }
}
