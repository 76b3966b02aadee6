package app.mediastore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One song or program asked of the fee service (a FeeGoods comes back for it): its hash, mix id,
 * album, quality and source, plus the context the service reads (scene, behaviour, resource type).
 * WalletProtocolToolsV2 writes id, type, name, hash, album_id and album_audio_id of it. A plain
 * bean.
 */
public class FeeGoodsItem {
    /** goods id; always sent */
    private long id;
    /** goods type (an audiobook episode index or program type for book goods), null when unset */
    private Integer type;
    private String name;
    private String displayName;
    /** file hash, lower case */
    private String hash;
    private String hashValue;
    private String albumId;
    /** 0 when unset */
    private long albumAudioId;
    private long mixId;
    private long audioId;
    /** id of an audiobook program; 0 for songs */
    private long programId;
    private int quality;
    private String source;
    /** whether the item is an audiobook */
    private boolean audioType;
    private String collectionId;
    private boolean haveCharge;
    private int initiatorInfo;
    private String obleVelAuth;
    private String obleVelPageId;
    private String obleVelPPageId;
    private int option;
    private String resourceType;
    private String scene;
    private String behavior;
    /** charge, download and lyric levels, 4 bits each (PrivilegeChecker) */
    private int levelMask;
    /** the fee type the item is queried under (sent as the query's relate value); 0 when unset */
    private int feeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getAlbumAudioId() {
        return albumAudioId;
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isAudioType() {
        return audioType;
    }

    public void setAudioType(boolean audioType) {
        this.audioType = audioType;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public boolean isHaveCharge() {
        return haveCharge;
    }

    public void setHaveCharge(boolean haveCharge) {
        this.haveCharge = haveCharge;
    }

    public int getInitiatorInfo() {
        return initiatorInfo;
    }

    public void setInitiatorInfo(int initiatorInfo) {
        this.initiatorInfo = initiatorInfo;
    }

    public String getObleVelAuth() {
        return obleVelAuth;
    }

    public void setObleVelAuth(String obleVelAuth) {
        this.obleVelAuth = obleVelAuth;
    }

    public String getObleVelPageId() {
        return obleVelPageId;
    }

    public void setObleVelPageId(String obleVelPageId) {
        this.obleVelPageId = obleVelPageId;
    }

    public String getObleVelPPageId() {
        return obleVelPPageId;
    }

    public void setObleVelPPageId(String obleVelPPageId) {
        this.obleVelPPageId = obleVelPPageId;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public int getLevelMask() {
        return levelMask;
    }

    public void setLevelMask(int levelMask) {
        this.levelMask = levelMask;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /**
     * The item as one entry of a privilege request's "resource" list, with the keys
     * WalletProtocolToolsV2 sends for goods (id always; type, name, hash and album_id when set;
     * album_audio_id when known, the mix id standing in for it). withContext adds the context the
     * service reads (scene, behavior, resource_type, source) where set.
     */
    public JSONObject toJson(boolean withContext) {
        JSONObject item = new JSONObject();
        try {
            item.put("id", id);
            if (type != null) {
                item.put("type", type);
            }
            if (name != null) {
                item.put("name", name);
            }
            if (hash != null) {
                item.put("hash", hash);
            }
            if (albumId != null) {
                item.put("album_id", albumId);
            }
            long audioAlbumId = albumAudioId != 0L ? albumAudioId : mixId;
            if (audioAlbumId != 0L) {
                item.put("album_audio_id", audioAlbumId);
            }
            if (withContext) {
                if (scene != null) {
                    item.put("scene", scene);
                }
                if (behavior != null) {
                    item.put("behavior", behavior);
                }
                if (resourceType != null) {
                    item.put("resource_type", resourceType);
                }
                if (source != null) {
                    item.put("source", source);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /** Whether the item asks for an audiobook program rather than a song. */
    public boolean isProgramItem() {
        return programId > 0;
    }
}
