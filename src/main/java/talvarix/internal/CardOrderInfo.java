package talvarix.internal;

import sdk.SdkMark;

/**
 * The order detail behind a JalmeRexState (its detailInfo): the carrier's judge result, the
 * product code and its state tag/time as the card info query returns them (WangCardInfoFetcher),
 * an extra text, and the SDK type reported with the order check statistics.
 */
@SdkMark(code = 58)
public final class CardOrderInfo {
    public int judgeRet;
    public int product;
    public String stateTag;
    public String stateTime;
    public String extra;
    public String sdkType;

    @Override
    public String toString() {
        return "CardOrderInfo{judgeRet=" + judgeRet + ", product=" + product + ", stateTag=" + stateTag
                + ", stateTime=" + stateTime + ", extra=" + extra + ", sdkType=" + sdkType + "}";
    }
}
