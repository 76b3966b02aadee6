/*
 * Carries the ids of one funnel step (source, page, button, hash, order, channel, album, trace)
 * plus display and extra data. Most fields are set through fluent setters that return the same
 * object for chaining. copyOf builds a new entity from a subset of the fields. joinKeyValue and
 * splitPair write and read the comma-joined pair that setHashValueWithId stores in hashValue.
 */
package app.funnel;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.download7.BookPayMusicEntity;
import com.zaltatro.common.utils.ListUtil;

public class FunnelEntity {

    boolean validDialog;
    int sourceId;
    int pageId;
    int buttonId;
    String hashValue;
    /**
     * numValue starts at -1 rather than 0, and copyOf carries it over to the copy.
     */
    private int numValue = -1;
    String orderId;
    String globalCollectionId = "";
    String extContent;
    private String channelId;
    private String albumId;
    private String traceId;
    private String pageName = "";
    private String pageSubtitle = "";
    private int status = -3;
    boolean showType;
    String extraValue;
    String evlelioId = "";
    /**
     * detail is created with each entity and has no setter, so getDetail always returns that same
     * instance. A copy made by copyOf gets its own fresh one.
     */
    private BookPayMusicEntity detail = new BookPayMusicEntity();

    public FunnelEntity() {}

    /**
     * showType ends up true exactly when buttonId is -1, because the branch below overwrites the
     * first assignment. For example, buttonId 5 gives false and buttonId -1 gives true.
     */
    public FunnelEntity(int sourceId, int pageId, String hashValue, int buttonId) {
        showType = false;
        this.sourceId = sourceId;
        this.pageId = pageId;
        this.hashValue = hashValue;
        this.buttonId = buttonId;
        if (buttonId != -1) {
            showType = false;
        } else {
            showType = true;
        }
    }

    public FunnelEntity setSourceId(int sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public FunnelEntity setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public FunnelEntity setHashValue(String hashValue) {
        this.hashValue = hashValue;
        return this;
    }

    /**
     * The annotation's lower bound is Long.MIN_VALUE, so it sets no limit on an int.
     */
    public void setNumValue(@IntRange(from = -9223372036854775808L) int numValue) {
        this.numValue = numValue;
    }

    public FunnelEntity setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public FunnelEntity setValidDialog(boolean valid) {
        this.validDialog = valid;
        return this;
    }

    public FunnelEntity setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public FunnelEntity setButtonId(int buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public FunnelEntity setExtContent(String exContent) {
        this.extContent = exContent;
        return this;
    }

    public FunnelEntity withShowType(boolean showType) {
        this.showType = showType;
        return this;
    }

    public FunnelEntity setGlobalCollectionId(String globalCollectionId) {
        this.globalCollectionId = globalCollectionId;
        return this;
    }

    public FunnelEntity setExpandEntity(app.funnel.FunnelExpandEntity expandEntity) {
        return this;
    }

    /**
     * Copies showType, buttonId, sourceId, pageId, hashValue, extContent, orderId, numValue,
     * validDialog, channelId, traceId and evlelioId. Every other field keeps the new object's
     * defaults, including globalCollectionId, albumId, pageName, pageSubtitle, extraValue and
     * detail.
     */
    public static FunnelEntity copyOf(FunnelEntity entity) {
        FunnelEntity funnelEntity = new FunnelEntity();
        funnelEntity.setShowType(entity.showType);
        funnelEntity.setButtonId(entity.buttonId);
        funnelEntity.setSourceId(entity.sourceId);
        funnelEntity.setPageId(entity.pageId);
        funnelEntity.setHashValue(entity.hashValue);
        funnelEntity.setExtContent(entity.extContent);
        funnelEntity.setOrderId(entity.orderId);
        funnelEntity.setNumValue(entity.numValue);
        funnelEntity.setValidDialog(entity.validDialog);
        funnelEntity.setChannelId(entity.channelId);
        funnelEntity.setExpandEntity(null);
        funnelEntity.setTraceId(entity.traceId);
        funnelEntity.setEvlelioId(entity.evlelioId);
        return funnelEntity;
    }

    /**
     * For example, ("song", 42) stores "song,42" and ("song", 0) stores "song,".
     */
    public void setHashValueWithId(String itemId, long albumId) {
        hashValue = joinKeyValue(itemId, albumId);
    }

    /**
     * A null key becomes empty and a zero value is left out, so (null, 0) yields "," and (null, 7)
     * yields ",7".
     */
    public static String joinKeyValue(String key, long value) {
        return (key == null ? "" : key) + "," + (value != 0L ? "" + value : "");
    }

    public int getButtonId() {
        return buttonId;
    }

    /**
     * pageName starts as "", so this is false until a non-empty name is set; TextUtils.isEmpty
     * also treats null as empty.
     */
    public boolean hasPageName() {
        return !TextUtils.isEmpty(pageName);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageSubtitle(String pageSubtitle) {
        this.pageSubtitle = pageSubtitle;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageSubtitle() {
        return pageSubtitle;
    }

    public String getExtContent() {
        return extContent;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public String getHashValue() {
        return hashValue;
    }

    public String getEvlelioId() {
        return evlelioId;
    }

    public void setEvlelioId(String evlelioId) {
        this.evlelioId = evlelioId;
    }

    public int getNumValue() {
        return numValue;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPageId() {
        return pageId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public BookPayMusicEntity getDetail() {
        return detail;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    /**
     * Returns the split only when it has exactly two parts, otherwise two empty strings.
     * String.split drops trailing empty parts, so "song," gives one part and falls back to {"",
     * ""}, as does "a,b,c". ",7" gives {"", "7"}.
     */
    public static String[] splitPair(String text) {
        String[] texts = {"", ""};
        if (TextUtils.isEmpty(text)) {
            return texts;
        }
        String[] values = text.split(",");
        return ListUtil.arrayLength(values) == 2 ? values : texts;
    }

    @Override
    public String toString() {
        // detail is printed on its own line between newline characters, using BookPayMusicEntity's
        // toString.
        return "FunnelEntity{sourceId=" + sourceId +
                ", buttonId=" + buttonId +
                ", pageId=" + pageId +
                ", isShowType=" + showType +
                ", extContent='" + extContent + '\'' +
                ", hashValue='" + hashValue + '\'' +
                ", orderId='" + orderId + '\'' +
                ", num_value='" + numValue + '\'' +
                ", globalCollectionId='" + globalCollectionId + '\'' +
                ", isValideDialog=" + validDialog +
                ", funnelExpandEntity=" + null +
                "', traceId=" + traceId +
                ", evlelioId=" + evlelioId +
                '\'' + '\n' + detail + '\n' + null +
                '}';
    }
}
