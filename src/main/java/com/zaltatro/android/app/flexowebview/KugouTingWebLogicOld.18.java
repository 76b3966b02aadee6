package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTrackTask;
import com.zaltatro.ktv.android.main.help.WebUrlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Stack;

import app.account3.Base64Codec;
import app.chinamobile.ChinaMobileEntity;
import app.dialog3.MessageDialog;
import app.download6.DownloadState;
import app.payload.BooleanHolder;
import carrier.SimStatusInfo;
import carrier.UserNameHolder;
import carrier.proxy.SimProxyManager;
import paystatus.ErrorCodeMapper;
import net2.ChinaNetStatusResult;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {


    private Context context;
    private long startTime;
    public DelegateFragment fragment;

    public int currentIndex = -1;
    public boolean enabled = false;

    protected int errorCode = -3;


    public final WebBridgeManager bridgeManager;
    private IEvleNiaBindAccUtil bindAccUtil;

    private boolean hasPendingShare;


    private int errorCount;


    public static String argUrlKey;
    public static String argTimeKey;

    private boolean isDownloading;
    private boolean isPaused;

    private String lastUrl = "";
    boolean flag = false;

    public String webUrl;

    private String currentUrl;
    private int displayMode;

    private IKGFlexoWebScreenShotEvent screenShotEvent;

    private boolean cardFlag;

    private IKGFlexoWebEvent webEvent;

    public String buildLoginStatusJson(int i) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 70583493594121L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        UserNameHolder userNameHolder = new UserNameHolder();
        if (i == 0) {
            userNameHolder.setValue("logout");
        } else if (i == 1) {
            userNameHolder.setValue("login");
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", (Object) userNameHolder.getValue());
            return jSONObject.toString();
        } catch (Exception unused) {
            return "";
        }
    }


    public void handleSignal(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70871256407052L).isSupported) {
            return;
        }
    }

    public String handleChinaMobileOrder(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 70450349605898L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        String str2 = "";
        ChinaMobileEntity chinaMobileEntity = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("status") == 1) {
                str2 = jSONObject.getString("simno");
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                ChinaMobileEntity chinaMobileEntity2 = new ChinaMobileEntity();
                chinaMobileEntity2.setPcid(jSONObject2.optString("user_pseudo_code"));
                chinaMobileEntity2.setProductId(jSONObject2.optString("product_id"));
                chinaMobileEntity2.setOrderStatus(jSONObject2.optInt("order_status"));
                chinaMobileEntity2.setEffectiveTime(jSONObject2.optString("effective_time"));
                chinaMobileEntity2.setExpireTime(jSONObject2.optString("expire_time"));
                chinaMobileEntity2.setThreshold(jSONObject2.optInt("flow_balance"));
                chinaMobileEntity2.setSucceed(true);
                chinaMobileEntity = chinaMobileEntity2;
            }
        } catch (Exception unused) {
        }
        ChinaMobileProxyUtils.resetProxyStatus(str2, chinaMobileEntity, true);
        return "";
    }

    public void handleLogEvent(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70089572347406L).isSupported) {
            return;
        }
    }

    public void captureVideoFrame() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70957155754504L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        String string = KugouTingWebLogicOld.this.fragment.getArguments().getString(KugouTingWebLogicOld.argUrlKey);
                        if (StringUtils2.isEmpty(string)) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        int i = KugouTingWebLogicOld.this.fragment.getArguments().getInt(argTimeKey, 0);
                        if (getMetadataRetriever(KugouTingWebLogicOld.this) == null) {
                            setMetadataRetriever(KugouTingWebLogicOld.this, new MediaMetadataRetriever());
                        }
                        getMetadataRetriever(KugouTingWebLogicOld.this).setDataSource(string);
                        Bitmap frameAtTime = getMetadataRetriever(KugouTingWebLogicOld.this).getFrameAtTime(i * 1000);
                        if (frameAtTime == null) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                    return;
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        String b2 = Base64Codec.encode(byteArrayOutputStream.toByteArray());
                        if (StringUtils2.isEmpty(b2)) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                        } else {
                            KugouTingWebLogicOld.this.notifyMvImage(1, "data:image/jpeg;base64," + b2);
                        }
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        KugouTingWebLogicOld.this.notifyMvImage(0, "");
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e5) {
                                e5.printStackTrace();
                            }
                        }
                    } catch (Throwable th) {
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e6) {
                                e6.printStackTrace();
                            }
                        }
                        throw th;
                    }
                }
            });
        }
    }

    public String handleShareRequest(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 70428874768909L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        SimStatusInfo fromJson = SimStatusInfo.fromJson(str);
        ChinaNetStatusResult chinaNetStatusResult = new ChinaNetStatusResult();
        chinaNetStatusResult.setStatus("1");
        chinaNetStatusResult.setExtra(fromJson.status);
        chinaNetStatusResult.setText(fromJson.phoneNumber);
        SimProxyManager.resetUnicomProxyStatus(fromJson.simNo, chinaNetStatusResult, true);
        return null;
    }

    public void handleCallbackString(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70085277380109L).isSupported) {
            return;
        }
    }

    @Override
    public void updateUrl(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 69432442341389L).isSupported) {
            webUrl = str;
            bridgeManager.setUrl(str);
        }
    }

    public void reportEasyTraceTask(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 70153996857869L).isSupported) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int optInt = jSONObject.optInt("id", 0);
                String optString = jSONObject.optString("name");
                String optString2 = jSONObject.optString("category");
                String optString3 = jSONObject.optString("source", "");
                String optString4 = jSONObject.optString("dest", "");
                SimpleTrackTask simpleTrackTask = StringUtils2.isEmpty(optString3) ? new SimpleTrackTask(this.context, optInt, optString, optString2) : new SimpleTrackTask(this.context, optInt, optString, optString2, optString3);
                simpleTrackTask.setFileType(optString4);
                BackgroundServiceUtil.reportTask(simpleTrackTask);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public void showKtvHelp(int i, String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(Integer.valueOf(i), str, this, 69449622211081L).isSupported) {
            WebUrlHelper.open(i, str, getCurrentPageUrl());
        }
    }

    public WebViewMenuFactory.MenuItemData createWebMenuItem(int i, String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Integer.valueOf(i), str, this, 69947838424589L);
            if (proxy2Arg.isSupported) {
                return (WebViewMenuFactory.MenuItemData) proxy2Arg.result;
            }
        }
        if (i == 1) {
            return new WebViewMenuFactory.MenuItemData(4, com.zaltatro.common.R.string.web_menu_share, com.zaltatro.common.R.drawable.svg_kg_common_ic_share, str);
        }
        if (i == 2) {
            return new WebViewMenuFactory.MenuItemData(0, com.zaltatro.common.R.string.web_menu_refresh, com.zaltatro.common.R.drawable.svg_kg_common_menu_ic_refresh_playlist, str);
        }
        if (i == 3) {
            return new WebViewMenuFactory.MenuItemData(1, com.zaltatro.common.R.string.web_menu_out_open_url, com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser, str);
        }
        if (i == 4) {
            return new WebViewMenuFactory.MenuItemData(2, com.zaltatro.common.R.string.web_menu_copy_url, com.zaltatro.common.R.drawable.svg_kg_common_ic_copy_link, str);
        }
        if (i != 5) {
            return null;
        }
        return new WebViewMenuFactory.MenuItemData(3, com.zaltatro.common.R.string.web_menu_history, com.zaltatro.android.R.drawable.ic_identify_identify_menu, str);
    }

    public void setFullscreen(int i, boolean z) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Boolean.valueOf(z), this, 70489004312075L).isSupported) {
            return;
        }
    }

    public void setShareData(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 70115342151692L).isSupported) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                boolean optBoolean = jSONObject.optBoolean("isShow");
                JSONObject jSONObject2 = jSONObject.getJSONObject("shareData");
                if (optBoolean) {
                    PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", jSONObject2.toString());
                } else {
                    PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
                }
                EventBus.getDefault().post(new BooleanHolder(optBoolean));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public interface IConvertState {
    }

    /**
     * 双状态回退监听
     */
    public static class BackClickHandler implements TitleDelegate.OnBackClickCallback {
        /**
         * message内容
         */
        private String message = "";
        /**
         * 回调方法名称
         */
        private String callbackName;
        /**
         * 状态，用来设置回退的状态
         */
        private int state = 0;
        /**
         * 回调操作因子
         */
        private IKugouBaseWebCallback callback;
        /**
         * 确认弹窗
         */
        private MessageDialog dialog;

        private DelegateFragment fragment;

        public BackClickHandler(IKugouBaseWebCallback callback, DelegateFragment fragment) {
            this.callback = callback;
            this.fragment = fragment;
        }

        /**
         * 关闭Activity
         */
        private void finishActivity() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78254305298955L).isSupported) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity instanceof MediaActivity) {
                fragment.finish();
            } else {
                activity.finish();
            }
        }

        /**
         * 调用JS退出H5弹窗
         */
        private void callJsBack() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78237125429263L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(callbackName)) {
                // 返回给H5页面，让H5页面关闭弹窗
                callback.loadUrl("javascript:" + callbackName + "()");
            }
        }

        /**
         * 客户端确认退出Native弹窗
         */
        private void showConfirmDialog() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78241420397064L).isSupported) {
                return;
            }
            if (dialog == null) {
                dialog = new MessageDialog(fragment.getContext());
            }
            dialog.setMessage(message);
            dialog.setTitleVisible(false);
            dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    int i = state;
                    if (i == 1001) {
                        dialog.dismiss();
                        goBackInStack();
                    } else if (i == 1002) {
                        dialog.dismiss();
                        goBackInWebView();
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67598491278858L).isSupported) {
                        return;
                    }
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 67594196311561L).isSupported) {
                        return;
                    }
                }
            });
            dialog.show();
        }

        /**
         * 从网址栈中取出网址后退
         */
        private void goBackInStack() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78250010331658L).isSupported) {
                return;
            }
            Stack<String> stack = getStringStack();
            if (stack != null && stack.size() > 0) {
                String pop = stack.pop();
                returnStatusToWeb(callback, pop);
                callback.loadUrl(pop);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("jdx log 分类读取网址：" + pop);
                }
            } else {
                finishActivity();
            }
        }

        /**
         * 在WebView中直接回退
         */
        private void goBackInWebView() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78245715364361L).isSupported) {
                return;
            }
            if (!callback.webViewGoback()) {
                finishActivity();
            }
        }

        @Override // com.zaltatro.android.common.delegate.TitleDelegate.OnBackClickCallback
        public void onBackClick(View view) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 78232830461966L).isSupported) {
                return;
            }
            int i = state;
            if (i == 0) {
                goBackInStack();
            } else if (i == 1) {
                goBackInWebView();
            } else if (i == 3) {
                callJsBack();
            } else if (i == 1001 || i == 1002) {
                showConfirmDialog();
            }
        }

        public void setMessage(String str) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 78215650592778L).isSupported) {
                return;
            }
            message = str;
        }

        public void setCallbackName(String str) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 78219945560075L).isSupported) {
                return;
            }
            callbackName = str;
        }

        /**
         * 外部设置状态使用
         */
        public void setState(int i) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 78228535494669L).isSupported) {
                return;
            }
            if (i == 0 || i == 1) {
                state = i;
            } else if (i == 2) {
                if (state == 0) {
                    state = 1001;
                } else if (state == 1) {
                    state = 1002;
                } else if (state == 1001) {
                    state = 1001;
                } else if (state == 1002) {
                    state = 1002;
                } else {
                    state = 1002;
                }
            } else if (i == 3) {
                state = i;
            }
        }
    }

    private static class PayResultHandler extends SafeHandler {

        private KugouTingWebLogicOld oldLogic;

        public PayResultHandler(KugouTingWebLogicOld oldLogic) {
            super(Looper.getMainLooper());
            this.oldLogic = new WeakReference<>(oldLogic).get();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (oldLogic == null) {
                return;
            }
            if (message.what == 1) {
                String str = (String) message.obj;
                String substring = str.substring(str.indexOf("resultStatus=") + 14, str.indexOf("};memo="));
                if (substring.equals("9000")) {
                    oldLogic.reportPayStatus("1", "0");
                    return;
                }
                int parseInt = Integer.parseInt(substring);
                if (parseInt == 6001) {
                    oldLogic.reportPayStatus("2", "100009");
                } else {
                    oldLogic.reportPayStatus("0", "" + ErrorCodeMapper.getErrorCode(parseInt));
                }
            }
        }
    }

    public class DownloadListener2 extends IDownloadListener.DownloadListenerBase {

        @Override
        public void onProgressChanged(long j, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(j), info, this, 68049462851595L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(getLogTag(), "onProgressChanged:" + j + ",info:" + info.toString());
            }
        }

        @Override
        public void onStateChanged(long j, KGDownloadingInfo info, int i) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(Long.valueOf(j), info, Integer.valueOf(i), this, 68053757818892L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(getLogTag(), "onStateChanged:" + j + ",info:" + info.toString() + ",error:" + i);
            }
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(getLogTag(), "正在下载");
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                boolean z2 = DebugLog.anyLogEnabled;
                if (z2 && z2) {
                    DebugLog.logDebugPair(getLogTag(), "下载成功");
                }
                String savePath = info.getSavePath();
                if (FileUtil.fileExists(savePath)) {
                    setSourceUrl(KugouTingWebLogicOld.this, savePath);
                } else {
                    setSourceUrl(KugouTingWebLogicOld.this, "");
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                boolean z3 = DebugLog.anyLogEnabled;
                if (z3 && z3) {
                    DebugLog.logDebugPair(getLogTag(), "下载失败");
                }
            }
        }
    }
}
