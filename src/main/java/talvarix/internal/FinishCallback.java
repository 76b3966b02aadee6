package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)

public interface FinishCallback {
    /**
     * WangCardInfoFetcher treats retCode 0 with a non-null msg as success and casts msg to its
     * response type.
     */
    public abstract void onFinish(int seq, int retCode, int bizRet,
                                  ProtoMessage msg);
}
