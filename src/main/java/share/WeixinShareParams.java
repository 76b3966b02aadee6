package share;

/**
 * What a share reports to the statistics (ShareTask): where it was shared from (sourcePath), the
 * channel ("QQ好友", "复制链接"...) as fromType, the share type (1 song, 2 playlist, 3 MV, 4 album,
 * 7 new-song reservation) and the song or list name, plus the song's hash, mix id (sent as
 * scid_albumid), category (sent as ivar) and preview flag (sent as svar5). The other values the
 * share paths set are kept with it.
 */
public class WeixinShareParams {
    private final String sourcePath;
    private final String fromType;
    private final int shareType;
    private final String songName;

    private String hash;
    private long mixId;
    private int category;
    private boolean preview;
    private String customValue;
    private String contentExp;
    private String ivar3;
    private String svar1;

    private String sourceHash;
    private String shareSina;
    private String link;
    private String shareLink;
    private String source;
    private String shareFrom;
    private String traceId;
    private String albumName;
    private String coverUrl;
    private Object extraInfo;
    private Object quality;
    private Object sourceId;

    public WeixinShareParams(String sourcePath, String fromType, int shareType, String songName) {
        this.sourcePath = sourcePath;
        this.fromType = fromType;
        this.shareType = shareType;
        this.songName = songName;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getFromType() {
        return fromType;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSongName() {
        return songName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /** The song's mix id, reported as scid_albumid. */
    public long getAlbumId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public int getIvarValue() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isSvar5Set() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getContentExp() {
        return contentExp;
    }

    public String getIvar3() {
        return ivar3;
    }

    public String getSvar1() {
        return svar1;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public void setShareSina(String shareSina) {
        this.shareSina = shareSina;
    }

    public void setSina(String shareSina) {
        this.shareSina = shareSina;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setQuality(Object quality) {
        this.quality = quality;
    }

    /** The song's hash as the share's "sh" parameter (what getHash answers). */
    public void setShParam(Object shParam) {
        this.hash = shParam == null ? null : String.valueOf(shParam);
    }

    public void setSourceId(Object sourceId) {
        this.sourceId = sourceId;
    }
}
