/*
 * Holds the timing, error-code and loaded-flag state of one avatar display, gathered for a
 * monitoring report. The begin time is fixed at construction. The request times and the state of
 * each of three images (full, album and small) are then filled in through setters. Each image's
 * error code keeps the first positive value it receives, and the end request time is kept only
 * once a positive begin time has been set, so setBeginRequestTime must be called before
 * setEndRequestTime.
 */
package app.avatar5;

public class AvatarDisplayInfo {
    private long apmBeginTime;
    /**
     * Starts at 0 until setApmKey is called.
     */
    private int apmKey = 0;
    private long beginRequestTime;
    private long endRequestTime;
    /**
     * Each of the three error codes treats zero or below as unset.
     */
    private int fullErrorCode;
    private int albumErrorCode;
    private int smallErrorCode;
    private boolean fullLoaded = false;
    private boolean albumLoaded = false;
    private boolean smallLoaded = false;
    private boolean auto;
    private int authorId;

    public AvatarDisplayInfo(long apmBeginTime) {
        this.apmBeginTime = apmBeginTime;
    }

    public String getAlbumTag() {
        // The three tags share the same hashCode() suffix, so they differ only by prefix; a hash
        // of 12345 gives "Album-12345", "Full-12345" and "Small-12345".
        return "Album-" + hashCode();
    }

    /** The album (first full-screen) image's error code; reported with the album tag. */
    public int getFullFirstErrorCode() {
        return this.albumErrorCode;
    }

    public long getApmBeginTime() {
        return this.apmBeginTime;
    }

    public int getApmKey() {
        return this.apmKey;
    }

    public int getAuthorId() {
        return this.authorId;
    }

    public long getBeginRequestTime() {
        return this.beginRequestTime;
    }

    public String getFullTag() {
        return "Full-" + hashCode();
    }

    public int getFullErrorCode() {
        return this.fullErrorCode;
    }

    public String getSmallTag() {
        return "Small-" + hashCode();
    }

    public int getSmallErrorCode() {
        return this.smallErrorCode;
    }

    public boolean isSmallLoaded() {
        return this.smallLoaded;
    }

    public boolean isAuto() {
        return this.auto;
    }

    public boolean isAlbumLoaded() {
        return this.albumLoaded;
    }

    public boolean isFullLoaded() {
        return this.fullLoaded;
    }

    // Error codes keep the first positive value that is reported.
    public void setFullFirstErrorCode(int code) {
        if (code > 0) {
            int i = this.albumErrorCode;
            // Only an unset slot (zero or below) accepts the new code, so a later 0 or negative
            // value never clears a recorded one.
            if (i <= 0) {
                this.albumErrorCode = code;
            }
        }
    }

    public void setSmallLoaded(boolean val) {
        this.smallLoaded = val;
    }

    public void setAlbumLoaded(boolean val) {
        this.albumLoaded = val;
    }

    public void setApmKey(int num) {
        this.apmKey = num;
    }

    public void setAuthorId(int id) {
        this.authorId = id;
    }

    public void setAuto(boolean val) {
        this.auto = val;
    }

    public void setBeginRequestTime(long num) {
        this.beginRequestTime = num;
    }

    public void setEndRequestTime(long num) {
        // A call made before a positive begin time is set is dropped, and endRequestTime stays 0.
        if (this.beginRequestTime > 0) {
            this.endRequestTime = num;
        }
    }

    @Override
    public String toString() {
        // Covers the timing fields, the full and small codes, auto and authorId; the album code
        // and the three loaded flags are not printed.
        return "AvatarTaskApm{apmBeginTime=" + this.apmBeginTime + ", apmKey=" + this.apmKey + ", beginRequestTime=" + this.beginRequestTime + ", endRequestTime=" + this.endRequestTime + ", fullErrorCode=" + this.fullErrorCode + ", smallErrorCode=" + this.smallErrorCode + ", isAuto=" + this.auto + ", authorId=" + this.authorId + '}';
    }

    public void setFullErrorCode(int num) {
        // Calls with 0, then 404, then 500 leave fullErrorCode at 404.
        if (num > 0) {
            int i = this.fullErrorCode;
            if (i <= 0) {
                this.fullErrorCode = num;
            }
        }
    }

    public void setFullLoaded(boolean val) {
        this.fullLoaded = val;
    }

    public void setSmallErrorCode(int num) {
        // Follows the same first-positive-wins rule as the full and album codes.
        if (num > 0) {
            int i = this.smallErrorCode;
            if (i <= 0) {
                this.smallErrorCode = num;
            }
        }
    }
}
