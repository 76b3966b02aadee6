/*
 * Value holder for one buffering state: the valid, paused and cached flags, a label, and a
 * duration. All five are fixed in the constructor. Only the label can be replaced afterwards,
 * through setLabel, and there is no way to change the flags or the duration later.
 */
package app.server.header;

public class BufferStateInfo {

    private boolean valid;

    private boolean paused;

    private boolean cached;

    private String label;

    private long duration;


    public BufferStateInfo(boolean valid, boolean paused, boolean cached, String label, long duration) {
        this.valid = valid;
        this.paused = paused;
        this.cached = cached;
        this.label = label;
        this.duration = duration;
    }

    public String getLabel() {
        return this.label;
    }


    public long getDuration() {
        return this.duration;
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
