package app.feedback;

/**
 * One entry of the user's feedback history as the server lists it: the feedback id, its text and
 * when it was added ("addtime").
 */
public class FbListItem {
    private int fid;
    private String content;
    private String addTime;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
