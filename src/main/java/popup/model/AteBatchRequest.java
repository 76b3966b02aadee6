package popup.model;

/**
 * One popup that was filtered before showing, as AteModel.reportFailExpose sends it: popup type
 * and id, extend id (generated there when empty), filter reason and the time it was triggered.
 */
public class AteBatchRequest {
    private int popupType;
    private String popupId;
    private String extendId;
    private String filterReason;
    private long beginTs;

    public AteBatchRequest(int popupType, String popupId, String extendId, String filterReason, long beginTs) {
        this.popupType = popupType;
        this.popupId = popupId;
        this.extendId = extendId;
        this.filterReason = filterReason;
        this.beginTs = beginTs;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getPopupId() {
        return popupId;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public String getFilterReason() {
        return filterReason;
    }

    public long getBeginTs() {
        return beginTs;
    }
}
