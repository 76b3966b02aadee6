/*
 * Carries play settings (a type, a level, a URL, and autoplay and loop flags) as a mutable bean.
 * The int fields start at zero, the URL at null and both flags at false.
 */
package app.config7;

public class PlayConfig2 {
    private int type;
    private int level;
    private String url;
    private boolean autoPlay;
    private boolean loop;

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Each setter returns this, so calls chain, for example new
     * PlayConfig2().setUrl(u).setLoop(true).setLevel(2).
     */
    public PlayConfig2 setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayConfig2 setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public PlayConfig2 setType(int type) {
        this.type = type;
        return this;
    }

    public PlayConfig2 setLevel(int level) {
        this.level = level;
        return this;
    }

    public PlayConfig2 setUrl(String url) {
        this.url = url;
        return this;
    }
}
