/*
 * Bottom-sheet dialog that lists the comments of one opus, loading them page by page from
 * GetOpusCommentListProtocolV3 into a PlayOpusAdapter inside a pull-to-refresh list. The
 * constructor inflates the body and calls initViews, which wires the listeners and requests the
 * first page with cursor id 0. Later pages pass the id of the last loaded comment as the cursor.
 * fetchCommentPage uses the requesting flag to keep one request in flight, and showCommentList
 * applies successful pages. show() registers the dialog with EventBus and schedules a one-time
 * background drawing, while dismissal unregisters it and releases the user status delegate.
 */
package com.zaltatro.ktv.android.dynamic.dialog;

import app.dynamic.event.ConfigChangeEvent;
import app.dynamic.event.TaskFinishEvent;

import app.filecache.CommentListError;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util8.StringUtils2;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import nightmode.NightModeUtils;
import skin.ImageCacheType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.adapter.PlayOpusAdapter;
import com.zaltatro.ktv.android.protocol.opus.GetOpusCommentListProtocolV3;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.List;

import skin.custom.SkinManager;

/**
 *
 * @Description: 评论列表dialog
 */
public class CommentListDialog extends BottomDialog implements View.OnClickListener{
    private KtvBaseFragment fragment;
    private PlayOpusAdapter adapter;
    private KtvPullToRefreshListView listView;
    private String tag = "CommentListDialog";
    /**
     * Sent as the page size with every request; a returned page shorter than this marks the list
     * as fully loaded.
     */
    private int pageSize = 50;
    /**
     * Set when a request starts and cleared by the failure, null-response and showCommentList
     * paths; fetchCommentPage ignores calls while it is set.
     */
    private boolean requesting;
    /**
     * Only the value given to the constructor is shown in the header; loading pages does not
     * change it.
     */
    private int commentCount;
    private long opusId;
    private View blankView;
    private View inputView;
    private TextView commentNumView;
    /**
     * Created in initViews together with the adapter, cleared when a first page arrives, given
     * each non-empty page, and released on dismiss.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;
    private OnClick inputClickListener;
    private ViewTreeObserverRegister viewTreeRegister;
    /**
     * Measured height of commentListLayout when the background was last drawn, so an unchanged
     * height with a live bitmap skips redrawing.
     */
    private int lastHeight;
    /**
     * Cropped skin bitmap before corner rounding; the rounded copy is the one set as background.
     */
    private Bitmap backgroundBitmap;
    private LinearLayout commentListLayout;

    /**
     * Delivered through EventBus only while registered, from show() until dismiss; switching to
     * landscape closes the dialog. When the switch holder is set and the proxy reports the call as
     * supported, this and the other guarded methods return without running their body.
     */
    public void onEventMainThread(ConfigChangeEvent event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 214980293165085L).isSupported) {
            return;
        }
        if (SystemUtils.isLandscape()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Delivered through EventBus while registered; closes the dialog when the event carries a true
     * value and ignores a null event.
     */
    public void onEventMainThread(TaskFinishEvent event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 214984588132382L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getValue() == Boolean.TRUE) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Fields are assigned before initViews because it reads fragment and opusId, and addBodyViews
     * must run first so initViews can find the inflated views; initViews also issues the first
     * request.
     */
    public CommentListDialog(KtvBaseFragment fragment, long opusId, int commentCount) {
        super(fragment.getActivity());
        isPlayerFragmentDialog = true;
        setSupportSkinChange(true);
        this.fragment = fragment;
        this.opusId = opusId;
        this.commentCount = commentCount;
        View bodyView = getLayoutInflater().inflate(R.layout.ktv_dynamic_comment_dialog_layout, null);
        addBodyViews(bodyView);
        setTitleVisible(false);
        initViews();
        hideNegativeBtn();
        hideDivider();
        setTitleDividerVisible(false);
        setTitleVisible(false);
        // The bold bottom divider may be absent from the layout, hence the null check.
        View view = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The window neither resizes nor pans for the keyboard, and the keyboard starts hidden.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * id is the cursor the page was requested with: 0 replaces the adapter contents with a first
     * page, any other value appends.
     */
    private void showCommentList(SGetOpusCommentList commentListResponse, long id){
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(commentListResponse, id, this, 214963113295897L).isSupported) {
            return;
        }
        listView.onRefreshComplete();
        requesting = false;
        // Empty state without error, so an empty list shows the plain empty view rather than the
        // error view.
        adapter.setEmptyState(true);
        adapter.setErrorState(false);
        adapter.setCommentMode(commentListResponse.getCommentPraiseStatus());
        adapter.setOpusId(opusId);
        List<CommentData> comments = commentListResponse.getCommentList();
        if (CollectionUtil.isNotEmpty(comments)) {
            DebugLog.logInfo("getOpusCommentList success:" + comments.size());
            // With pageSize 50, a page of 50 keeps load-more active, while a page of 12 marks
            // loading as finished.
            listView.loadFinish(comments.size()<pageSize);
            // Remark caches are cleared before the list is replaced, so remarks from an earlier
            // first page don't linger.
            if (id == 0) {
                if(userStatusDelegate != null) {
                    userStatusDelegate.clearCaches();
                }
                adapter.setComments(comments);
            } else {
                adapter.addComments(comments);
            }

            if(userStatusDelegate != null) {
                userStatusDelegate.loadRemarksForUsers(comments);
            }
            listView.getRefreshableView().setSelector(R.drawable.skin_list_selector);
        } else {
            adapter.addComments(comments);
            listView.getRefreshableView().setSelector(R.drawable.transparent);
            listView.loadFinish(true);
        }
        // When the first page is empty, the input listener is triggered after 600 ms, as if the
        // user had tapped the input area.
        if(id == 0 && CollectionUtil.isEmpty(comments)){
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(inputClickListener != null){
                        inputClickListener.onInputClicked();
                    }
                }
            }, 600);
        }
    }

    /**
     * Callers in this class always pass roomId 0; the two trailing zeros go to the protocol
     * unchanged.
     */
    private void fetchCommentPage(long opusId, final long id, long roomId){
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(opusId, id, roomId, this, 214958818328600L).isSupported) {
            return;
        }
        DebugLog.logInfo("getOpusCommentList");
        // The requesting check comes before the null check, and the flag is set only after both
        // pass, so a dropped call leaves it unchanged.
        if(requesting){
            return;
        }
        if(listView == null){
            return;
        }
        requesting = true;
        new GetOpusCommentListProtocolV3(fragment.getContext()).getOpusCommentList(opusId, pageSize, id, roomId, 0, 0,
                new GetOpusCommentListProtocolV3.GetOpusCommentListCallback() {
                    @Override
                    public void onFailure(int code, final String error, CommentListError errorData) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy3Arg(code, error, errorData, this, 214902983752731L).isSupported) {
                            return;
                        }
                        DebugLog.logInfo("getOpusCommentList fail:"+error);
                        listView.onRefreshComplete();
                        requesting = false;
                        adapter.setEmptyState(true);
                        adapter.setErrorState(true);
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() > 0) {
                            ToastUtil.showToast(fragment.getContext(),error);
                        }
                        // With no comments loaded, the selector is made transparent so the error
                        // view shows no press highlight.
                        if(adapter.getComments().size() == 0) {
                            listView.getRefreshableView().setSelector(R.drawable.transparent);
                        }
                    }

                    @Override
                    public void onSuccess(final SGetOpusCommentList commentListResponse) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy1Arg(commentListResponse, this, 214898688785434L).isSupported) {
                            return;
                        }
                        // A response arriving after the fragment is no longer alive is dropped
                        // without touching any views.
                        if (!fragment.isAlive()) {
                            return;
                        }
                        // A null response gets the same error state as a failure, but without a
                        // toast.
                        if (commentListResponse == null) {
                            listView.onRefreshComplete();
                            adapter.setEmptyState(true);
                            adapter.setErrorState(true);
                            adapter.notifyDataSetChanged();
                            requesting = false;
                            return;
                        }
                        showCommentList(commentListResponse, id);
                    }
                });
    }

    /**
     * Must run after the body views are added; it finishes by requesting the first page.
     */
    private void initViews() {
        commentListLayout = (LinearLayout) findViewById(R.id.ktv_comment_list_layout);
        commentNumView = (TextView) findViewById(R.id.ktv_comment_num);
        blankView = findViewById(R.id.ktv_blank_view);
        inputView = findViewById(R.id.ktv_comment_input);
        listView = (KtvPullToRefreshListView) findViewById(R.id.ktv_dynamic_comment_listview);
        // Pull-down is disabled and load-more enabled, so further pages arrive only through
        // onPullUpToRefresh.
        listView.setMode(PullMode.DISABLED );
        listView.setLoadMoreEnable(true);
        View comment = findViewById(R.id.ktv_dynamic_comment_content);
        inputView.setBackgroundColor(NightModeUtils.getPopupBackgroundColor());
        adapter = new PlayOpusAdapter(fragment);
        adapter.resetComments();
        adapter.setShowLastFillBlank(false);
        adapter.setDialog(this);
        listView.setAdapter(adapter);
        userStatusDelegate = new ObleRexUserStatusDelegate(mContext,adapter);
        adapter.setRoomUserStatusDelegate(userStatusDelegate);
        updateCommentCount();

        //点击加载失败布局，触发刷新
        adapter.getEmptyView().setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DeviceInfoUtils.isNetworkAvailable(mContext)){
                    ToastUtil.showToastById(mContext, R.string.ktv_no_network);
                    return;
                }
                fetchCommentPage(opusId, 0, 0);
            }
        });

        listView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(refreshView, this, 215001768002074L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Returning false means a pull-down starts no refresh.
                return false;
            }

            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> refreshView) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(refreshView, this, 215006062969371L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(tag, "onPullUpToRefresh");
                }
                // The last loaded comment gives the cursor: after 50 comments, the 50th comment's
                // id requests the page that follows it. An empty list returns false and requests
                // nothing.
                int c = adapter.getComments().size();
                if(c == 0) {
                    return false;
                }
                CommentData comment = (CommentData) adapter.getComments().get(c - 1);
                fetchCommentPage(opusId, comment.getCommentId(), 0);
                // Returns true even if fetchCommentPage dropped the call because a request was
                // already in flight.
                return true;
            }
        });

        blankView.setOnClickListener(this);
        inputView.setOnClickListener(this);
        comment.setOnClickListener(this);

        // Removes the EventBus registration added in show() and releases the delegate, so no
        // events reach a dismissed dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(dialog, this, 214988883099679L).isSupported) {
                    return;
                }
                if(EventBus.getDefault().isRegistered(CommentListDialog.this)){
                    EventBus.getDefault().unregister(CommentListDialog.this);
                }
                if(userStatusDelegate != null){
                    userStatusDelegate.release();
                }
            }
        });
        // Cursor id 0 asks for the first page, which showCommentList treats as a replace.
        fetchCommentPage(opusId, 0, 0);
    }

    /**
     * Called once from initViews, so the header keeps the constructor's count.
     */
    private void updateCommentCount() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214954523360799L).isSupported) {
            return;
        }
        commentNumView.setText(StringUtils2.formatCountWan(commentCount));
        commentNumView.setVisibility(View.VISIBLE);
    }

    /**
     * The input area and the comment content forward taps to inputClickListener; a tap on the
     * blank area above the list dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.ktv_comment_input || i ==R.id.ktv_dynamic_comment_content){
            if(inputClickListener != null){
                inputClickListener.onInputClicked();
            }

        }else if(i == R.id.ktv_blank_view){
            if(isShowing()){
                dismiss();
            }
        }

    }

    /**
     * Draws the skin's dialog bitmap, scaled, cropped and rounded, as the list background on the
     * next pre-draw. The viewTreeRegister null check allows only one registration per dialog
     * instance.
     */
    public void setupBackgroundBlur() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214975998197788L).isSupported) {
            return;
        }
        if (commentListLayout != null && viewTreeRegister == null) {
            viewTreeRegister = new ViewTreeObserverRegister();
            viewTreeRegister.register(commentListLayout, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 215010357936668L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    if (commentListLayout == null) {
                        return true;
                    }
                    int currentHeight = commentListLayout.getMeasuredHeight();

                    // Same height and a live bitmap: the listener is removed and nothing is
                    // redrawn.
                    if (currentHeight == lastHeight && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                        viewTreeRegister.unregister();
                        return true;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("dialog8", "height = " + currentHeight);
                    }

                    int[] resolution = SystemUtils.getScreenSize(getContext());
                    // Height as a fraction of the screen height: a 960 px layout on a 1920 px
                    // screen gives 0.5, which is passed to cropBitmap.
                    float p = (float) currentHeight / resolution[1];


                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("dialog8", "p = " + p);
                    }
                    try {
                        // Uses the cached skin bitmap, falling back to converting the skin
                        // drawable when no bitmap is cached.
                        Bitmap bmp = SkinManager.getInstance().getBitmap(ImageCacheType.DIALOG);
                        if (bmp == null) {
                            bmp = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG));
                        }
                        // Scaled to the screen size so the fraction p lines up with the screen
                        // height.
                        Bitmap scaled = ImageUtil.scaleBitmap(bmp, DeviceInfoUtils.getScreenWidth(mContext), DeviceInfoUtils.getScreenHeight(mContext));
                        backgroundBitmap = ImageUtil.cropBitmap(scaled, p, 1.0f, 1.0f);

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("dialog8", "bmp = " + bmp);
                        }
                        // cache image without rounded corner

                        Bitmap target = BaseDialog2.getRoundedCornerBitmap(backgroundBitmap, 50);
                        if (target != null) {
                            commentListLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), target));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("dialog8", "setBackground");
                            }
                        } else {
                            commentListLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), backgroundBitmap));
                        }

                        // Recorded only after the background is set, so a failed attempt leaves
                        // the previous height.
                        lastHeight = currentHeight;
                    } catch (Exception | OutOfMemoryError e) {
                        DebugLog.reportException(e);
                    } finally {
                        /**
                         * 要将此represent放到finally中执行，因为有try/catch如果抛出异常的时候就不会被执行到
                         */
                        viewTreeRegister.unregister();
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    /**
     * The background listener is set up before super.show so it is in place for the first draw;
     * the isRegistered check keeps repeated show calls from registering twice.
     */
    @Override
    public void show(){
        setupBackgroundBlur();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
    }

    /**
     * May be null; every caller of inputClickListener checks for null first.
     */
    public void setInputClickListener(OnClick listener){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 214971703230491L).isSupported) {
            return;
        }
        this.inputClickListener = listener;
    }

    /**
     * Receives input requests from taps on the input area or comment content, and from an empty
     * first page.
     */
    public interface OnClick{
        void onInputClicked();
    }
}
