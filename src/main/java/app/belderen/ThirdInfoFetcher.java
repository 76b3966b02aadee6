/*
 * Answers a web page's request for the current third-party login's nickname by loading
 * KgWebMobileCall.getThirdLoginMsgStatus through webCallback with {partner, thirdNickName}, where
 * partner is SessionManager's current level. For level 93 it asks the session and replies later
 * from a callback; for other levels it uses the cached ShareCard's share URL, or, with no cached
 * card, queries WeixinLoginManager with the session config's name and description. When the needed
 * data is missing, sendThirdLoginStatus replies with the partner alone; a few paths send no reply.
 */
package app.belderen;

import android.text.TextUtils;

import com.zaltatro.common.useraccount.IEvleNiaForGetThirdInfoUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;

import org.json.JSONObject;

import app.auth.SessionManager;
import app.context2.AppState;
import app.share.proxy.ShareCallbackBase;
import app.share.proxy.ShareSession;
import app.wxlogin.WeixinLoginManager;
import oauth.AuthError;

//获取第三方信息的类
public class ThirdInfoFetcher implements IEvleNiaForGetThirdInfoUtil {
    private IKugouBaseWebCallback webCallback;

    public ThirdInfoFetcher(IKugouBaseWebCallback webCallback) {//获取网页调用类
        this.webCallback = webCallback;
    }

    @Override
    public void onThirdInfoRequest() { //拼接字符串，返回网页
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34802120517646L).isSupported)
            return;
        if (SessionManager.getInstance().getLevel() == 93) { //93：腾讯账号
            ShareSession session = SessionManager.getInstance().getUser(); //获取用户信息
            // With a missing or not-ready session the method ends without replying.
            if (session != null && session.isReady()) {
                ShareCallbackBase callback = new ShareCallbackBase() { //实例化
                    // A cancel sends nothing to the page.
                    @Override
                    public void onCancel() {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy0Arg(this, 34737696007183L).isSupported;
                        }
                    }

                    @Override
                    public void onComplete(Object jsonData) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonData, this, 34729106072589L).isSupported)
                            return;
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("info-log", "onComplete" + jsonData);
                        }
                        // Any payload that is not a JSONObject fails the cast and is only logged,
                        // so no reply is sent; a missing nickname becomes an empty string.
                        try {
                            JSONObject data = (JSONObject) jsonData;
                            String nickname = data.has("nickname") ? data.getString("nickname") : "";
                            JSONObject object = new JSONObject();
                            // The level is read again at reply time rather than taken from when
                            // the request began.
                            object.put("partner", SessionManager.getInstance().getLevel());
                            object.put("thirdNickName", nickname);
                            webCallback.loadUrl("javascript:KgWebMobileCall.getThirdLoginMsgStatus(" + object.toString() + ")");
                        } catch (Exception e) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("info-log", "腾讯接口获取用户信息异常" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onResult(AuthError authError) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authError, this, 34733401039886L).isSupported)
                            return;
                        // A failure result still replies, with the partner alone.
                        sendThirdLoginStatus();
                    }
                };
                // Returns right away; the page is answered from one of the callback methods.
                session.shareTo(AppState.getContext(), callback);
            }
        } else {
            ShareCard shareCard = SessionManager.getInstance().getConfig();
            if (shareCard == null) {
                WeixinLoginManager manager = new WeixinLoginManager(AppState.getContext());
                // getSession() is dereferenced with no null check.
                shareCard = SessionManager.getInstance().getSession().getConfig();
                // Both name and description must be non-empty to query WeChat; otherwise the page
                // gets the partner alone.
                if (shareCard != null && !TextUtils.isEmpty(shareCard.getDescription()) && !TextUtils.isEmpty(shareCard.getName())) {
                    WeixinLoginManager.UserInfo2 info2 = manager.getWeixinUserInfo(shareCard.getName(), shareCard.getDescription());
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("info-log", shareCard.getName() + ", " + shareCard.getDescription());
                    }
                    // When the lookup reports an error, no reply is sent.
                    if (!info2.hasError) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("partner", SessionManager.getInstance().getLevel());
                            object.put("thirdNickName", info2.nickname);
                            webCallback.loadUrl("javascript:KgWebMobileCall.getThirdLoginMsgStatus(" + object.toString() + ")");
                        } catch (Exception e) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("info-log", "微信接口获取用户信息异常" + e.getMessage());
                            }
                        }
                    }
                } else {
                    sendThirdLoginStatus();
                }
            } else {
                // A cached card with a non-empty share URL is answered at once, with that URL as
                // thirdNickName.
                if (!TextUtils.isEmpty(shareCard.getShareUrl())) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("partner", SessionManager.getInstance().getLevel());
                        object.put("thirdNickName", shareCard.getShareUrl());
                        webCallback.loadUrl("javascript:KgWebMobileCall.getThirdLoginMsgStatus(" + object.toString() + ")");
                    } catch (Exception e) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("info-log", "微信接口获取用户信息异常" + e.getMessage());
                        }
                    }
                } else {
                    sendThirdLoginStatus();
                }
            }
        }
    }

    /**
     * Replies with {partner} and no thirdNickName; used whenever no nickname could be found.
     */
    private void sendThirdLoginStatus() { //同上，返回网页
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34806415484943L).isSupported)
            return;
        try {
            JSONObject object = new JSONObject();
            object.put("partner", SessionManager.getInstance().getLevel());
            webCallback.loadUrl("javascript:KgWebMobileCall.getThirdLoginMsgStatus(" + object.toString() + ")");
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("info-log", "第三方接口获取用户信息异常" + e.getMessage());
            }
        }
    }
}
