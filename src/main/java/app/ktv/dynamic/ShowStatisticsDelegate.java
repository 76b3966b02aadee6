/*
 * Tracks which kinds of feed cards have appeared on screen and reports them as analytics events.
 * attachScrollListener installs a listener that scans the visible adapter range once at the first
 * scroll after reset(), and again each time scrolling stops. A scan sets one flag per card kind,
 * reports info-card shows at once only when scrolling is idle, and refreshes exposure on hot-video
 * holders. onFragmentPause sends one event per set flag and clears it, so each kind is reported at
 * most once per pause. Static accessors give the anonymous listener access to private state.
 */
package app.ktv.dynamic;

import android.widget.AbsListView;

import app.dynamic.adapter.EventListAdapter;
import app.dynamic.list.DynamicListUtil;
import analytics.EventReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.event.DynamicActivity;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 事件上报
 *
 */
public class ShowStatisticsDelegate extends KtvBaseDelegate {
    /**
     * Each of these flags is set by scanExposure and cleared by onFragmentPause after its event is
     * sent.
     */
    private boolean newWorksShown;
    private boolean flowerShown;
    //可能感兴趣的人
    private boolean suggestedFollowShown;
    //好友点赞评论
    private boolean praiseCommentShown;
    /**
     * Set by event type 9. It is reported under the same event name as type 8, with an extra
     * argument of "2".
     */
    private boolean praiseCommentExtraShown;
    //视频曝光
    private boolean videoExposed;
    //是否滑动过
    private boolean scrolled;
    /**
     * Passed to DynamicListUtil.bindScrollListener. The one-argument constructor leaves it at 0.
     */
    private int sourceType;

    public ShowStatisticsDelegate(KtvBaseFragment ktvFragment) {
        super(ktvFragment);
        sourceType = 0;
    }

    public ShowStatisticsDelegate(KtvBaseFragment ktvFragment, int sourceType) {
        super(ktvFragment);
        this.sourceType = sourceType;
    }

    @Override
    public boolean isAutoRegisterEventBus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212089780131868L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Opts out of automatic event bus registration unless the proxy supplies another result.
        return false;
    }

    public void attachScrollListener(KtvPullToRefreshListView listView, final EventListAdapter adapter) {
        // A null list view attaches nothing.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(listView, adapter, this, 212076895229977L).isSupported || listView == null) {
            return;
        }
        DynamicListUtil.bindScrollListener(sourceType, listView, getFragment(), true, new AbsListView.OnScrollListener() {
                    // The last values seen in onScroll, reused when scrolling stops, because
                    // onScrollStateChanged receives no range.
                    int firstVisibleItem;
                    int lastVisibleItem;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A scan when scrolling stops passes true, which allows info-card reports.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("DynamicShowStatisticsDelegate", "onScrollStateChanged " + "firstVisibleItem:" + firstVisibleItem + " lastVisibleItem:" + lastVisibleItem);
                            }
                            ShowStatisticsDelegate.reportExposure(ShowStatisticsDelegate.this, adapter, firstVisibleItem, lastVisibleItem, true);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 213318140796954L).isSupported) {
                            this.firstVisibleItem = firstVisibleItem;
                            // The end is exclusive: first 3 with 4 visible gives 7, so positions 3
                            // to 6 are scanned.
                            lastVisibleItem = firstVisibleItem + visibleItemCount;
                            // After the first scan, onScroll only caches positions. The scan also
                            // waits until the adapter has items, so an empty list does not use up
                            // the one-time scan.
                            if (ShowStatisticsDelegate.isScrolled(ShowStatisticsDelegate.this) || adapter == null || adapter.getCount() <= 0) {
                                return;
                            }
                            ShowStatisticsDelegate.setScrolled(ShowStatisticsDelegate.this, true);
                            // The first scan passes false, so info cards seen only during
                            // scrolling are not reported here.
                            ShowStatisticsDelegate.reportExposure(ShowStatisticsDelegate.this, adapter, firstVisibleItem, lastVisibleItem, false);
                        }
                    }
                }
        );
    }

    private void scanExposure(final EventListAdapter adapter, int firstVisibleItem, final int lastVisibleItem, boolean isScrollIdle) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(adapter, firstVisibleItem, lastVisibleItem, isScrollIdle, this, 212081190197274L).isSupported) {
            if (adapter != null) {
                // Once all six flags are set, the loop is skipped, and info-card shows are not
                // reported until a pause clears the flags.
                if (!praiseCommentShown || !praiseCommentExtraShown || !suggestedFollowShown || !newWorksShown || !flowerShown || !videoExposed) {
                    // The loop stops at the end of the range, at a negative start or at the
                    // adapter's count, so out-of-range positions are never read.
                    while (firstVisibleItem < lastVisibleItem && firstVisibleItem >= 0 && firstVisibleItem < adapter.getCount()) {
                        EventInfo itemAt = adapter.getItemAt(firstVisibleItem);
                        if (itemAt != null) {
                            // Only the first matching branch runs. The recommend-reason check
                            // comes before types 112, 101 and 114, so an item with that reason
                            // sets newWorksShown whatever its type.
                            if (itemAt.getEventType() == 8) {
                                praiseCommentShown = true;
                            } else if (itemAt.getEventType() == 9) {
                                praiseCommentExtraShown = true;
                            } else if (itemAt.getEventType() == 110) {
                                suggestedFollowShown = true;
                            } else if ("新作品推荐".equals(itemAt.getRecommendReason())) {
                                newWorksShown = true;
                            } else if (itemAt.getEventType() == 112) {
                                flowerShown = true;
                            } else if (itemAt.getEventType() == 101 && isScrollIdle) {
                                reportInfoCard(itemAt);
                            } else if (itemAt.getEventType() == 114) {
                                videoExposed = true;
                                // Only holders that are HotVideoCard get their exposure refreshed.
                                // Other holder types at that position are ignored.
                                if (adapter.getViewHolder(firstVisibleItem) instanceof HotVideoCard) {
                                    ((HotVideoCard) adapter.getViewHolder(firstVisibleItem)).refreshExposure();
                                }
                            }
                        }
                        firstVisibleItem++;
                    }
                }
            }
        }
    }

    private void reportInfoCard(EventInfo eventInfo) {
        // Reports only when the event has an extra with an activity. The payload is cardId and
        // typeName joined by "#".
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(eventInfo, this, 212085485164571L).isSupported) && eventInfo.getExtra() != null && eventInfo.getExtra().getActivity() != null) {
            DynamicActivity activity = eventInfo.getExtra().getActivity();
            EventReporter.onEvent(this.mActivity, "ktv_dynamic_infocard_show", eventInfo.getExtra().getCardId() + "#" + activity.getTypeName());
        }
    }

    /**
     * Rearms the one-time scan on the first scroll. The exposure flags are left as they are.
     */
    public void reset() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 212072600262680L).isSupported) {
            this.scrolled = false;
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 212094075099165L).isSupported) {
            // The parent pause runs first, then each set flag sends its event and is cleared
            // before the next pause cycle.
            super.onFragmentPause();
            if (praiseCommentShown) {
                praiseCommentShown = false;
                EventReporter.onEvent(this.mActivity, "ktv_dynamic_friend_praise_comment_show");
            }
            if (praiseCommentExtraShown) {
                praiseCommentExtraShown = false;
                EventReporter.onEvent(this.mActivity, "ktv_dynamic_friend_praise_comment_show", "2");
            }
            if (suggestedFollowShown) {
                suggestedFollowShown = false;
                EventReporter.onEvent(this.mActivity, "ktv_dynamic_card_suggestedFollows_follow_show");
            }
            if (newWorksShown) {
                newWorksShown = false;
                EventReporter.onEvent(this.mActivity, "ktv_dynamic_hot_neworks_show");
            }
            if (flowerShown) {
                flowerShown = false;
                EventReporter.onEvent(this.mActivity, "ktv_dynamic_getflower");
            }
            if (videoExposed) {
                videoExposed = false;
                EventReporter.onEvent(this.mActivity, "ktv_click_video_exposure");
            }
        }
    }

    /**
     * Package-level bridges that let the anonymous scroll listener call the private scan and read
     * or write the scrolled flag.
     */
    static void reportExposure(ShowStatisticsDelegate showStatisticsDelegate, EventListAdapter eventListAdapter, int firstVisibleItem, int lastVisibleItem, boolean isScrollIdle) {
        showStatisticsDelegate.scanExposure(eventListAdapter, firstVisibleItem, lastVisibleItem, isScrollIdle);
    }

    static void setScrolled(ShowStatisticsDelegate showStatisticsDelegate, boolean z) {
        showStatisticsDelegate.scrolled = z;
    }

    static boolean isScrolled(ShowStatisticsDelegate showStatisticsDelegate) {
        return showStatisticsDelegate.scrolled;
    }
}
