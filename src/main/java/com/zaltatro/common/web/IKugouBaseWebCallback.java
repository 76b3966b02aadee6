/*
 * Declares what a web page host must supply: the WebView, several ways to open URLs, and title,
 * status bar and full-screen control. It also covers device and status queries, player-bar layout
 * and jumps to other app pages. By extending IKugouBaseWebCommonCallback it also requires loadUrl
 * and both superCalled overloads. BaseWebLogic keeps one instance as webCallback. Most
 * value-returning methods give back a String; handleAiRankSurnayOpenState returns a JSONObject,
 * webViewGoback a boolean and getWebView the view.
 */
package com.zaltatro.common.web;

import android.webkit.WebView;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;

import org.json.JSONObject;

public interface IKugouBaseWebCallback extends IKugouBaseWebCommonCallback {
    // 获取网页
    WebView getWebView();

    void startFullScreenMode();

    void closeFullScreenMode();

    String getKugouInfo();

    String getSystemInfo();

    String getOriginUrlForOfflinePkgMode();

    String getPidForOfflinePkgMode();

    String getRedirectUrlForOfflinePkgMode();

    String getBluetoothAndSoundEffectInfo(String params);

    void openUrlByInner(String url);

    void openUrlByOuterFramework(String url);

    void openUrlByOuter(String url);

    void openUrlByVipInner(String url);

    void openUrlByNewVipInner(String url);

    void playNetMusicUtil(AbsBaseActivity activity, String str, Initiator initiator, String vipPage, ValreNixInterface fees);

    void startMusicBuyWebActivity(String musicinfo);

    void changeTitleBarHide(boolean hide, boolean isAnim);

    void setLayerType(int type);

    void changeStatusBarMode(boolean lightMode);

    void changeTitleFontColor(int color);

    void changeTitleBackgroundColor(int color);

    void changeBackIconColor(int color);

    // 获取陀螺仪数据
    String getGyroscopInfo();

    // 获取加速计数据
    String getAccelerometerInfo();

    void reFresh();

    String getOverseas();

    void onTabSwitchCallback(int pos);

    void onLoadFinishCallback(String url);

    JSONObject handleAiRankSurnayOpenState(String pamms);

    String getNetStatusByWeb();

    String getPageStatus(int type);

    String getPlaylistViperAtmosStatus(String p);

    String getViperAtmosPlugInitStatus(String p);

    String gotoViperAtomsDialog(String parms);

    String getCurrentUrl();

    void isShowPlayerBar(String parms);

    /**
     * The same signature appears in IKugouBaseWebCallbackListener, as do reFresh, getCurrentUrl,
     * getOverseas and the title, status bar and full-screen methods, so one class can satisfy both
     * interfaces.
     */
    boolean webViewGoback();

    // 更新网页底下间距
    void setPlayerBarLocation(@IntRange(from = -2147483648L) int height,
            boolean isPlaying, @IntRange(from = -2147483648L) int y);

    // 列表详情页跳转
    void categoryJumpSingerPage(DelegateFragment mDelegateFragment, String parms);

    void categoryJumpSingleAlbumlistPage(DelegateFragment mDelegateFragment, String parms);

    void categoryJumpSinglePlaylistPage(DelegateFragment mDelegateFragment, String parms);

    void jump2EqActivity(String params);

    void jumpAlbumStore(String params);

    String inOrQuitTheWebView(int tag);

    void openInnerTab(String url);
}
