package app.feedback;

/**
 * One entry of a feedback conversation as the detail list request returns it: the text, its add
 * time as sent ("addtime"), the reply id ("rid", the paging reference) and who wrote it ("from";
 * 2 marks a reply from customer service).
 */
public class FbChatItem {
    private String content;
    private String addTime;
    private int rid;
    private int from;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The add time as the server sent it. */
    public String getTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /** The reply id. */
    public int getId() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    /** Who wrote the entry. */
    public int getType() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
