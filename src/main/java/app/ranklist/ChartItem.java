/*
 * Holds one chart entry's name, cover, count and link in private fields, each read and written
 * through a plain getter and setter with no checks; unset strings stay null and count stays 0.
 */
package app.ranklist;

public class ChartItem {

    private String name;
    private String cover;
    private int count;
    private String link;
    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

}
