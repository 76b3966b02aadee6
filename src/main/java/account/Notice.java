/*
 * Plain notice record with public fields, where the constructor chosen decides the detailed flag.
 */
package account;

public class Notice {
    public String id;
    public boolean detailed;

    public String title;
    public String subtitle;
    public String content;

    public Notice(String id) {
        this.id = id;
        this.detailed = false;
    }

    public Notice(String id, String subtitle) {
        this.id = id;
        this.subtitle = subtitle;
        this.detailed = false;
    }

    public Notice(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
        // Only this constructor sets detailed to true. The other two leave title and content null.
        this.detailed = true;
    }
}
