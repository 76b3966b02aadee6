/*
 * Shows an opus's comments in a full-width dialog anchored to the bottom of the screen, loading
 * them page by page. The constructor inflates the layout and calls initViews, which wires the
 * adapter and listeners and requests the first page (lastCommentId 0) before the dialog is ever
 * shown. Pulling up requests the next page, keyed by the id of the last loaded comment, and the
 * shared loading flag keeps only one request in flight at a time. Results pass through
 * onCommentListLoaded, which replaces or appends adapter data and refreshes the count header.
 * showDialog prepares a skin background sized to the list container and registers on EventBus;
 * dismissing the dialog unregisters it, and taps are forwarded to a host-supplied OnClick.
 */
package com.zaltatro.ktv.android.dynamic.dialog;

import app.dynamic.event.ConfigChangeEvent;

import app.filecache.CommentListError;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.adapter.PlayOpusCommentAdapter;
import com.zaltatro.ktv.android.protocol.opus.GetOpusCommentListProtocolV3;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;

import de.greenrobot.event.EventBus;

import state.CommentCountChangedEvent;
import state.ResponseEntity;

import java.util.List;

import nightmode.NightModeUtils;

import app.util8.StringUtils2;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import skin.ImageCacheType;

public class OpusCommentListDialog extends BottomDialog implements View.OnClickListener {
    /**
     * Supplies the Activity for the dialog, the context for the protocol request, and the isAlive
     * check made before a response is applied.
     */
    private KtvBaseFragment fragment;
    private long opusId;
    private TextView commentNumView;
    private KtvPullToRefreshListView listView;
    private PlayOpusCommentAdapter adapter;
    private Bitmap background;
    private View blankView;
    private View commentInput;//平常的评论输入框

    /**
     * Starts with the caller's value and is replaced only by a positive server count.
     */
    private int commentCount;//评论总数
    private OnClick clickListener;
    private LinearLayout commentListLayout;//评论列表容器

    private ViewTreeObserverRegister observerRegister;
    private int dialogHeight;//列表容器高度
    /**
     * Set during the first pre-draw pass and passed to onCommentItemClick; it stays 0 until the
     * background has been prepared.
     */
    private int bottomOffset;

    private String tag = "OpusCommentListDialog";
    /**
     * A page with fewer items than this marks the list as fully loaded.
     */
    private int pageSize = 50;


    /**
     * Set when a request is sent and cleared in its callbacks; requestComments ignores calls while
     * it is set, so a pull-up during a pending load sends nothing.
     */
    private boolean loading;
    private long userId;
    private int sourceType;

    /**
     * Delivered only while registered, which is between showDialog and dismiss; a switch to
     * landscape closes the visible dialog.
     */
    public void onEventMainThread(ConfigChangeEvent event) {
        if (SystemUtils.isLandscape() && isShowing()) {
            dismiss();
        }
    }


    public void onEventMainThread(ResponseEntity responseEntity) {
        if (!isShowing())
            return;
    }


    /**
     * addBodyViews must come before initViews, because initViews looks its views up by id; the
     * first page request therefore starts here, at construction, not at show.
     */
    public OpusCommentListDialog(KtvBaseFragment fragment, long opusId, int commentCount, long userId, int sourceType) {
        super(fragment.getActivity());
        this.sourceType = sourceType;
        isPlayerFragmentDialog = true;
        setSupportSkinChange(true);//使能换肤
        this.fragment = fragment;
        this.opusId = opusId;
        this.commentCount = commentCount;
        this.userId = userId;
        View contentView = getLayoutInflater().inflate(R.layout.ktv_playopus_comment_dialog_layout, null);
        addBodyViews(contentView);
        setTitleVisible(false);
        initViews();
        applyWindowLayout();
        applyWindowPosition();
        setTitleDividerVisible(false);
        setTitleVisible(false);
        View bottomLine = findViewById(R.id.kg_dialog_bottom_divider_bold);
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }
        // The window is neither resized nor panned for the soft keyboard, and the keyboard stays
        // hidden when the dialog opens.
        if (getWindow() != null)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 请求评论列表
     * lastCommentId 标识最后一条评论id，0表示首页
     */
    /** Full width, height fitted to the content, no decor padding. */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /** The dialog sits at the bottom of the screen. */
    private void applyWindowPosition() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * lastCommentId 0 asks for the first page; any other value is the id of the last comment
     * already shown. Every caller here passes atUserId 0, and the call returns at once while a
     * load is pending.
     */
    private void requestComments(final long opusId, final long lastCommentId, long atUserId) {
        DebugLog.log("getOpusCommentList");
        if (loading || listView == null) {
            return;
        }
        loading = true;
        GetOpusCommentListProtocolV3 getOpusCommentListProtocolV3 = new GetOpusCommentListProtocolV3(fragment.getContext());
        getOpusCommentListProtocolV3.getOpusCommentList(opusId, pageSize, lastCommentId, atUserId, 0, 0, new GetOpusCommentListProtocolV3.GetOpusCommentListCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError error) {
                DebugLog.log("getOpusCommentList fail:" + errorMessage);
                // Ends the refresh, hides the footer spinner, frees the loading flag and marks the
                // adapter failed. A toast appears only when comments are already listed; an empty
                // list is left to the adapter's failed state.
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                loading = false;
                adapter.setLoadFinished(true);
                adapter.setLoadFailed(true);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() > 0)
                    ToastUtil.showMessage(fragment.getContext(), errorMessage);
            }

            @Override
            public void onSuccess(SGetOpusCommentList commentList) {
                // If the fragment is gone, the callback returns before touching any view or the
                // loading flag.
                if (!fragment.isAlive())
                    return;
                // A null response is treated like a failure, but no toast is shown and the footer
                // is not hidden.
                if (commentList == null) {
                    listView.onRefreshComplete();
                    adapter.setLoadFinished(true);
                    adapter.setLoadFailed(true);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    return;
                }
                onCommentListLoaded(commentList, lastCommentId);
            }
        });
    }

    /**
     * 评论列表返回，请求的0表示首页，更新头部
     *
     */
    private void onCommentListLoaded(SGetOpusCommentList commentList, long lastCommentId) {
        listView.onRefreshComplete();
        loading = false;
        adapter.setLoadFinished(true);
        adapter.setLoadFailed(false);
        adapter.setDisplayMode(commentList.getCommentPraiseStatus());
        adapter.setOpusId(opusId);
        adapter.setCurrentUserId(userId);

        // Only a positive server count replaces the local one, and the event is posted only when
        // the two differ. For example, a local count of 12 and a server count of 15 posts 15, and
        // the header then reads 15条评论.
        if (commentList.getCount() > 0) {
            if (commentCount != commentList.getCount()) {//有变化，才通知
                EventBus.getDefault().post(new CommentCountChangedEvent(sourceType, opusId, commentList.getCount()));
            }
            commentCount = commentList.getCount();
        }

        updateCommentCount();
        adapter.setTotalCount(commentCount);
        List<CommentData> commentDataList = commentList.getCommentList();
        if (CollectionUtil.isNotEmpty(commentDataList)) {
            DebugLog.log("getOpusCommentList success:" + commentDataList.size());
            // A full page of 50 leaves load-more on; a page of 37 tells the list there is nothing
            // more to load.
            listView.loadFinish(commentDataList.size() < pageSize);
            // A request made with id 0 (the first load or an error-view retry) replaces the list;
            // later pages are appended.
            if (lastCommentId == 0)
                adapter.setComments(commentDataList);
            else
                adapter.addComments(commentDataList);

        } else {
            // An empty or null page still goes to addComments, and load-more is switched off.
            adapter.addComments(commentDataList);
            listView.loadFinish(true);
        }
    }

    private void initViews() {
        commentListLayout = (LinearLayout) findViewById(R.id.ktv_comment_list_layout);
        commentNumView = (TextView) findViewById(R.id.ktv_comment_num);
        blankView = findViewById(R.id.ktv_blank_view);
        commentInput = findViewById(R.id.ktv_comment_input);
        listView = (KtvPullToRefreshListView) findViewById(R.id.ktv_dynamic_comment_listview);
        final View commentContent = findViewById(R.id.ktv_dynamic_comment_content);
        commentInput.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX));//设置评论框背景色
        // Pull-down is off; new pages load only through pull-up at the bottom of the list.
        listView.setMode(PullMode.DISABLED);
        listView.setLoadMoreEnable(true);
        adapter = new PlayOpusCommentAdapter(fragment, false);
        adapter.resetForNetwork();
        adapter.setShowBottomFill(false);
        adapter.setDialog(this);
        listView.setAdapter(adapter);
        // The retry from the error view checks the network first, then reloads the first page,
        // which replaces whatever the adapter holds.
        adapter.getEmptyView().setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceInfoUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showMessageRes(mContext, R.string.ktv_no_network);
                    return;
                }
                requestComments(opusId, 0, 0);

            }
        });
        listView.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<ListView> pullToRefreshBase) {

                if (DebugLog.debugEnabled) {
                    DebugLog.logTagged(tag, "onPullUpToRefresh");
                }

                //读取列表中的最后一条
                int count = adapter.getComments().size();
                // With no comments loaded there is no id to page from, so false is returned and
                // nothing is requested.
                if (count == 0) return false;
                long commentId = ((CommentData) adapter.getComments().get(count - 1)).getCommentId();
                requestComments(opusId, commentId, 0);
                return true;
            }

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<ListView> pullToRefreshBase) {
                return false;
            }
        });

        blankView.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        commentContent.setOnClickListener(this);

        // Pairs with the registration in showDialog; the isRegistered check guards the unregister.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (EventBus.getDefault().isRegistered(OpusCommentListDialog.this)) {
                    EventBus.getDefault().unregister(OpusCommentListDialog.this);
                }

            }
        });
        //加载首页评论
        requestComments(opusId, 0, 0);
        // Taps on rows that hold no CommentData are ignored; the rest go to the host along with
        // bottomOffset.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }

                CommentData data = (CommentData) adapter.getItem(position);

                if (data == null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onCommentItemClick(view, data, bottomOffset);
                }
            }
        });

    }

    /**
     * A positive count is formatted by formatCountWan and given the 条评论 suffix; zero or a negative
     * count shows the plain 评论 label.
     */
    private void updateCommentCount() {
        if (commentCount > 0) {
            String info = StringUtils2.formatCountWan(commentCount);
            commentNumView.setText(info + "条评论");
        } else {
            commentNumView.setText("评论");
        }
        commentNumView.setVisibility(View.VISIBLE);
    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        // A plain show never triggers the input callback.
        showDialog(false);
    }

    /**
     * prepareBackground must run before super.show, so the pre-draw listener is in place before
     * the first frame. When inputStatus is true, the host's input callback runs before the dialog
     * appears.
     */
    public void showDialog(boolean inputStatus) {
        prepareBackground();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (this.listView != null) {
            listView.setSelection(0);
        }
        if (inputStatus && clickListener != null) {
            clickListener.onCommentInputClick();
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The input box and the content area both open input through the host; a tap on the blank
        // area above the list closes the dialog.
        if (id == R.id.ktv_comment_input ||
                id == R.id.ktv_dynamic_comment_content) {
            if (clickListener != null) {
                clickListener.onCommentInputClick();
            }
        } else if (id == R.id.ktv_blank_view) {
            if (isShowing())
                dismiss();
        }
    }


    /**
     * Implemented by the host to open comment input and to react to a tapped comment with its
     * vertical offset.
     */
    public interface OnClick {
        void onCommentInputClick();

        void onCommentItemClick(View view, CommentData data, int offsetY);
    }


    /**
     * 这个一定要在show之前调用 ，用于求高度
     */
    public void prepareBackground() {
        // observerRegister is set here and never cleared, and the listener unregisters itself
        // after one pass, so the background is built at most once per dialog instance.
        if (this.commentListLayout != null && observerRegister == null) {
            observerRegister = new ViewTreeObserverRegister();
            observerRegister.register(commentListLayout, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (commentListLayout == null) {
                        return true;
                    }
                    int height = commentListLayout.getMeasuredHeight();
                    // If the height has not changed and the background bitmap is still usable, the
                    // listener only detaches.
                    if (height == dialogHeight && background != null && !background.isRecycled()) {
                        observerRegister.unregister();
                        return true;
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("dialog8", "height = " + height);
                    }
                    // This is the container's share of the screen height; for example, 960px on a
                    // 1920px screen gives 0.5. It is the first argument when the skin image,
                    // scaled to the screen, is cropped.
                    float p = (float) height / (float) SystemUtils.getScreenSize(getContext())[1];
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("dialog8", "p = " + p);
                    }
                    try {
                        // Falls back to the skin's default dialog image when no dialog bitmap is
                        // cached.
                        Bitmap bmp = SkinManager.getInstance().getBitmap(ImageCacheType.DIALOG);
                        if (bmp == null) {
                            bmp = ImageUtil.toBitmap(SkinManager.getInstance().getDefaultImage(ImageCacheType.DIALOG));
                        }
                        int screenWidth = DeviceInfoUtils.getScreenWidth(mContext);
                        int screenHeight = DeviceInfoUtils.getScreenHeight(mContext);
                        Bitmap scaledBmp = ImageUtil.scaleBitmap(bmp, screenWidth, screenHeight);
                        background = ImageUtil.cropBitmap(scaledBmp, p, 1.0f, 1.0f);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logErrorPair("dialog8", "bmp = " + bmp);
                        }
                        // The corners are rounded with a radius of 50; if rounding yields null,
                        // the cropped bitmap is used as it is.
                        Bitmap roundedBmp = BaseDialog2.getRoundedCornerBitmap(background, 50.0f);
                        if (roundedBmp != null) {
                            commentListLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), roundedBmp));
                            if (DebugLog.debugEnabled) {
                                DebugLog.logErrorPair("dialog8", "setBackground");
                            }
                        } else {
                            commentListLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), background));
                        }
                        dialogHeight = height;
                        // For example, a 1920px screen, a 960px container and 40dp at density 3
                        // (120px) give 1920 − 960 + 120 = 1080.
                        bottomOffset = SystemUtils.getScreenHeight() - dialogHeight + SystemUtils.dip2px(40f);
                    } catch (Exception | OutOfMemoryError e) {
                        DebugLog.reportException(e);
                    } finally {
                        observerRegister.unregister();
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
