/*
 * Combines a pull-to-refresh header and a paged load-more footer on one list. When scrolling stops
 * or flings at the last row, getData raises page, shows the loading footer and asks loadHandler,
 * on the looper given to setLooper, to call fetchPage. A non-null result goes to messageHandler,
 * where the code from handleResult picks the footer text and rolls page back on failure. The
 * header is a state machine in onTouchEvent (DONE, PULL, LOOSE, REFRESHING) driven by a third of
 * the drag distance, and it is active only after setonRefreshListener. isLoading is shared: header
 * states other than DONE set it and block bottom loading.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import resids.ColorRes2;

import java.util.Date;

/**
 * 支持下拉刷新和滑动到底部加载更多的列表
 *
 */
public class PullDownListView extends KgListView implements AbsListView.OnScrollListener {
    /**
     * Used as the what of both the fetch request and the result message.
     */
    private static final int HANDLE_LOAD_DONE_MSG = 0;

    private PageLoadHandler loadHandler;

    private LayoutInflater inflater;

    /**
     * True while the header is in PULL, LOOSE or REFRESHING. While it holds, onScrollStateChanged
     * skips loading and getData does not put the footer back.
     */
    private boolean isLoading = false;

    private ListViewScrollListener scrollListener = null;

    /**
     * Read from the dowm attribute, default true. When false, footerView and its text are never
     * created and each footer method returns early.
     */
    private boolean footerEnabled; // 是否显示下拉提示

    /**
     * Kept from onScroll so that touch handling knows whether the list is at its top.
     */
    private int firstVisibleItem;// 第一行可见的item

    private View footerView;

    private TextView footerInfo;

    private View scanningImage;

    /**
     * Starts at 0 and getData raises it before fetching, so the first fetch asks for page 1.
     */
    private int page; // 当前显示页次

    private int pageSize = 20;

    private LinearLayout headView;

    private TextView tipsView;

    private TextView lastUpdatedView;

    private ImageView arrowView;

    private ProgressBar progressBar;

    /********* for Head ************/
    private RotateAnimation flipAnimation;

    private RotateAnimation reverseFlipAnimation;

    private int headHeight;

    private int headWidth;

    private int touchStartY;

    /**
     * True once the current gesture has a start point recorded at the top of the list; cleared on
     * ACTION_UP.
     */
    private boolean touchedAtTop;

    /**
     * Set on entering LOOSE, so that falling back to PULL plays the reverse arrow rotation.
     */
    private boolean flipping;

    private int state;

    /**
     * Becomes true only in setonRefreshListener; until then onTouchEvent skips all header logic.
     */
    private boolean refreshEnabled;

    /**
     * Read from the pull attribute, default false; the header views exist only when it is true.
     */
    private boolean pullEnabled; // 是否支持下拉刷新

    private OnRefreshListener refreshListener;

    private TypedArray styledAttributes;

    private static final int DONE = 3;

    private static final int PULL = 1;

    private static final int LOOSE = 0;

    private static final int REFRESHING = 2;

    /**
     * LOADING is set only from outside through setState; touch handling then ignores drags as it
     * does during REFRESHING.
     */
    private static final int LOADING = 4;

    /* for footer */
    private Handler messageHandler = new Handler() {
        // Built with the default constructor, so it runs on the looper of the thread that
        // constructs the view and can update footer views. Codes 0 and 1 show the network error, 2
        // to 4 show no content, and 5 shows the load-more prompt. Codes 0 to 4 and 6 step page
        // back so the next attempt asks for the same page again. mDownListener must be set
        // beforehand.
        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            int code = mDownListener.handleResult(page, pageSize, result);
            // Removing first lets each branch re-add the footer at the end; code 6 and unknown
            // codes leave it off.
            removeFooter();
            switch (code) {
                // 显示网络错误提示
                case 0:
                case 1:
                    page--;
                    showFooter();
                    showNetworkError();
                    break;
                // 显示没有内容提示
                case 2:
                case 3:
                case 4:
                    page--;
                    showFooter();
                    showNoContent();
                    break;

                // 显示滑动加载更多
                case 5:
                    showFooter();
                    getMoreGoods();
                    break;
                case 6:
                    page--;
                    break;
                default:
                    break;
            }
            mDownListener.notifyDataSetChanged();
        }
    };

    /**
     * 是否显示播放音乐时的音乐条默认显示
     */
    private boolean hasPlayingBar = true;

    /**
     * Inflated once in addPlayingBar and reused each time it is re-added.
     */
    private View playingBarFooter;

    /**
     * 只显示footerview的状态
     */
    public void getData() {
        // page is raised before the fetch; a failure lowers it again in messageHandler, so page 3
        // failing returns to 2 and the next call retries 3.
        page++;

        removeFooter();
        // While the header is active, the footer stays removed.
        if (!isLoading) {
            showFooter();// 因为会被滑腻移除 再显示
            showLoading();
        }

        // Without setLooper no fetch is requested, and the footer keeps its loading state.
        if (loadHandler != null) {
            Message msg = new Message();
            msg.what = HANDLE_LOAD_DONE_MSG;
            // Drops a still-queued request. fetchPage reads page only when it runs, so the one
            // remaining request uses the latest value.
            loadHandler.removeMessages(HANDLE_LOAD_DONE_MSG);
            if (!loadHandler.sendMessage(msg)) {
                msg.recycle();
            }
        }
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PullDownListView);

        // pull defaults to off and dowm to on when the layout omits them.
        this.pullEnabled = styledAttributes.getBoolean(R.styleable.PullDownListView_pull, false);
        this.footerEnabled = styledAttributes.getBoolean(R.styleable.PullDownListView_dowm, true);

        initViews(context);
    }

    /**
     * Shown after a successful page; hiding the scanning image lets onScrollStateChanged load
     * again.
     */
    private void getMoreGoods() {
        if (!footerEnabled) {
            return;
        }
        footerInfo.setText("滑动加载更多");
        scanningImage.setVisibility(View.GONE);
    }

    /**
     * Keeps the playing-bar footer after the other footers. Once an adapter is set, an existing
     * one found by id is removed and re-added at the end; before that it is added only if absent.
     * Does nothing when hasPlayingBar is false.
     */
    public void addPlayingBar() {
        if (!hasPlayingBar) {
            return;
        }
        if (playingBarFooter == null) {
            playingBarFooter = inflater.inflate(R.layout.playing_bar_list_footer, null);
        }
        if (getAdapter() != null) {
            // 对于二次调用。移除旧的footer view
            if (getFooterViewsCount() > 0) {
                View view = findViewById(R.id.playing_bar_list_footer);
                if (view != null) {
                    try {
                        removeFooterView(view);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            addFooterView(playingBarFooter, null, false);
        } else {
            if (findViewById(R.id.playing_bar_list_footer) == null) {
                addFooterView(playingBarFooter, null, false);
            }
        }

    }

    /**
     * 初始化Listview相关属性与内容
     */
    private void initViews(Context context) {
        // 轨迹球(小球)
        this.setFastScrollEnabled(false);
        this.setCacheColorHint(context.getResources().getColor(ColorRes2.colorRes08));

        inflater = LayoutInflater.from(context);
        // head for refresh
        if (pullEnabled) {
            headView = (LinearLayout) inflater.inflate(R.layout.listview_dowm_refresh_head, null);

            arrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);

            arrowView.setMinimumWidth(70);
            arrowView.setMinimumHeight(50);

            progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
            tipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);
            lastUpdatedView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

            measureView(headView);

            headHeight = headView.getMeasuredHeight();
            headWidth = headView.getMeasuredWidth();

            headView.setPadding(0, -1 * headHeight, 0, 0);
            headView.invalidate();

            Log.v("size", "width:" + headWidth + " height:" + headHeight);

            // Non-selectable, so the header is position 0 and firstVisibleItem is 0 only while it
            // is the first row.
            this.addHeaderView(headView, null, false); // 注意位置在这里
            // 刷新箭头
            flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipAnimation.setInterpolator(new LinearInterpolator());
            flipAnimation.setDuration(250);
            flipAnimation.setFillAfter(true);

            reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            reverseFlipAnimation.setInterpolator(new LinearInterpolator());
            reverseFlipAnimation.setDuration(200);
            reverseFlipAnimation.setFillAfter(true);
            state = DONE;
            refreshEnabled = false;
        }

        // Scroll events come here first and are then forwarded to scrollListener.
        this.setOnScrollListener(this);
        // footer for loading
        if (footerEnabled) {
            footerView = (LinearLayout) inflater.inflate(R.layout.loading_layout2, null);
            footerInfo = (TextView) footerView.findViewById(R.id.progress_info);
            footerInfo.setText("更多");
            scanningImage = footerView.findViewById(R.id.scanning_img);
            scanningImage.setVisibility(View.GONE);
            // addFooter also re-adds the playing bar after this footer.
            addFooter(footerView);
        }
    }

    /**
     * 重新测量某个child的尺寸
     */
    private void measureView(View child) {
        // Measures the header with no parent size: a positive layout height is applied exactly,
        // otherwise the height is unbounded so the natural height comes out.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 显示正在加载<br>
     */

    private void showLoading() {
        if (!footerEnabled) {
            return;
        }
        footerInfo.setText("正在努力为您加载...");
        // The visible scanning image marks a load in progress; onScrollStateChanged checks it to
        // avoid a second request.
        scanningImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误提示<br>
     */

    private void showNetworkError() {
        if (!footerEnabled) {
            return;
        }
        footerInfo.setText("网络不给力，请滑动重新加载");
        scanningImage.setVisibility(View.GONE);
    }

    /**
     * 显示没有内容提示<br>
     */

    private void showNoContent() {
        if (!footerEnabled) {
            return;
        }
        // onScrollStateChanged compares the footer text with this exact string to stop loading, so
        // the two must stay equal.
        footerInfo.setText("暂时没有内容哦");
        scanningImage.setVisibility(View.GONE);
    }

    /**
     * 获取当前页次
     *
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取页面显示个数
     *
     */
    public int getPagezie() {
        return pageSize;
    }

    public TextView getmFooterInfo() {
        return footerInfo;
    }

    /**
     * 下拉读取监听
     */
    private PageDownListener mDownListener;

    /**
     * 重新显示下拉刷新提示
     */
    public void showFooter() {
        if (!footerEnabled) {
            return;
        }
        addFooter(footerView);
    }


    /**
     * 移除下拉刷新提示
     */
    public void removeFooter() {
        if (!footerEnabled) {
            return;
        }

        // Any exception from the removal is swallowed, so this can be called when the footer is
        // not attached.
        try {
            removeFooterView(footerView);
        } catch (Exception ex) {

        }
    }

    public void addFooter(View view) {
        this.addFooterView(view);
        addPlayingBar();
    }

    /**
     * Applies the current state to the header views, so callers set state first. LOOSE flips the
     * arrow; PULL reverses it only when coming back from LOOSE. DONE hides the header and clears
     * isLoading; REFRESHING shows it fully with the progress bar.
     */
    public void updateHeaderState() {
        if (!pullEnabled) {
            return;
        }

        switch (state) {
            case LOOSE:
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                lastUpdatedView.setVisibility(View.VISIBLE);

                arrowView.clearAnimation();
                arrowView.startAnimation(flipAnimation);

                tipsView.setText("松开刷新");
                Log.v("listview", "当前状态，松开刷新");
                isLoading = true;
                break;
            case PULL:
                progressBar.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                lastUpdatedView.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.VISIBLE);

                if (flipping) {
                    flipping = false;
                    arrowView.clearAnimation();
                    arrowView.startAnimation(reverseFlipAnimation);

                    tipsView.setText("下拉刷新");
                } else {
                    tipsView.setText("下拉刷新");
                }

                Log.v("listview", "当前状态，下拉刷新");
                isLoading = true;
                break;

            case DONE:
                // A padding of minus the full height hides the header.
                headView.setPadding(0, -1 * headHeight, 0, 0);

                progressBar.setVisibility(View.GONE);
                arrowView.clearAnimation();
                arrowView.setImageResource(R.drawable.head_arrow);
                tipsView.setText("下拉刷新");
                lastUpdatedView.setVisibility(View.VISIBLE);

                Log.v("listview", "当前状态，done");
                isLoading = false;
                break;

            case REFRESHING:

                // Zero padding keeps the whole header visible for the length of the refresh.
                headView.setPadding(0, 0, 0, 0);

                progressBar.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
                tipsView.setText("正在刷新...");
                lastUpdatedView.setVisibility(View.VISIBLE);

                Log.v("listview", "当前状态,正在刷新...");
                isLoading = true;
                break;
        }
    }

    /**
     * 设置播放音乐时的音乐条是否显示
     */
    public void setHasPlayingBar(boolean hasPlayingBar) {
        this.hasPlayingBar = hasPlayingBar;
        // Removal happens only when an adapter is set; otherwise the flag just stops later adds in
        // addPlayingBar.
        if (!hasPlayingBar && playingBarFooter != null && getAdapter() != null) {
            removeFooterView(playingBarFooter);
        }
    }

    /**
     * 滚动到底部监听接口
     *
     *
     */
    public interface ListViewScrollListener {
        /**
         * OnScroll 滚动时调用这个方法
         *
         * @param view
         * @param firstVisibleItem 首指示fristItem的index
         * @param visibleItemCount 当前能看见的列表项个数（小半个也算）
         * @param totalItemCount 列表项总数
         */
        public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);


        /**
         * 滚动状态改变
         *
         * @param view
         * @param scrollState
         */
        public void onListStateChanged(AbsListView view, int scrollState);
    }

    public void setListViewScrollListener(ListViewScrollListener sl) {
        scrollListener = sl;
    }

    /**
     * Only the first call creates the handler; later loopers are ignored.
     */
    public void setLooper(Looper looper) {
        if (loadHandler == null) {
            loadHandler = new PageLoadHandler(looper);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollListener != null) {
            scrollListener.onListStateChanged(view, scrollState);
        }
        // Loading starts when scrolling stops or a fling begins with the last row visible, headers
        // and footers included. For example, a count of 22 with last visible position 21 triggers
        // it.
        if (footerEnabled) {
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING
                            || scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() >= (view.getCount() - 1)) {// 滚到底部状态
                    // The three checks keep one request at a time and stop requests once
                    // no-content is shown.
                    if (scanningImage.getVisibility() == View.VISIBLE) { // 加载中
                        return;
                    } else if (("暂时没有内容哦").equals(footerInfo.getText().toString())) { // 无数据显示状态
                        return;
                    } else if (isLoading) { // 加载中.
                        return;
                    }

                    // 激活加载回调
                    getData();
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A start point is recorded on DOWN only when the list is at its top.
                    if (firstVisibleItem == 0 && !touchedAtTop) {
                        touchedAtTop = true;
                        touchStartY = (int) event.getY();
                        Log.v("listview", "在down时候记录当前位置‘");
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Releasing in PULL collapses the header and jumps to the top; releasing in
                    // LOOSE starts the refresh. REFRESHING and LOADING keep their state, so the
                    // header stays open until setState(DONE) and updateHeaderState are called.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == PULL) {
                            state = DONE;
                            updateHeaderState();
                            setSelection(0);
                            Log.v("listview", "由下拉刷新状态，到done状态");
                        }
                        if (state == LOOSE) {
                            state = REFRESHING;
                            updateHeaderState();
                            notifyRefresh(); // 子类可以去实现
                            Log.v("listview", "由松开刷新状态，到done状态");
                        }
                    }
                    touchedAtTop = false;
                    flipping = false;
                    break;

                case MotionEvent.ACTION_MOVE:

                    int touchY = (int) event.getY();

                    // If the list reaches its top mid-gesture, the drag is measured from that
                    // point.
                    if (!touchedAtTop && firstVisibleItem == 0) {
                        Log.v("listview", "在move时候记录下位置");
                        touchedAtTop = true;
                        touchStartY = touchY;
                    }

                    if (state == REFRESHING || !touchedAtTop || state == LOADING) {
                        break;
                    }
                    if (state == LOOSE) {
                        // Thresholds use a third of the drag. With headHeight 60, a drag of 150
                        // gives 50, which is PULL with padding -10; a drag of 180 gives 60, which
                        // reaches LOOSE.
                        if ((touchY - touchStartY) / 3 < headHeight && (touchY - touchStartY) > 0) {
                            state = PULL;
                            updateHeaderState();
                            Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
                        }
                        // 一下子推到顶了
                        else if (touchY - touchStartY <= 0) {
                            // Dragging back to the start point or above collapses the header.
                            state = DONE;
                            updateHeaderState();
                            Log.v("listview", "由松开刷新状态转变到done状态");
                        }
                    }

                    if (state == PULL) {
                        if ((touchY - touchStartY) / 3 >= headHeight) {
                            state = LOOSE;
                            flipping = true;
                            updateHeaderState();
                            Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                        } else if (touchY - touchStartY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");

                        }
                    }

                    // done状态下
                    if (state == DONE) {
                        // From DONE, a downward drag becomes PULL here, after the PULL check has
                        // already run, so reaching LOOSE takes one more move event.
                        if (touchY - touchStartY > 0) {
                            state = PULL;
                            updateHeaderState();
                        }
                    }

                    // 更新headView的size
                    if (state == PULL) {
                        if (headView != null) {
                            headView.setPadding(0, -1 * headHeight + (touchY - touchStartY) / 3, 0, 0);
                        }
                    }

                    // 更新headView的paddingTop
                    if (state == LOOSE) {
                        if (headView != null) {
                            headView.setPadding(0, (touchY - touchStartY) / 3 - headHeight, 0, 0);
                        }
                    }

                    break;
            }
        }
        // Each event still reaches the base class, so the list keeps its normal scrolling
        // alongside the header changes.
        return super.onTouchEvent(event);
    }

    /*
     * 通知刷新。
     */
    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (pullEnabled) {
            // lastUpdatedView exists only when pullEnabled; it gets the current time in the
            // default locale's format.
            lastUpdatedView.setText("最近更新:" + new Date().toLocaleString());
        }
        super.setAdapter(adapter);
    }

    /**
     * Only stores the value; call updateHeaderState to show it.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setmDowm(boolean dowm) {
        // Changing this after construction does not create or remove footer views.
        this.footerEnabled = dowm;
    }

    public void setmFooterInfo(TextView footerInfo) {
        this.footerInfo = footerInfo;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 设置mPagezie
     *
     * @param pagezie
     */
    public void setPagezie(int pagezie) {
        this.pageSize = pagezie;
    }

    public void setPageDownListener(PageDownListener listener) {
        mDownListener = listener;
    }

    /**
     * Registering a listener is also what turns on the header drag gestures.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }

    /**
     * 刷新listener.
     *
     *
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 此接口主要用于监听下拉读取事件
     *
     */
    public interface PageDownListener {
        /**
         * 读取指定页的数据并取得结果
         */
        public Object fetchPage(int page, int pageSize);

        /**
         * 处理读取结果, 返回结果码
         */
        public int handleResult(int page, int pageSize, Object result);

        public void notifyDataSetChanged();
    }

    /**
     * Runs fetchPage on the looper given to setLooper and posts a non-null result to
     * messageHandler. A null result posts nothing, so the footer keeps its loading text and
     * scanning image, which stops onScrollStateChanged from requesting again.
     */
    private class PageLoadHandler extends Handler {
        private PageLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println("onCheckedChanged mDownListener.onPageDown");
            Object locResult = mDownListener.fetchPage(page, pageSize);
            Message locM = new Message();
            locM.what = HANDLE_LOAD_DONE_MSG;
            locM.obj = locResult;
            // 本地消息
            if (messageHandler != null && locResult != null) {
                Message m = new Message();
                m.what = HANDLE_LOAD_DONE_MSG;
                // Drops an older undelivered result so that only the newest is handled.
                messageHandler.removeMessages(HANDLE_LOAD_DONE_MSG);
                if (!messageHandler.sendMessage(locM)) {
                    m.recycle();
                }
            }
        }
    }
}
