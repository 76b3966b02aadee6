/*
 * Drives a follow entry: a badge on a container view and a drop-down popup window that lists
 * followed items. The popup, its adapter and its list footer are built lazily on the first show(),
 * which runs initPopup and then bindListeners. Count changes arrive through EventBus
 * onEventMainThread handlers, which update the popup header and the badge through updateCountText
 * and updateRedDot. Both paths end in updateRedDotVisibility, which decides whether the container
 * is shown at all. Most methods first check SwordProxy while SwordSwitches.switches5 is non-null,
 * and return early, using the proxy result where there is one, when the proxy reports itself
 * supported.
 */
package com.zaltatro.common.module.deletate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.fxdialog.KanFollowPopWindow;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.context2.AppState;
import app.follow.FollowRoomConstants;
import app.user.CommonEnvManager;
import follow.FollowChangeEvent;
import follow.FollowChangedEvent;
import myfollow.FollowChangeHandler;
import myfollow.FollowPopAdapter;

/**
 * The fields are shared between the popup callbacks and the badge code; popWindow and adapter stay
 * null until the first show().
 */
public class ModuleFollowEnterDelegate {
    private AbsFrameworkFragment parentFragment;
    private int entryType;
    private ViewGroup container;
    private FrameLayout redDotLayout;
    private ImageView redDotImage;
    private TextView redDotText;
    private KanFollowPopWindow popWindow;
    private Context context;
    private View footerView;
    /**
     * Only popYOffset has an explicit initializer; show() passes its negation as the vertical
     * drop-down offset.
     */
    private int popHeight, popWidth, popXOffset, popYOffset = 0;
    /**
     * 气泡小箭头在弹层的偏移位置
     */
    private int anchorOffsetX;
    private FollowPopAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Set by the scroll listener when a bottom load starts. Only show() clears it, so at most one
     * bottom load fires per showing.
     */
    private boolean isLoadingMore;
    /**
     * Chooses the badge layout in updateRedDot; 0 and 1 are handled, and any other value changes
     * only the container visibility.
     */
    private int layoutStyle;
    /**
     * One of the three conditions updateRedDotVisibility needs before it shows the container.
     */
    private boolean showEntry;

    /**
     * Compares the handler's total count with the adapter's rows; a total of 50 against 20 loaded
     * rows gives true.
     */
    private boolean hasMoreData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416860935882793L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return FollowChangeHandler.getInstance().getTotalCount() > adapter.getCount();
    }

    public interface OnClickListViewFxlistener {

    }

    public void onEventMainThread(FollowChangedEvent changedEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(changedEvent, this, 416899590588970L);
            if (proxy.isSupported) {
                return;
            }
        }

    }

    /**
     * Refreshes an open popup with typeFive, then redraws the badge from the handler's following
     * count rather than from an event.
     */
    public void refreshBadge() {
        refreshIfShowing(FollowRoomConstants.typeFive);
        updateRedDot(context, FollowChangeHandler.getInstance().getFollowingCount());
    }

    /**
     * A null event is ignored; otherwise the event count feeds both the popup header and the
     * badge.
     */
    public void onEventMainThread(FollowChangeEvent changeEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(changeEvent, this, 416908180523564L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (changeEvent == null) return;
        updateCountText(changeEvent.getCount());
    }

    /**
     * 更新offset
     */
    private void updatePopupOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416822281176616L);
            if (proxy.isSupported) {
                return;
            }
        }
        // The offset right-aligns the popup with a margin; a 1080 px screen, a 600 px popup and a
        // 30 px margin give popXOffset 450.
        Resources resources = AppState.getContext().getResources();
        popXOffset = SystemUtils.getScreenResolution(AppState.getContext())[0] - popWidth
                - resources.getDimensionPixelOffset(R.dimen.fx_main_myfollow_pop_margin_right);
    }

    /**
     * Builds the popup, adapter and footer. It must run before bindListeners, which dereferences
     * popWindow.
     */
    private void initPopup() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416826576143913L);
            if (proxy.isSupported) {
                return;
            }
        }
        popHeight = context.getResources().getDimensionPixelOffset(R.dimen.fx_main_myfollow_pop_kan_height);
        popWidth = context.getResources().getDimensionPixelOffset(R.dimen.fx_main_myfollow_pop_kan_width);
        updatePopupOffset();
        popWindow = new KanFollowPopWindow(context, popWidth, popHeight);
        adapter = new FollowPopAdapter(context);
        // Inflated without a parent so it can be attached to the list as a footer; its progress
        // text is turned white.
        footerView = LayoutInflater.from(context).inflate(R.layout.loading_layout2, null);
        TextView progressInfoView = (TextView) footerView.findViewById(R.id.progress_info);
        progressInfoView.setTextColor(Color.WHITE);
        // The footer is added before setAdapter, so the ListView wraps the adapter with footer
        // support.
        popWindow.getListView().addFooterView(footerView);
        popWindow.getListView().setAdapter(adapter);
        popWindow.getListView().setOnItemClickListener(itemClickListener);
        // Starts the header at "（0）" and clears the badge for a count of zero.
        updateCountText(0);
    }

    /**
     * Attaches the scroll paging logic and the dismiss and refresh callbacks to the popup created
     * by initPopup.
     */
    private void bindListeners() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416830871111210L);
            if (proxy.isSupported) {
                return;
            }
        }

        popWindow.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            private int previousFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide image requests pause only during a fling and resume in every other scroll
                // state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(context).pauseRequests();
                } else {
                    Glide.with(context).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 416001942410793L);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                // The total equals headers plus footers only when the adapter has no rows, and an
                // empty list never triggers paging.
                if (popWindow.getListView().getHeaderViewsCount() + popWindow.getListView().getFooterViewsCount() != totalItemCount) {
                    // Fires when the last item is visible and the first visible index has not gone
                    // back up; with 10 rows plus a footer, total 11, first 6 and 5 visible gives
                    // 11.
                    if (visibleItemCount + firstVisibleItem == totalItemCount && firstVisibleItem >= previousFirstVisibleItem) {
                        // The isLoadingMore flag keeps repeated scroll callbacks from starting a
                        // second load before show() resets it.
                        if (!isLoadingMore && hasMoreData()) {
                            isLoadingMore = true;
                            ensureFooterView();
                            dispatchBottomEvent();
                        }
                    }
                }
                previousFirstVisibleItem = firstVisibleItem;
            }
        });

        // Dismiss empties the list so the next show() starts with no rows; refresh goes back to
        // the loading state and retries.
        popWindow.setCallBackListener(new KanFollowPopWindow.OnCallBackListener() {
            @Override
            public void onDismiss() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416538813330478L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                // The adapter is created together with popWindow, but the null check also covers a
                // dismiss that arrives after onDestroy.
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefresh() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416534518363181L);
                    if (proxy.isSupported) {
                        return;
                    }
                }

                // The loading state is shown first; refreshIfShowing then replaces it with the
                // network error view when the popup is open.
                popWindow.showLoading();
                refreshIfShowing(FollowRoomConstants.typeThree);
            }

        });
    }

    /**
     * The list type is passed to the proxy only; the body shows the error view unless SystemUtils
     * reports a legacy special device.
     */
    private void showNetworkError(int fxlistType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fxlistType, this, 416865230850090L);
            if (proxy.isSupported) {
                return;
            }
        }
        // On such devices the popup keeps whatever state it had, usually the loading view from
        // show() or onRefresh.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            popWindow.showNetworkError();
        }
    }

    private void onBottomTrigger() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416882410719278L);
            if (proxy.isSupported) {
                return;
            }
        }

    }


    /**
     * Called from the scroll listener after the footer has been ensured; it forwards to
     * onBottomTrigger.
     */
    private void dispatchBottomEvent() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416852345947695L);
            if (proxy.isSupported) {
                return;
            }
        }
        onBottomTrigger();
    }

    /**
     * Does nothing while the popup is missing or hidden, so badge refreshes never touch a closed
     * window.
     */
    private void refreshIfShowing(int fxlistType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fxlistType, this, 416891000654376L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (popWindow != null && popWindow.isShowing()) {
            showNetworkError(fxlistType);

        }
    }

    /**
     * Updates the badge with the raw count and, once the popup exists, rewrites its subtitle and
     * its bracketed count.
     */
    private void updateCountText(int count) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(count, this, 416856640915496L);
            if (proxy.isSupported) {
                return;
            }
        }

        // Zero and negative counts both show as "0"; 7 shows as "7" inside full-width brackets.
        String countText = count > 0 ? String.valueOf(count) : "0";
        updateRedDot(context, count);
        if (popWindow != null) {
            popWindow.setSubText("我关注的");
            popWindow.setCountText("（" + countText + "）");
        }
    }

    /**
     * Reports a widget trace for the entry and, when the following count is above zero, a second
     * function trace.
     */
    private void reportEntryShow(int count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(count, this, 416839461045804L);
            if (proxy.isSupported) {
                return;
            }
        }
        EasyTraceEvent first = null;
        EasyTraceEvent second = null;
        // Entry types 0, 1 and 2 each map to their own event pair; any other value reports
        // nothing.
        switch (entryType) {
            case 0:
                first = FunctionPart1.Dd;
                if (count > 0) {
                    second = FunctionPart1.Gd;
                }
                break;
            case 1:
                first = FunctionPart1.Fd;
                if (count > 0) {
                    second = FunctionPart1.Id;
                }
                break;
            case 2:
                first = FunctionPart1.Ed;
                if (count > 0) {
                    second = FunctionPart1.Hd;
                }
                break;
        }
        if (first != null) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, first));
        }
        if (second != null) {
            BackgroundServiceUtil.reportTask(new FunctionTraceTask(context, second));
        }
    }

    /**
     * Puts the loading footer back if the list has lost it, and never adds a second copy.
     */
    private void ensureFooterView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416843756013101L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (popWindow != null) {
            ListView listView = popWindow.getListView();
            if (listView != null && listView.getFooterViewsCount() < 1) {
                popWindow.getListView().addFooterView(footerView);
            }
        }
    }

    /**
     * Unregisters from the default EventBus, closes an open popup and drops the fragment
     * reference; the views stay referenced.
     */
    public void onDestroy() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416895295621673L);
            if (proxy.isSupported) {
                return;
            }
        }


        EventBus.getDefault().unregister(this);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        parentFragment = null;
    }

    /**
     * 更新红点
     */
    public void updateRedDot(Context context, int count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, count, this, 416817986208815L);
            if (proxy.isSupported) {
                return;
            }
        }
        // Without the badge views or the container the method returns before
        // updateRedDotVisibility, so visibility is left unchanged.
        if (redDotText == null || redDotLayout == null || redDotLayout == null || container == null) {
            return;
        }
        // The cast assumes the badge sits in a RelativeLayout; null params also end the method
        // early.
        RelativeLayout.LayoutParams tempparams = (RelativeLayout.LayoutParams) redDotLayout.getLayoutParams();
        if (tempparams == null) {
            return;
        }
        // Style 0 picks a drawable and negative right and bottom margins by digit count: 1–9
        // single, 10–99 double, 100 and up shows "99+".
        if (layoutStyle == 0) {
            // At zero or below the badge is hidden and its drawable cleared; 150 instead takes the
            // last branch and shows "99+".
            if (count <= 0) {
                redDotLayout.setVisibility(View.GONE);
                redDotImage.setImageDrawable(null);
            } else if (count > 0 && count < 10) {
                redDotLayout.setVisibility(View.VISIBLE);
                redDotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.kg_red_dot_single_number));
                tempparams.setMargins(0, 0, SystemUtils.dipToPxWith(context, -1.5F), SystemUtils.dipToPxWith(context, -3.5F));
                redDotText.setText(String.valueOf(count));
            } else if (count < 100) {
                redDotLayout.setVisibility(View.VISIBLE);
                tempparams.setMargins(0, 0, SystemUtils.dipToPxWith(context, -7F), SystemUtils.dipToPxWith(context, -3.5F));
                redDotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.kg_red_dot_two_number));
                redDotText.setText(String.valueOf(count));
            } else {
                redDotLayout.setVisibility(View.VISIBLE);
                tempparams.setMargins(0, 0, SystemUtils.dipToPxWith(context, -9F), SystemUtils.dipToPxWith(context, -3.5F));
                redDotImage.setImageResource(R.drawable.kg_red_dot_three_number3);
                redDotText.setText("99+");
            }
            redDotLayout.setLayoutParams(tempparams);
        } else if (layoutStyle == 1) {
            tempparams.setMargins(SystemUtils.dipToPxWith(context, 19F), 0, 0, SystemUtils.dipToPxWith(context, 12F));
            if (count <= 0) {
                redDotLayout.setVisibility(View.GONE);
                redDotImage.setImageDrawable(null);
            } else if (count > 0 && count < 10) {
                redDotLayout.setVisibility(View.VISIBLE);
                redDotImage.setImageResource(R.drawable.kg_red_dot_single_number2);
                redDotText.setText(String.valueOf(count));
            } else if (count < 100) {
                redDotLayout.setVisibility(View.VISIBLE);
                redDotImage.setImageResource(R.drawable.kg_red_dot_two_number2);
                redDotText.setText(String.valueOf(count));
            } else {
                redDotLayout.setVisibility(View.VISIBLE);
                redDotImage.setImageResource(R.drawable.kg_red_dot_three_number2);
                redDotText.setText("99+");
            }
            redDotLayout.setLayoutParams(tempparams);
        }
        // Runs for every style, so the container can still be hidden even when the badge has been
        // drawn.
        updateRedDotVisibility();
    }


    /**
     * 最好是在主线程里面调用
     */
    public void show() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416835166078507L);
            if (proxy.isSupported) {
                return;
            }
        }
        // The first call builds the popup and binds listeners; later calls reuse the same window
        // and adapter.
        if (popWindow == null) {
            initPopup();
            bindListeners();
        }
        // Size, animation and touch area are reapplied on every show before the window is
        // anchored.
        popWindow.setBottomLayoutVisible(true);
        popWindow.setWidth(popWidth);
        popWindow.setHeight(popHeight);
        popWindow.setAnimationStyle(R.style.FXMainFollowAnimation);
        popWindow.setTouchArea(null, -1);
        int windowWidth = SystemUtils.getWindowWidth(context);
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        // 箭头的偏移
        int containerOffsetX = windowWidth - location[0] - container.getWidth() / 2;
        // Shifts by half of anchorOffsetX so the arrow points at the container centre; with
        // anchorOffsetX 20 the margin becomes 130.
        int rightMargin = containerOffsetX - anchorOffsetX / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popWindow.getBottomLayout().getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        popWindow.getBottomLayout().setLayoutParams(layoutParams);
        // Anchored below the container at popXOffset from updatePopupOffset, with no vertical
        // shift while popYOffset is 0.
        popWindow.showAsDropDown(container, popXOffset, -popYOffset);
        popWindow.showLoading();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Resets paging for this showing and resumes Glide in case a fling paused it before the
        // last dismiss.
        isLoadingMore = false;
        Glide.with(context).resumeRequests();
        // Ends in the error view unless the device is a legacy special device, then reports the
        // entry with the current following count.
        showNetworkError(FollowRoomConstants.typeTwo);
        reportEntryShow(FollowChangeHandler.getInstance().getFollowingCount());
    }

    /**
     * The container is shown only when showEntry is set, the user is logged in and the handler's
     * fans count is above zero.
     */
    public void updateRedDotVisibility() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416805101306924L);
            if (proxy.isSupported) {
                return;
            }
        }

        if (container != null) {
            // The fans count decides visibility here, while the badge number comes from the count
            // it was given.
            container.setVisibility(showEntry && CommonEnvManager.isLoggedIn() && FollowChangeHandler.getInstance().getFansCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

}
