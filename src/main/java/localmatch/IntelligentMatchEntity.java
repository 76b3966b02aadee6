/*
 * Holds one smart-match record with mutable fields and no logic. One group of fields describes the
 * matched result: the local music id, the record, and the matched artist, track and mix id. The
 * other group describes the scanned file: file id, names read from the file record, and path. Each
 * accessor first offers its call to SwordProxy when SwordSwitches.switches3 is non-null, and uses
 * the proxy's result when it reports isSupported.
 */
package localmatch;

import com.zaltatro.android.common.entity.LocalMusic;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 智能匹配的数据模型
 */

public class IntelligentMatchEntity {

    /**
     * 是否有匹配结果
     */
    public boolean hasMatch = false;
    /**
     * for data matched
     */
    private long localMusicId;
    /**
     * Held by reference; the setter stores the object it is given. It is left out of toString, so
     * that string never includes the record's own text.
     */
    private LocalMusic localMusic;
    private String matchArtistName;
    private String matchTrackerName;
    /**
     * 0 until set, since no constructor or initializer assigns it.
     */
    private long matchMixId;
    /**
     * for scan file
     */
    private long fileId;
    private String artistNameFromKGFile;
    private String trackerNameFromKGFile;
    private String filePath;

    /**
     * Creates an object with every field at its default. Callers fill it through the setters.
     */
    public IntelligentMatchEntity() {

    }

    public String getArtistNameFromKGFile() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269947285438491L);
            if(proxyResult.isSupported) {
                // When the proxy handles the call, its result is cast to String and returned in
                // place of the field.
                return (java.lang.String) proxyResult.result;
            }
        }

        return artistNameFromKGFile;
    }

    public void setArtistNameFromKGFile(String artistNameFromKGFile) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(artistNameFromKGFile, this, 269951580405788L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.artistNameFromKGFile = artistNameFromKGFile;
    }

    public long getFileId() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 270003120014360L);
            if(proxyResult.isSupported) {
                // The proxy result is cast to Long and unboxed. A null result here would throw
                // NullPointerException rather than return 0.
                return ((Long) proxyResult.result).longValue();
            }
        }

        return fileId;
    }

    public void setFileId(long fileId) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(fileId), this, 269998825046559L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.fileId = fileId;
    }

    public String getFilePath() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 270007414981657L);
            if(proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }
        }

        return filePath;
    }

    public void setFilePath(String filePath) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(filePath, this, 270011709948954L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.filePath = filePath;
    }

    public LocalMusic getLocalMusic() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 270016004916251L);
            if(proxyResult.isSupported) {
                return (com.zaltatro.android.common.entity.LocalMusic) proxyResult.result;
            }
        }

        return localMusic;
    }

    public void setLocalMusic(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, this, 270020299883548L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.localMusic = localMusic;
    }

    public long getLocalMusicId() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269964465307679L);
            if(proxyResult.isSupported) {
                // As with the other long getters, a supported proxy result must be a non-null
                // Long.
                return ((Long) proxyResult.result).longValue();
            }
        }

        return localMusicId;
    }

    public void setLocalMusicId(long localMusicId) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(localMusicId), this, 269977350210074L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.localMusicId = localMusicId;
    }

    public String getMatchArtistName() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269968760275480L);
            if(proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }
        }

        return matchArtistName;
    }

    public void setMatchArtistName(String matchArtistName) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(matchArtistName, this, 269981645177371L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.matchArtistName = matchArtistName;
    }

    public long getMatchMixId() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269994530079262L);
            if(proxyResult.isSupported) {
                // A supported proxy result is unboxed from Long, so it must not be null.
                return ((Long) proxyResult.result).longValue();
            }
        }

        return matchMixId;
    }

    public void setMatchMixId(long matchMixId) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(matchMixId), this, 269990235111965L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.matchMixId = matchMixId;
    }

    public String getMatchTrackerName() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269973055242777L);
            if(proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }
        }

        return matchTrackerName;
    }

    public void setMatchTrackerName(String matchTrackerName) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(matchTrackerName, this, 269985940144668L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.matchTrackerName = matchTrackerName;
    }

    public String getTrackerNameFromKGFile() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269955875373085L);
            if(proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }
        }

        return trackerNameFromKGFile;
    }

    public void setTrackerNameFromKGFile(String trackerNameFromKGFile) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(trackerNameFromKGFile, this, 269960170340382L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        this.trackerNameFromKGFile = trackerNameFromKGFile;
    }

    @Override
    public String toString() {
        // Lists all fields except hasMatch and localMusic. Null strings appear as null inside the
        // quotes.
        return "IntelligentMatchEntity{" +
                "localMusicId=" + localMusicId +
                ", matchArtistName='" + matchArtistName + '\'' +
                ", matchTrackerName='" + matchTrackerName + '\'' +
                ", matchMixId=" + matchMixId +
                ", fileId=" + fileId +
                ", artistNameFromKGFile='" + artistNameFromKGFile + '\'' +
                ", trackerNameFromKGFile='" + trackerNameFromKGFile + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
