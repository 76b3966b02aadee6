package com.zaltatro.android.app.flexowebview;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.delegate.TitleOnlyBackDelegate;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.benchmark.DeviceLevelUtil;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.userCenter.UserStateEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.data3.IntHolder;
import app.floatball.WebFragmentCloseEvent;
import holder.Label;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.payload.BooleanHolder;
import app.payload.NameHolder;
import preload.WebViewPreloader;
import refresh.RefreshEventA;
import refresh.RefreshEventB;
import app.stats.EasyTraceReporter;
import titlebar.TitleVisibilityEvent;
import app.userinfo.NameplateEvent;
import userinfo.UserInfoEvent;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements
        FragmentPersistableEx, KGWebAdaptiveListener,
        WebUrlHeader.WebHeaderAction {
    public boolean windowSecure = false;

    private String mSingerQACallbackName;
    private WebSingerQAMessageListener mWebSingerQAMessageListener;
    public boolean isFromUserCenterAbility = false;

    public void onEventMainThread(UpdateCompleteEvent event) {
        // When the patch switch table is set and the proxy reports the call as supported, the
        // proxy has handled it and the body below is skipped; every guarded method here follows
        // this rule.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76957225156109L).isSupported) {
            if (event != null && event.getUpdateType() == 103 && mProxy != null) {
                KugouTingWebLogicOld primaryLogic = mProxy.getPrimaryLogic();
                if (primaryLogic == null || !primaryLogic.isPageFinished()) {
                    return;
                }
                primaryLogic.setLoadingVisible(true);
            }
        }
    }

    public void onEventMainThread(NameHolder nameHolder) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(nameHolder, this, 76961520123406L).isSupported) {
            if (nameHolder != null && !StringUtils2.isEmptyString(nameHolder.name)) {
                mSingerQACallbackName = nameHolder.name;
                // The listener is created and registered only once; later events only replace the
                // callback name, which is read again each time messages arrive.
                if (mWebSingerQAMessageListener == null) {
                    mWebSingerQAMessageListener = new WebSingerQAMessageListener(
                            new WebSingerQAMessageListener.Callback() {

                                @Override
                                public void onNewMessages(MsgEntity[] messages) {
                                    if (SwordSwitches.switches1 != null &&
                                            SwordProxy.proxy1Arg(messages, this, 79658759625738L).isSupported) {
                                        return;
                                    }
                                    try {
                                        if (!CollectionUtil.isArrayEmpty(messages)) {
                                            if (!StringUtils2.isEmptyString(getSingerQACallbackName(KGFelxoWebFragment.this))) {
                                                final JSONArray jsonArray = new JSONArray();
                                                for (MsgEntity entity : messages) {
                                                    // Each message must be the text of a JSON object.
                                                    // One bad entry throws, and because the script is
                                                    // posted only after the loop, the whole batch is
                                                    // dropped.
                                                    jsonArray.put(new JSONObject(entity.message));
                                                }
                                                // This posts so that the WebView is only touched on
                                                // the UI thread, whatever thread delivers the
                                                // messages.
                                                runOnUITread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        if (mWebView != null) {
                                                            // With the name "onQA" and two messages, this loads
                                                            // "javascript:onQA([{...},{...}])".
                                                            mWebView.loadUrl("javascript:" + getSingerQACallbackName(KGFelxoWebFragment.this) +
                                                                    "(" + jsonArray.toString() + ")");
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    mWebSingerQAMessageListener.register();
                }
            }
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76965815090703L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(RefreshEventB event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76970110058504L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(RefreshEventA event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76974405025801L).isSupported) {
            reFresh();
        }
    }

    public void onEventMainThread(UserStateEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76978699993098L).isSupported) {
            // Only events with a positive endTime, which is sent as singer_id, and a subType other
            // than 1 reach the page.
            if (event != null && event.endTime > 0 && event.subType != 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", event.flag ? 1 : 0);
                    jsonObject.put("singer_id", event.endTime);
                    // With flag true and endTime 123, this calls
                    // focusSingerStatus({"status":1,"singer_id":123}).
                    loadUrl("javascript:KgWebMobileCall.focusSingerStatus(" + jsonObject.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onEventMainThread(TitleVisibilityEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76982994960395L).isSupported) {
            // Only events aimed at this instance, matched by hashCode, change the layout.
            if (event != null && event.getTargetId() == hashCode()) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                if (event.effectApplied == View.VISIBLE) {
                    getTitleDelegate().getTitleBar().setVisibility(View.GONE);
                    // An anchor of 0 clears the BELOW rule, so the content moves up into the space
                    // of the hidden title bar.
                    lp.addRule(RelativeLayout.BELOW, 0);
                    if (getActivity() instanceof KGFlexoWebActivity){
                        ((KGFlexoWebActivity) getActivity()).setStatusBarForFullPage(false);
                    }
                } else {
                    // When opened from the user center, the title bar stays hidden even though the
                    // content is laid out below its id again.
                    getTitleDelegate().getTitleBar().setVisibility(isFromUserCenterAbility ? View.GONE : View.VISIBLE);
                    lp.addRule(RelativeLayout.BELOW, com.zaltatro.android.R.id.common_title_bar);
                    if (getActivity() instanceof KGFlexoWebActivity){
                        ((KGFlexoWebActivity) getActivity()).removeStatusBarForFullPage();
                    }
                }
                // The edited params are set back so the new rule takes effect in the next layout.
                mContentView.setLayoutParams(lp);
            }
        }
    }


    public void onEventMainThread(BooleanHolder event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76987289927692L).isSupported) {
            if (event == null) {
                return;
            } else if (!event.flag) {
                return;
            }

            createMenuCallback();
        }
    }

    public void onEventMainThread(Label event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 76995879862286L).isSupported) {
            if (event != null) {
                // The text is inserted unquoted, so it must already be a JavaScript expression
                // such as a JSON object.
                loadUrl("javascript:KgWebMobileCall.getDataFromClient(" + event.getText() + ")");
            }
        }
    }

    public void onEventMainThread(NameplateEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 77000174829583L).isSupported) {
            if (event != null) {
                // nameplateInfo is inserted unquoted and must already be a JavaScript expression.
                loadUrl("javascript:KgWebMobileCall.setNameplateInfo(" + event.nameplateInfo + ")");
            }
        }
    }

    public void onEventMainThread(WebFragmentCloseEvent event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, this, 77004469797384L).isSupported) {
            if (event != null) {
                // Hiding is deferred by 600 ms rather than done at once.
                ThreadUtils2.postDelayed(KGFelxoWebFragment.this::hidePlayingBarBgDelayed, 600L);
            }
        }
    }

    /**
     * The event's value is never read; any IntHolder re-applies the play bar visibility, the cover
     * height and the fake navigation bar flag.
     */
    public void onEventMainThread(IntHolder holder) {
         if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(holder, this, 77107549014024L).isSupported) {
            return;
        }
        setPlayingbarVisibility(mIsShowPlayerBar);
        syncPlayingBarCoverHeight();
        FragmentViewBase fragmentContainerView = getFragmentContainerView();
        if (fragmentContainerView != null) {
            fragmentContainerView.setHasFakeNavigationBar(hasFakeNavigationBar());
        }
    }
    /**
     * 将其他页面的 WebStatusEvent 转发给当前页面，忽略本页面自己发出的事件
     */
    public void onEventMainThread(final WebStatusEvent statusEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusEvent, this, 77206333262863L).isSupported) {
            return;
        }
        // Events whose unique value equals this fragment's hashCode as a decimal string, for
        // example "12345", came from this page and are not echoed back.
        if (TextUtils.equals(statusEvent.getUnique(), ""+this.hashCode())) return;
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    execLoadUrl("javascript:KgWebMobileCall.allPageStatus(" + statusEvent.toJSON() + ")", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private final int LOAD_TIMEOUT_THRESHOLD = 2000;
    private boolean isLoadTimeExceeded = false;
    private boolean isTryFinishing = false;
    protected BaseWebView.OnWebViewOnScrollListener mWebViewScrollListen = new BaseWebView.OnWebViewOnScrollListener() {
        @Override
        public void onScrollStateChanged(int scrollState) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(scrollState, this, 68251326317578L).isSupported) {
                return;
            }
            KGFelxoWebFragment.this.onScrollStateChanged(scrollState);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 68247031350281L).isSupported) {
                return;
            }
            KGFelxoWebFragment.this.onScrollChanged(l, t, oldl, oldt);
        }
    };

    /**
     * -1 means no state is recorded; the legacy path always resets to it, while the newer path
     * stores the last state it was given.
     */
    private int mWebPlayBarState = -1;

    /**
     * 布局的扩展
     */
    protected View mContentView;
    protected boolean mIsShowPlayerBar = true;
    protected boolean mIsFullScreen = false;
    /**
     * 原来的颜色
     */
    private Integer lastBackButtonColor = null;
    /**
     * 是否已发送滑动事件
     */
    private boolean haveSendSlideEvent = false;

    private boolean isZTCTaskRegister = false;
    private final int ZTC_TASK_PLAY = 1;
    private final int ZTC_TASK_PAUSE = 2;
    private final int ZTC_TASK_STOP = 3;
    private AudioManager mAudioManager = null;
    private KGTalleRel mCurMusic = null;
    private boolean mHasDrag = false;
    private boolean mIsPersistEnable = false;
    private long mHoldDuration = 0L;


    public KGFelxoWebFragment() {
        Log.d("wakaka", "create");
    }

    /**
     * Static forwarders that take the fragment explicitly and call its instance methods.
     */
    static void accessCheckAndHidePlayingBarBg(KGFelxoWebFragment fragment) {
        fragment.checkAndHidePlayingBarBg();
    }

    static WebResourceResponse accessGetSonicWebResourceResponse(KGFelxoWebFragment fragment, WebView view, String url) {
        return fragment.getSonicWebResourceResponse(view, url);
    }

    static TitleOnlyBackDelegate accessGetTitleOnlyBackDelegate(KGFelxoWebFragment fragment) {
        return fragment.getTitleOnlyBackDelegate();
    }

    static boolean accessIsIgnorePlayingBarBottom(KGFelxoWebFragment fragment) {
        return fragment.isIgnorePlayingBarBottom();
    }

    static Runnable accessLoadWebViewTask(KGFelxoWebFragment fragment) {
        return fragment.loadWebViewTask();
    }

    static void accessSendZtcTaskCenterPlayStatus(KGFelxoWebFragment fragment, int status) {
        fragment.sendZtcTaskCenterPlayStatus(status);
    }

    private void FlowKeyboardAutoShow() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 77047419470858L).isSupported) {
            evleNiaArgs.setKeyboardAutoShow(true);
            createWebKeyboardAuto();
        }
    }

    static void accessSendZtcTaskDefaultStatus(KGFelxoWebFragment fragment) {
        fragment.sendZtcTaskDefaultStatus();
    }

    static void accessSetCustomSkinMode(KGFelxoWebFragment fragment) {
        fragment.setCustomSkinMode();
    }

    static void accessSetupColorMode(KGFelxoWebFragment fragment, boolean enable) {
        fragment.setupColorMode(enable);
    }

    static void accessShowFloatPlayBall(KGFelxoWebFragment fragment, boolean show, boolean flag) {
        fragment.showFloatPlayBall(show, flag);
    }

    static boolean accessWebViewGoBack(KGFelxoWebFragment fragment) {
        return fragment.webViewGoBack();
    }

    /**
     * 向容器中添加WebView，优先使用预加载的实例，并上报是否命中预加载
     */
    private void addWebView(FrameLayout container) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(container, this, 76557793191944L).isSupported) {
            Context context = container.getContext();
            // The pool may return null, and then a new BaseWebView is built; either way, whether a
            // preloaded view was used is reported below.
            WebView webView = WebViewPreloader.INSTANCE.obtain(context);
            boolean isPreloaded;
            if (webView == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.e("mix_layer", "KGFelxoWebFragment: addWebView: \u521b\u5efaBaseWebView");
                }
                webView = new BaseWebView(context);
                isPreloaded = false;
            } else {
                isPreloaded = true;
            }
            // Both kinds of WebView get the same id, so lookups by id find whichever one was
            // added.
            webView.setId(com.zaltatro.android.R.id.web_view);
            webView.setScrollBarSize(DeviceInfoUtils.dip2px(context, 5.0F));
            // The scrollbar thumb setters only exist from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                Drawable thumb = context.getResources().getDrawable(R.drawable.scrollbar_handle_vertical);
                webView.setHorizontalScrollbarThumbDrawable(thumb);
                webView.setVerticalScrollbarThumbDrawable(thumb);
            }
            // Index 0 puts the WebView beneath the container's other children; -1 is MATCH_PARENT
            // for both sides.
            container.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
            EasyTraceReporter.report(new FunctionTraceTask(new EasyTraceEvent(127091,
                    "WebView\u9884\u52a0\u8f7d", "\u7edf\u8ba1", "IdleHandler")).setSvar1(isPreloaded ? "1" : "0")
                    .setSvar2(getUrl()).setAbsSvar3(String.valueOf(DeviceLevelUtil.getDeviceLevel())));
        }
    }

    private void applyLegacyPlayBarStateFromWeb(int state, boolean animate) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(state, animate, this, 76849850972172L).isSupported) {
            // This must be read before the state is reset to -1 on the next line, or the switch
            // from state 2 to 0 could never be seen.
            boolean switchedFromState2 = mWebPlayBarState == 2 && state == 0;
            mWebPlayBarState = -1;
            mIsShowPlayerBar = state == 1;
            // The legacy path only dispatches while the page is on top of the stack or visible,
            // but it always records the visibility flag.
            if (isOnStackTop() || isVisibleToUser()) {
                dispatchWebPlayBarState(state, animate, switchedFromState2);
            }
        }
    }

    private void applyPlayBarStateFromWeb(int state, boolean animate) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(state, animate, this, 76845556004875L).isSupported) {
            this.mWebPlayBarState = state;
            mIsShowPlayerBar = state == 1;
            // Unlike the legacy path, this always dispatches and keeps the state, passing true as
            // the third argument whenever the state is 0.
            dispatchWebPlayBarState(state, animate, state == 0);
        }
    }

    private void attachWebView(View view) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(view, this, 76373109595149L).isSupported) {
            View container = view.findViewById(com.zaltatro.android.R.id.webview_comtainer);
            // If the container is missing or is not a FrameLayout, no WebView is added.
            if (container instanceof FrameLayout) {
                addWebView((FrameLayout) container);
            }
        }
    }

    private String buildResultMessage(String callbackName, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(callbackName, data, this, 76617922734606L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // buildResultMessage("cb", "{\"a\":1}") gives cb({"a":1}).
        return callbackName + "(" + data + ")";
    }

    private boolean canHideBottomTab() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 76884210711052L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return isOnTingMainPage();
    }

    public static Bitmap captureTransparentBitmap(View v) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(v, null, 76510548550669L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        // Only a zero-sized view returns null here. Width and height are then taken inside the
        // padding and divided by 4, so a 1080x600 view with no padding gives a 270x150 bitmap.
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0)
            return null;
        int w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        int sample = 4;
        //1.获取高度和宽度，采样是4
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        //2.根据给定的宽和高创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(w / sample, h / sample, Bitmap.Config.ARGB_8888);
        //没有图像
        if (bitmap == null) {
            return null;
        }
        //3.画布将内容绘制到bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        int save = canvas.save();
        /**
         *  View绘制的原理，就是根据当前View对象的mScrollX和mScrollY值来对Canvas进行偏移定位（移动画布）,然后开始
         *  绘制，那么，如果View有滚动的动作，会影响到View的截图，这里两几个方法的调用就是取消滚动的影响。
         */
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        Paint paint = new Paint();
        paint.setXfermode(null);

        // draw the view
        v.draw(canvas);
        // This undoes the scroll offset translate, so the canvas is back to its state before the
        // draw.
        canvas.restoreToCount(save);

        return bitmap;
    }

    /**
     * 修改WebView底部留白
     */
    private void changeContentHeight(final int h) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(h, this, 77232103067149L).isSupported) {
            if (mContentView != null && mWebView != null) {
                long delayTime = 200;
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContentView != null && mWebView != null) {
                            // Padding is only applied if the WebView's bottom lines up with the
                            // content's bottom when checked 200 ms later. It is only set when it
                            // differs, so the same height does not trigger a new layout.
                            if (mContentView.getBottom() == mWebView.getBottom()) {
                                if (mWebView.getPaddingBottom() != h) {
                                    mWebView.setPadding(mWebView.getPaddingLeft(),
                                            mWebView.getPaddingTop(),
                                            mWebView.getPaddingRight(), h);
                                }
                            }
                        }
                    }
                }, delayTime);
            }
        }
    }

    /**
     * 修改状态栏
     */
    private void changeSystemUIFlag(boolean isContentFullScreeen) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(isContentFullScreeen, this, 76721001951246L).isSupported) {
            // Below API 21, or with no content view, system UI flags and window fitting stay
            // unchanged.
            if (mContentView != null && SystemUtils.getSdkVersion() >= 21) {
                int systemUIFlag = mContentView.getSystemUiVisibility();

                if (isContentFullScreeen && mIsFullScreen) {
                    // 0x400 is View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN. It is set only when both the
                    // argument and mIsFullScreen are true, and cleared otherwise, leaving the
                    // other bits alone.
                    systemUIFlag = systemUIFlag | 0x400;
                } else {
                    systemUIFlag = systemUIFlag & ~0x400;
                }

                mContentView.setSystemUiVisibility(systemUIFlag);

                // Window fitting depends only on mIsFullScreen and the page arguments, not on this
                // method's argument.
                boolean isFitWindow = mIsFullScreen && evleNiaArgs.needFitSystemWindows();
                mContentView.setFitsSystemWindows(isFitWindow);
            }
        }
    }

    /**
     * 按页面参数隐藏播放条背景
     */
    private void checkAndHidePlayingBarBg() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 76875620776458L).isSupported) {
            BaseBundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            // The background is kept unless the argument is present and true.
            if (!arguments.getBoolean("EXTRA_HIDE_PLAYING_BAR_BG", false)) {
                return;
            }
            if (getActivity() instanceof MediaActivity) {
                MediaActivity activity = (MediaActivity) getActivity();
                // Every link of the controller chain may be null, so each one is checked before
                // the background is hidden.
                if (activity.getMainController() != null && activity.getMainController().getContainer() != null
                        && activity.getMainController().getPlayingBar() != null) {
                    activity.getMainController().getPlayingBar().setBackgroundVisibility(View.GONE);
                }
            }
        }
    }
}
