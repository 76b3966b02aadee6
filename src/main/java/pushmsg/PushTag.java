package pushmsg;

import com.zaltatro.common.push.ITagOperationCallBack;

/**
 * One tag request of the push socket. type is the operation (0 subscribe, 1 add, 2 unsubscribe,
 * 3 remove, 10 clear/reset), code the tag channel (1, or 2 for the Alt calls; PushManager keeps
 * one request per code), data the tag id. requestId and responded are set by PushManager for each
 * send.
 */
public class PushTag {
    private final int type;
    private final int code;
    private final String data;
    private final ITagOperationCallBack callBack;
    private volatile String requestId;
    private volatile boolean responded;

    public PushTag(int type, int code, String data, ITagOperationCallBack callBack) {
        this.type = type;
        this.code = code;
        this.data = data;
        this.callBack = callBack;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public ITagOperationCallBack getCallBack() {
        return callBack;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isResponded() {
        return responded;
    }

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    @Override
    public String toString() {
        return "PushTag{type=" + type + ", code=" + code + ", data=" + data + ", requestId=" + requestId
                + ", responded=" + responded + "}";
    }
}
