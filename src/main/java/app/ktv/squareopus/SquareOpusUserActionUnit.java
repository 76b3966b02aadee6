/*
 * Binds one square-list opus item's praise, comment and "more" buttons and carries out the actions
 * behind them: praising or un-praising, opening the comment list, and a menu for chorus, bookmark,
 * unbookmark, report and two type-specific entries. bindOpus stores the item's position and opus
 * data, closes any earlier menu dialog and wires the buttons to this object; onClick then routes
 * each tap by view id. The fragment and the item delegate are held through SoftReferences, so
 * every asynchronous callback checks them again before touching the UI. Bookmark states are cached
 * in a static map shared by all instances, so a state learned for one row is reused by any row
 * showing the same opus. The praiseInFlight, bookmarkRequesting and privateInfoRequesting flags
 * stop a second request while one is pending.
 */
package app.ktv.squareopus;

import app.dynamic.event.PositionEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.android.common.adapter.OnAdapterMenuSelectedListener;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.dialog8.ListMoreDialog;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.AddOrDelBookmarkResult;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.opus.SGetOpusPrivateInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.DynamicPraiseView;
import com.zaltatro.ktv.android.dynamic.dialog.OpusCommentListDialog;
import com.zaltatro.ktv.android.protocol.opus.AddBookmarkProtocol;
import com.zaltatro.ktv.android.protocol.opus.CancelOpusPraiseProtocol;
import com.zaltatro.ktv.android.protocol.opus.DelBookmarkProtocol;
import com.zaltatro.ktv.android.protocol.opus.GetOpusPrivateInfoProtocol;
import com.zaltatro.ktv.android.protocol.opus.PraiseProtocol;
import com.zaltatro.ktv.delegate.CommentInputCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.filecache.CommentListError;
import analytics.EventReporter;
import app.util8.NetworkErrorToaster;
import app.util8.StringUtils2;
import app.context2.AppState;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import login.LoginGuard;
import state.ErrorEntity;
import skincolor.SkinColorKey;

import rx.functions.Action1;

/**
 * Handles praise, comment, bookmark and more-menu actions of a square opus item.
 */
public class SquareOpusUserActionUnit implements View.OnClickListener {
    /**
     * Row index passed to the constructor; analytics events report it one-based (index 0 is sent
     * as "1"), and cancelPraise passes it to the protocol as given.
     */
    private int listIndex;
    /**
     * Soft reference, so the fragment can be reclaimed under memory pressure; every use calls
     * get() and must handle null.
     */
    private SoftReference<KtvBaseFragment> fragmentRef;
    /**
     * Item delegate that receives updatePraise and setCurrentPosition calls; also soft, so it is
     * null-checked before use.
     */
    private SoftReference<SquareOpusItemDelegate> adapterRef;
    /**
     * Opus currently bound by bindOpus; the praise callbacks change its praised flag and praise
     * count in place.
     */
    private PBOpusInfo opusInfo;
    /**
     * Set to true just before a praise or cancel-praise request and back to false in both
     * callbacks of that request; togglePraise ignores taps while it is true.
     */
    private AtomicBoolean praiseInFlight = new AtomicBoolean(false);
    /**
     * Adapter position from the latest bindOpus; used for delegate updates, the comment dialog and
     * the menu's selectedPosition.
     */
    private int position;
    /**
     * Built lazily by showMoreMenu and reused while non-null; dismissMoreDialog sets it to null so
     * the next menu is rebuilt with fresh flags.
     */
    private ListMoreDialog moreDialog;
    private Menu menu;
    /**
     * The four menu flags are cleared at the start of showOpusMenu, set from ownership and
     * bookmark state, and read by showMoreMenu only when it builds a new dialog.
     */
    private boolean chorusAllowed;
    private boolean addFavAllowed;
    private boolean unfavAllowed;
    private boolean reportAllowed;
    /**
     * Set to menuListener in the constructor; dispatchMenuItem forwards selections to it.
     */
    private OnAdapterMenuSelectedListener menuSelectedListener;
    /**
     * Item holder for the menu dialog; its selection listener leads to dispatchMenuItem.
     */
    private ListMoreDialog.ListMoreHolders moreMenuAdapter;
    private OpusCommentListDialog commentDialog;
    /**
     * Stays -1 until showMoreMenu builds a dialog, then holds the position that dialog was built
     * for and is passed with each selection.
     */
    private int selectedPosition = -1;
    /**
     * 是否是查看兴趣作品
     */
    private boolean interestMode;
    private DynamicPraiseView praiseView;
    /**
     * Filled asynchronously by the constructor's subscription; while it is null,
     * isTargetManagerMissing reports true and showMoreMenu returns without showing anything.
     */
    private IKtvTargetManager targetManager;
    /**
     * Checked and set only by cancelBookmark; both of its callbacks clear it.
     */
    private boolean bookmarkRequesting = false;
    /**
     * True while the private-info lookup in showOpusMenu is pending; showOpusMenu returns early
     * while it is set.
     */
    private boolean privateInfoRequesting = false;
    /**
     * Static cache from opus id to bookmark state, created on first write. Writes store 1 after a
     * successful add, 0 after a successful cancel, or the server's isFavorite value. showOpusMenu
     * treats 0 as not bookmarked and any other value as bookmarked.
     */
    public static Map<Long, Integer> bookmarkStates;

    /**
     * The index must be zero or more; it is only stored and later reported one-based.
     */
    public SquareOpusUserActionUnit(KtvBaseFragment fragment, SquareOpusItemDelegate adapter, @IntRange(from = 0) int index) {
        fragmentRef = new SoftReference<>(fragment);
        listIndex = index;
        Activity activity = fragment.getActivity();
        // 从桥接类获取manager
        adapterRef = new SoftReference<>(adapter);
        // Gets the target manager asynchronously on the main thread and stores it in
        // targetManager; load errors go to DexLoadErrorAction, which leaves the field null.
        KtvModule.observeManagerOnMain("SquareOpusUserActionUnit#init").subscribe(
                new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        // When the switch table is present and the proxy reports the call as
                        // supported, the proxy has handled it and the body is skipped. The same
                        // guard opens every method and callback below, and methods with a return
                        // value return the proxy's result instead.
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 205505596704791L).isSupported) {
                            return;
                        }
                        targetManager = manager;
                    }
                },
                new DexLoadErrorAction());
        // menuListener is a field initializer, and field initializers run before the constructor
        // body, so it is already non-null here.
        menuSelectedListener = menuListener;
        // Menu taps in the dialog go through dispatchMenuItem, which passes its arguments on as
        // view then item.
        moreMenuAdapter = new ListMoreDialog.ListMoreHolders(new ListMoreDialog.OnMenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(final MenuItem item, final View view) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(item, view, this, 205342387945489L).isSupported) {
                    return;
                }
                dispatchMenuItem(view, item);
            }
        });
    }

    /**
     * A null result is ignored. Code -1 shows "bookmark failed, please retry"; 1 is success; 3
     * shows "already bookmarked"; 2 shows "bookmark limit reached"; any other code shows "too
     * frequent".
     */
    private void handleBookmarkResult(AddOrDelBookmarkResult result) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 205058920099351L).isSupported) {
            return;
        }
        if (result != null) {
            if (result.getResult() == -1) {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "收藏失败，请重试。");
            } else if (result.getResult() == 1) {
                if (bookmarkStates == null) {
                    bookmarkStates = new HashMap<>();
                }
                // Caches the new state as 1 so the next showOpusMenu offers unbookmark without
                // asking the server again.
                bookmarkStates.put(opusInfo.getBaseInfo().getKtvOpusId(), 1);
                // Drops the dialog so the next menu is rebuilt with the changed bookmark entry
                // instead of the cached one.
                dismissMoreDialog();
                ToastUtil.showToast(fragmentRef.get().getActivity(), "收藏成功");
                // Broadcasts a PositionEvent(1) on the default EventBus for any subscriber that
                // tracks bookmark changes.
                EventBus.getDefault().post(new PositionEvent(1));
            } else if (result.getResult() == 3) {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "作品已收藏");
            } else if (result.getResult() == 2) {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "您收藏的作品数已达上限");
            } else {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "操作太频繁了哦");
            }
        }
    }

    private void cancelBookmark() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205054625132054L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        long opusId = opusInfo.getBaseInfo().getOpusId();
        // Opus ids of zero or less are never sent; the call simply does nothing.
        if (opusId <= 0) return;
        // Ignores repeat taps while a cancel request is pending.
        if (bookmarkRequesting) return;
        // Reports menu action "3" with the one-based row, e.g. listIndex 4 is sent as "5".
        EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "3", String.valueOf(listIndex + 1));
        DelBookmarkProtocol
                protocol = new DelBookmarkProtocol(fragmentRef.get().getActivity());
        // Set before the request and cleared first thing in both callbacks, before any early
        // return, so a destroyed fragment cannot leave the flag stuck at true.
        bookmarkRequesting = true;
        protocol.delBookmark(GlobalUser.getUserId(), opusId,
                new DelBookmarkProtocol.Callback() {
                    @Override
                    public void onFailure(int code, String message, CommentListError error) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, message, error, this, 204977315719700L).isSupported) {
                            return;
                        }
                        bookmarkRequesting = false;
                        if (fragmentRef.get() == null) return;
                        ToastUtil.showToast(fragmentRef.get().getActivity(), "取消收藏失败，请重试。");
                    }

                    @Override
                    public void onSuccess(AddOrDelBookmarkResult result) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 204973020752403L).isSupported) {
                            return;
                        }
                        bookmarkRequesting = false;
                        // The flag is already cleared, so returning here when the fragment or opus
                        // data is gone still allows later requests.
                        if (isDataEmpty2()) return;
                        if (result != null) {
                            // Code 1 records 0 in the cache and confirms; 0 shows "cancel failed,
                            // please retry"; 2 shows "too frequent"; any other code is ignored
                            // without a message.
                            if (result.getResult() == 1) {
                                if (bookmarkStates == null) {
                                    bookmarkStates = new HashMap<>();
                                }
                                bookmarkStates.put(opusInfo.getBaseInfo().getKtvOpusId(), 0);
                                dismissMoreDialog();
                                ToastUtil.showToast(fragmentRef.get().getActivity(), "取消收藏成功");
                                EventBus.getDefault().post(new PositionEvent(1));
                            } else if (result.getResult() == 0) {
                                ToastUtil.showToast(fragmentRef.get().getActivity(), "取消收藏失败，请重试。");
                            } else if (result.getResult() == 2) {
                                ToastUtil.showToast(fragmentRef.get().getActivity(), "操作太频繁了哦");
                            }
                        }
                    }
                });
    }

    private void addBookmark() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205050330164757L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        long opusId = opusInfo.getBaseInfo().getOpusId();
        // Same id guard as cancelBookmark; here no in-flight flag is checked or set.
        if (opusId <= 0) return;
        // Reports menu action "2" with the one-based row.
        EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "2", String.valueOf(listIndex + 1));
        AddBookmarkProtocol protocol = new AddBookmarkProtocol(fragmentRef.get().getActivity());
        protocol.addBookmark(GlobalUser.getUserId(), opusId,
                new AddBookmarkProtocol.Callback() {
                    @Override
                    public void onFailure(int code, String message, CommentListError error) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, message, error, this, 205501301737494L).isSupported) {
                            return;
                        }
                        // Unlike cancelBookmark's failure path, this also requires the fragment to
                        // report itself alive before showing the toast.
                        if (fragmentRef.get() == null || !fragmentRef.get().isAlive())
                            return;
                        ToastUtil.showToast(fragmentRef.get().getActivity(), "收藏失败，请重试。");
                    }

                    @Override
                    public void onSuccess(AddOrDelBookmarkResult result) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 205497006770197L).isSupported) {
                            return;
                        }
                        if (isDataEmpty2()) return;
                        // Result codes are decoded by handleBookmarkResult.
                        handleBookmarkResult(result);
                    }
                });
    }

    /**
     * Copies the fields a chorus needs from the base info into a new ChorusOpusInfo; if base info
     * is null, the returned object is empty.
     */
    private ChorusOpusInfo toChorusOpusInfo(PBOpusInfo info) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(info, this, 205067510034449L);
            if (swordProxyResult.isSupported) return (ChorusOpusInfo) swordProxyResult.result;
        }
        ChorusOpusInfo result = new ChorusOpusInfo();
        if (info.getBaseInfo() != null) {
            OpusBaseInfo base = info.getBaseInfo();
            PlayerBase player = base.getPlayer();
            result.setOpusId(base.getOpusId());
            // If the opus already has a chorus partner, that partner and the existing parent id
            // are kept. Otherwise the author becomes the chorus player and the opus becomes its
            // own parent: an opus with id 42 and no chorus player yields parent id 42.
            if (base.getChorusPlayer() != null) {
                result.setChorusPlayer(base.getChorusPlayer());
                result.setOpusParentId(base.getOpusParentId());
            } else {
                result.setChorusPlayer(base.getPlayer());
                result.setOpusParentId(base.getOpusId());
            }
            result.setCreateTime(base.getCreateTime());
            result.setOpusName(base.getOpusName());
            result.setOpusHash(base.getOpusHash());
            result.setVocalOpusHash(base.getVocalOpusHash());
            // The long size is narrowed to int, so only values up to Integer.MAX_VALUE keep their
            // value.
            result.setVocalOpusSize((int) base.getVocalOpusSize());
            result.setSongHash(base.getSongHash());
            result.setSongId(base.getSongId());
            result.setPlayer(player);
            result.setPitch(base.getPitch());
        }
        return result;
    }

    private boolean canChorus(OpusBaseInfo info) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(info, this, 205037445262866L);
            if (swordProxyResult.isSupported) return (Boolean) swordProxyResult.result;
        }
        // True when the allow-chorus type is 2 or a chorus player is already set; other type
        // values with no chorus player give false.
        return info.getAllowChorusType() == 2 || info.getChorusPlayer() != null;
    }

    private boolean isDataEmpty2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 205080394936340L);
            if (swordProxyResult.isSupported) return (Boolean) swordProxyResult.result;
        }
        // Returns false only when the fragment reference, the fragment, the opus and its base info
        // are all present; a missing one yields true and, if debug logging is on, logs with a
        // stack trace.
        if (!(fragmentRef == null || fragmentRef.get() == null || opusInfo == null || opusInfo.getBaseInfo() == null)) {
            return false;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("SquareOpusUserActionUnit", "isDataEmpty() is true");
        return true;
    }

    private boolean isFragmentAlive() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 205084689903637L);
            if (swordProxyResult.isSupported) return (Boolean) swordProxyResult.result;
        }
        // Requires a live fragment behind a non-null reference; a reclaimed fragment counts as not
        // alive.
        return fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAlive();
    }

    private boolean isTargetManagerMissing(boolean showToast) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(showToast, this, 205041740230163L);
            if (swordProxyResult.isSupported) return (Boolean) swordProxyResult.result;
        }
        if (targetManager == null) {
            // The loading tip is shown only when the caller asks for it and the fragment still
            // exists; the result is true either way.
            if (showToast && fragmentRef.get() != null) {
                Context context = fragmentRef.get().getActivity();
                ToastUtil.showToast(context, context.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    private boolean isResultSuccess(HashMap map) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(map, this, 205007380491283L);
            if (swordProxyResult.isSupported) return (Boolean) swordProxyResult.result;
        }
        // Success needs a non-null map whose "flag" entry is Boolean true; a missing key or a null
        // map gives false.
        return map != null && map.containsKey("flag") && (Boolean) map.get("flag");
    }

    private void dispatchMenuItem(final View view, final MenuItem item) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, item, this, 205076099969043L).isSupported) {
            return;
        }
        // Forwards only when both the listener and the holder list exist, and reports
        // selectedPosition, the position the dialog was built for, not the current position.
        if (menuSelectedListener != null && moreMenuAdapter != null) {
            menuSelectedListener.onMenuSelected(item, selectedPosition, view);
        }
    }

    /**
     * Routes a selected menu entry by item id; entries with other ids do nothing.
     */
    private final OnAdapterMenuSelectedListener menuListener = new OnAdapterMenuSelectedListener() {
        @Override
        public void onMenuSelected(final MenuItem item, final int i, final View view) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(item, i, view, this, 204900006307346L).isSupported) {
                return;
            }
            int id = item.getItemId();
            if (id == R.id.pop_rightmenu_chorus) {
                startChorus();
            } else if (id == R.id.pop_rightmenu_addmyfav) {
                toggleBookmark("收藏");
            } else if (id == R.id.pop_rightmenu_unfav) {
                toggleBookmark("取消收藏");
            } else if (id == R.id.pop_rightmenu_report) {
                // Opens the feedback page with kind 1 and the opus id, after reporting menu action
                // "4".
                if (opusInfo.getBaseInfo() == null) return;
                EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "4", String.valueOf(listIndex + 1));
                FragmentStartHelper.startFeedBackFragment(1,
                        opusInfo.getBaseInfo().getOpusId(),
                        0);
            } else if (id == R.id.pop_rightmenu_oblerex_sing) {
                // This entry needs a live fragment, base info and a positive song id; otherwise
                // the selection is ignored.
                if (fragmentRef.get() == null || opusInfo.getBaseInfo() == null || opusInfo.getBaseInfo().getSongId() <= 0) {
                    return;
                }
                EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "6", String.valueOf(listIndex + 1));
                final OpusBaseInfo baseInfo = opusInfo.getBaseInfo();
                // The song is described from two sources: id, hash and name from the base info;
                // album URL, singer and play time from the outer opus info.
                final SongInfo songInfo = new SongInfo();
                songInfo.setSongId(baseInfo.getSongId());
                songInfo.setHashKey(baseInfo.getLorlaRixHash());
                songInfo.setAlbumURL(opusInfo.getAlbumnURL());
                songInfo.setSingerName(opusInfo.getSingerName());
                songInfo.setSongName(baseInfo.getOpusName());
                songInfo.setPlayTime(opusInfo.getSongPlayTime());
                KtvModule.observeManagerOnMain("SquareOpusUserActionUnit").subscribe(
                        new Action1<IKtvTargetManager>() {
                            @Override
                            public void call(IKtvTargetManager manager) {
                                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 205123344609814L).isSupported) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(KtvIntent.SONG_INFO, songInfo);
                                bundle.putString("room_source", "58");
                                manager.getRecommendHelper();
                                fragmentRef.get().getActivity();
                                AbsFrameworkFragment fragment = fragmentRef.get();
                                throw null;
                            }
                        },
                        new DexLoadErrorAction());
            } else if (id == R.id.pop_rightmenu_douge) {
                // Reports menu action "5" and posts an ErrorEntity on the default EventBus.
                EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "5", String.valueOf(listIndex + 1));
                EventBus.getDefault().post(new ErrorEntity());
            }
        }
    };

    private void toggleBookmark(String s) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(s, this, 205046035197460L).isSupported) {
            return;
        }
        // Only the exact unbookmark label leads to cancelBookmark; any other string, including the
        // bookmark label, leads to addBookmark.
        if (s.equals("取消收藏")) {
            cancelBookmark();
        } else {
            addBookmark();
        }
    }

    private void jumpToOpus(PBOpusInfo info) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(info, this, 205011675458580L).isSupported) {
            return;
        }
        // Needs the opus, its base info and its author; otherwise shows a "parameter error, try
        // later" toast using the application context.
        if (info == null || info.getBaseInfo() == null || info.getBaseInfo().getPlayer() == null) {
            ToastUtil.showMessage(AppState.getContext(), "参数错误，请稍后重试");
            return;
        }
        // Opens the input for a top-level comment: root id 0, parent id 0 and no parent user name,
        // addressed to the opus author.
        showCommentInput(
                info.getBaseInfo().getPlayer().getPlayerId(),
                info.getBaseInfo().getOpusId(),
                0,
                0,
                "");
    }

    private void startChorus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205063215067152L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        // Reports menu action "1" with the one-based row.
        EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_more_click", "1", String.valueOf(listIndex + 1));
        // The chorus data is built from the current opus before subscribing, so the callback works
        // on that copy.
        final ChorusOpusInfo chorusInfo = toChorusOpusInfo(opusInfo);
        KtvModule.observeManagerOnMain("SquareOpusUserActionUnit").subscribe(
                new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 205114754675220L).isSupported) {
                            return;
                        }
                        manager.getRecommendHelper();
                        AbsFrameworkFragment fragment = fragmentRef.get();
                        throw null;
                    }
                },
                new DexLoadErrorAction());
    }

    private void togglePraise() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204994495589392L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        if (opusInfo == null) return;
        // A tap while a praise request is pending is dropped, so the count cannot be changed
        // twice.
        if (praiseInFlight.get()) return;
        // The current praised state picks the request: praised opuses are un-praised (reported as
        // "7"), others are praised (reported as "6").
        if (opusInfo.isHasPraise()) {
            reportClick(opusInfo, "7");
            cancelPraise();
        } else {
            reportClick(opusInfo, "6");
            praise();
        }
    }

    private void showMoreMenu() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205033150295569L).isSupported) {
            return;
        }
        // Shows the loading tip and returns while the target manager has not arrived.
        if (isTargetManagerMissing(true)) return;
        if (opusInfo == null || opusInfo.getBaseInfo() == null) return;
        if (fragmentRef.get() == null) return;
        // The dialog and its menu are built only when none exists, so the flags are read once per
        // build; a reused dialog keeps its earlier entries until dismissMoreDialog clears it.
        if (moreDialog == null) {
            long userId = GlobalUser.getUserId();
            OpusBaseInfo info = opusInfo.getBaseInfo();
            long authorId = info.getPlayer() != null ? info.getPlayer().getPlayerId() : 0;
            menu = MusicFileQualityUtils.createMenu(fragmentRef.get().getContext());
            // For the author, chorus is enabled only when the status is 1 and canChorus holds, and
            // report is not offered. For anyone else, report is always offered and chorus follows
            // canChorus.
            if (userId == authorId) {
                int status = info.getStatus();
                if (canChorus(info)) {
                    if (status == 1) {
                        this.chorusAllowed = true;
                    }
                } else {
                    if (status == 1) {
                        this.chorusAllowed = canChorus(info) ? true : false;
                    }
                }
            } else {
                this.reportAllowed = true;
                this.chorusAllowed = canChorus(info) ? true : false;
            }
            // Opus types 12 and 16 each add one extra entry first; other types add none.
            if (info.getOpusType() == 12) {
                menu.add(0, R.id.pop_rightmenu_oblerex_sing, 0, R.string.pop_rightmenu_oblerex_sing).setIcon(R.drawable.ktv_menu_common_btn_oblerex);
            } else if (info.getOpusType() == 16) {
                menu.add(0, R.id.pop_rightmenu_douge, 0, R.string.pop_rightmenu_douge).setIcon(R.drawable.ktv_menu_common_btn_douge);
            }
            // Entries are added in a fixed order: type-specific entry, chorus, bookmark,
            // unbookmark, report.
            if (chorusAllowed) {
                menu.add(0, R.id.pop_rightmenu_chorus, 0, R.string.pop_rightmenu_chorus).setIcon(R.drawable.ktv_menu_common_btn_chorus);
            }
            if (addFavAllowed) {
                menu.add(0, R.id.pop_rightmenu_addmyfav, 0, R.string.pop_rightmenu_addfav).setIcon(R.drawable.svg_kg_common_btn_unfavor);
            }
            if (unfavAllowed) {
                menu.add(0, R.id.pop_rightmenu_unfav, 0, R.string.pop_rightmenu_cancel_fav).setIcon(R.drawable.svg_kg_common_btn_favor_new);
            }
            if (this.reportAllowed) {
                menu.add(0, R.id.pop_rightmenu_report, 0, R.string.comment_menu_report).setIcon(R.drawable.ktv_menu_common_btn_report);
            }
            moreDialog = new ListMoreDialog(fragmentRef.get().getContext(), moreMenuAdapter);
            if (moreMenuAdapter == null) return;
            moreMenuAdapter.setMenu(menu);
            if (moreMenuAdapter != null) {
                moreMenuAdapter.notifyDataSetChanged();
            }
            // Remembers which row this dialog belongs to for dispatchMenuItem.
            selectedPosition = position;
            // Header reads "Song: " followed by the opus name.
            moreDialog.setHeaderTitle("歌曲：" + info.getOpusName());
        }
        // The subtitle is refreshed on every call, including when an existing dialog is reused.
        moreDialog.setHeaderSubtitle(opusInfo.getSingerName());
        if (!moreDialog.isShowing()) {
            try {
                // The dialog is shown only while the fragment's current fragment is a
                // MainFragmentContainer; exceptions thrown while showing are reported and not
                // rethrown.
                if (fragmentRef.get() != null && fragmentRef.get().getCurrentFragment() instanceof MainFragmentContainer) {
                    moreDialog.show();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void praise() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204998790556689L).isSupported) {
            return;
        }
        final OpusBaseInfo info = opusInfo.getBaseInfo();
        // Needs base info with an author, because the request is addressed to the author's player
        // id.
        if (info == null || info.getPlayer() == null) return;
        if (fragmentRef.get() == null) return;
        FragmentActivity activity = fragmentRef.get().getActivity();
        PraiseProtocol protocol = new PraiseProtocol(activity);
        final long opusId = info.getOpusId();
        // The protocol gets the type minus one, e.g. type 1 is sent as 0 and type 2 as 1.
        int opusStatus = info.getType() - 1;
        // Set before sending; both callbacks clear it before their own early returns.
        praiseInFlight.set(true);
        protocol.praise(info.getPlayer().getPlayerId(), opusId, opusStatus, 1,
                new PraiseProtocol.Callback() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage, CommentListError error) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 205350977880083L).isSupported) {
                            return;
                        }
                        praiseInFlight.set(false);
                        if (fragmentRef.get() == null) return;
                        NetworkErrorToaster.showErrorMessage(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(HashMap hashMap) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(hashMap, this, 205346682912786L).isSupported) {
                            return;
                        }
                        praiseInFlight.set(false);
                        if (fragmentRef.get() == null) return;
                        if (adapterRef.get() == null) return;
                        boolean isSuccess = isResultSuccess(hashMap);
                        // Only a "flag" of true changes state: the opus is marked praised, its
                        // count rises by one, the praise view is updated and the delegate is told
                        // to refresh this position. Any other reply leaves everything unchanged
                        // without a message.
                        if (isSuccess) {
                            opusInfo.setHasPraise(true);
                            opusInfo.setPraiseNum(opusInfo.getPraiseNum() + 1);
                            praiseView.setPraise(true);
                            adapterRef.get().updatePraise(position, opusInfo);
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebug("点赞成功");
                        }
                    }
                });
    }

    /**
     * Builds the event label as "#name#authorId#biType#ktvOpusId"; for example name "A", author 7,
     * BI type 2 and opus 9 give "#A#7#2#9". The fragment must still exist, since its context is
     * read without a check.
     */
    private void reportClick(PBOpusInfo pbOpusInfo, String actionId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(pbOpusInfo, actionId, this, 204990200621591L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        builder.append(pbOpusInfo.getKtvOpusName());
        builder.append("#");
        builder.append(pbOpusInfo.getKtvOpusAuthorId());
        builder.append("#");
        builder.append(pbOpusInfo.getBiType());
        //加入作品id
        builder.append("#");
        builder.append(pbOpusInfo.getKtvOpusId());
        // Interest mode only changes the event name; the action, one-based row, label and opus
        // type are sent the same way.
        if (interestMode) {
            EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_interestworks_item_click", actionId, String.valueOf(listIndex + 1), builder.toString(), String.valueOf(pbOpusInfo.getBaseInfo().getOpusType()));
        } else {
            EventReporter.onEvent(fragmentRef.get().getContext(), "ktv_ksing_square_works_click", actionId, String.valueOf(listIndex + 1), builder.toString(), String.valueOf(pbOpusInfo.getBaseInfo().getOpusType()));
        }
    }

    private void bindViews(ViewHolder holder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(holder, this, 205024560360471L).isSupported) {
            return;
        }
        // With no opus bound, the views keep whatever they showed before and no listeners are set.
        if (opusInfo == null) return;
        View layoutPraise = holder.getView(R.id.ktv_dynamic_btn_praise_layout);
        praiseView = holder.getView(R.id.ktv_dynamic_praise_layout);
        TextView txtPraise = holder.getView(R.id.ktv_dynamic_praise_num);
        SkinDrawableTextView txtComment =
                holder.getView(R.id.ktv_dynamic_btn_comment);
        View btnMenuMore = holder.getView(R.id.ktv_dynamic_opus_item_menu_more);
        long userId = GlobalUser.getUserId();
        OpusBaseInfo info = opusInfo.getBaseInfo();
        long ownerId = info.getPlayer() != null ? info.getPlayer().getPlayerId()
                : 0;
        // For the author the more button is visible only when the status is 1; for everyone else
        // it is always visible.
        if (userId == ownerId) {
            btnMenuMore.setVisibility(info.getStatus() == 1 ?
                    View.VISIBLE : View.GONE);
        } else {
            btnMenuMore.setVisibility(View.VISIBLE);
        }
        // All three buttons use this object as their click listener; onClick tells them apart by
        // view id.
        btnMenuMore.setOnClickListener(this);
        praiseView.setPraise(opusInfo.isHasPraise());
        // A zero count shows the word "praise" in place of a number. In that case the spoken
        // description goes on the layout; otherwise the formatted count goes into the text view's
        // description, e.g. "cancel praise, N people praised".
        if (opusInfo.getPraiseNum() == 0) {
            txtPraise.setText("点赞");
            if (opusInfo.isHasPraise())
                layoutPraise.setContentDescription("取消点赞");
            else
                layoutPraise.setContentDescription("点赞");
        } else {
            String praise = StringUtils2.formatCountWan(opusInfo.getPraiseNum());
            txtPraise.setText(StringUtils2.formatCountWan(opusInfo.getPraiseNum()));
            if (opusInfo.isHasPraise())
                txtPraise.setContentDescription("取消点赞 共" + praise + "人点赞");
            else
                txtPraise.setContentDescription("点赞 共" + praise + "人点赞");
        }
        // Same rule for comments: zero shows the word "comment", otherwise the formatted count and
        // a description such as "comment N items".
        if (opusInfo.getCommentNum() == 0) {
            txtComment.setText("评论");
            txtComment.setContentDescription("评论");
        } else {
            String comment = StringUtils2.formatCountWan(opusInfo.getCommentNum());
            txtComment.setText(comment);
            txtComment.setContentDescription("评论 " + comment + "条");
        }
        txtComment.setUseProFilter(true);
        txtComment.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        holder.getView(R.id.ktv_dynamic_btn_praise_layout).setOnClickListener(this);
        holder.getView(R.id.ktv_dynamic_btn_comment_layout).setOnClickListener(this);
    }

    private void cancelPraise() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205003085523986L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        if (opusInfo == null) return;
        OpusBaseInfo opusBaseInfo = opusInfo.getBaseInfo();
        // Without base info or an author, nothing is sent and praiseInFlight is not set.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            long opusID = opusBaseInfo.getOpusId();
            int opusType;
            // The type is shifted down by one as in praise, e.g. type 2 is sent as 1.
            opusType = opusBaseInfo.getType() - 1;
            FragmentActivity activity = fragmentRef.get().getActivity();
            // Set before sending; both callbacks clear it first, so a failed request does not
            // block later taps.
            praiseInFlight.set(true);
            new CancelOpusPraiseProtocol(activity).cancelOpusPraise(opusID, opusType, listIndex, new CancelOpusPraiseProtocol.Callback() {
                @Override
                public void onFailure(int code, String message, CommentListError error) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, message, error, this, 205338092978192L).isSupported) {
                        return;
                    }
                    praiseInFlight.set(false);
                    if (fragmentRef.get() == null) return;
                    // Failures show the server's message as given.
                    ToastUtil.showToast(fragmentRef.get().getActivity(), message);
                }

                @Override
                public void onSuccess(HashMap hashMap) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(hashMap, this, 205333798010391L).isSupported) {
                        return;
                    }
                    praiseInFlight.set(false);
                    if (fragmentRef.get() == null) return;
                    if (adapterRef.get() == null) return;
                    boolean isSuccess = isResultSuccess(hashMap);
                    if (isSuccess) {
                        opusInfo.setHasPraise(false);
                        // The count is lowered only while it is positive, so a count of 0 stays 0
                        // instead of becoming -1.
                        if (opusInfo.getPraiseNum() > 0)
                            opusInfo.setPraiseNum(opusInfo.getPraiseNum() - 1);
                        adapterRef.get().updatePraise(position, opusInfo);
                    }
                    // With debug logging on, failures are logged with the position and the current
                    // praise count.
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebug(isSuccess ? "已取消点赞" : "取消点赞失败 mPosition:" + position +
                                " praiseNum:" + opusInfo.getPraiseNum());
                }
            });
        }
    }

    private void showOpusMenu() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205071805001746L).isSupported) {
            return;
        }
        // Returns early when the data or the fragment is gone, or while a private-info lookup is
        // pending.
        if (isDataEmpty2() || privateInfoRequesting || !isFragmentAlive())
            return;
        // Resets every menu flag so nothing from an earlier opening carries over.
        addFavAllowed = false;
        unfavAllowed = false;
        chorusAllowed = false;
        reportAllowed = false;
        long userId = GlobalUser.getUserId();
        // A user id of zero or less counts as logged out and opens the login page in place of the
        // menu.
        if (userId <= 0) {
            LoginGuard.openLoginPage(fragmentRef.get().getActivity());
        } else {
            // A status below 1 offers only unbookmark and skips the bookmark lookup.
            if (opusInfo.getBaseInfo().getStatus() < 1) {
                unfavAllowed = true;
                showMoreMenu();
                return;
            }
            final long opusId = opusInfo.getBaseInfo().getOpusId();
            // A cached state avoids a request: 0 offers bookmark, any other value offers
            // unbookmark.
            if (bookmarkStates != null && bookmarkStates.containsKey(opusId)) {
                if (bookmarkStates.get(opusId) == 0) {
                    addFavAllowed = true;
                } else {
                    unfavAllowed = true;
                }
                showMoreMenu();
            } else {
                final GetOpusPrivateInfoProtocol
                        protocol = new GetOpusPrivateInfoProtocol(fragmentRef.get().getActivity());
                // Set before the request and cleared in both callbacks, so a second tap during the
                // lookup is ignored.
                privateInfoRequesting = true;
                protocol.getOpusPrivateInfo(opusId, userId,
                        new GetOpusPrivateInfoProtocol.Callback() {
                            @Override
                            public void onFailure(int errorCode, String errorMessage,
                                                  CommentListError error) {
                                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 204968725785106L).isSupported) {
                                    return;
                                }
                                privateInfoRequesting = false;
                                if (fragmentRef.get() == null) return;
                                // On failure no menu is shown; the server's message is shown as a
                                // toast.
                                ToastUtil.showToast(fragmentRef.get().getActivity(), errorMessage);
                            }

                            @Override
                            public void onSuccess(SGetOpusPrivateInfo opusPrivateInfo) {
                                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(opusPrivateInfo, this, 204964430817809L).isSupported) {
                                    return;
                                }
                                privateInfoRequesting = false;
                                if (!isFragmentAlive()) return;
                                if (opusPrivateInfo != null) {
                                    if (bookmarkStates == null) {
                                        bookmarkStates = new HashMap<>();
                                    }
                                    // The server's favourite value is cached under this opus id; 1
                                    // offers unbookmark, any other value offers bookmark.
                                    bookmarkStates.put(opusId, opusPrivateInfo.getIsFavorite());
                                    if (opusPrivateInfo.getIsFavorite() == 1) {
                                        unfavAllowed = true;
                                    } else {
                                        addFavAllowed = true;
                                    }
                                    // Nothing is shown when the reply is null.
                                    showMoreMenu();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Closes the dialog if it is showing and drops the reference in every case, so the next
     * showMoreMenu builds a new dialog from current flags.
     */
    private void dismissMoreDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205028855328272L).isSupported) {
            return;
        }
        if (moreDialog != null) {
            if (moreDialog.isShowing()) moreDialog.dismiss();
            moreDialog = null;
        }
        moreDialog = null;
    }

    /**
     * 显示评论输入详情页
     *
     * @param songOwnerId 歌曲拥有者id
     * @param opusId      唱的歌id
     * @param rootId      评论所属的rootId
     * @param parentId    评论所属的ParentId
     * @param parentName  回复的评论的对应的用户名
     */
    public void showCommentInput(final @IntRange(from = 0, to = Integer.MAX_VALUE) long songOwnerId,
                                 final @IntRange(from = 0, to = Integer.MAX_VALUE) long opusId,
                                 final @IntRange(from = 0, to = Integer.MAX_VALUE) long rootId,
                                 final @IntRange(from = 0, to = Integer.MAX_VALUE) long parentId,
                                 String parentName) {
        // The range annotations are lint hints for non-negative ids up to Integer.MAX_VALUE; they
        // are not checked at run time.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(songOwnerId, opusId, rootId, parentId, parentName, this, 205015970425877L).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) return;
        // Without a FragmentManager, for example once the fragment is detached, no input is
        // opened.
        FragmentManager fragmentManager = fragmentRef.get().getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        KtvModule.observeManagerOnMain("DynamicOpusUerAU").subscribe(
                new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 205110459707923L).isSupported) {
                            return;
                        }
                        // The manager arrives asynchronously, so the fragment and its activity are
                        // checked again inside the callback.
                        if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
                            return;
                        Activity activity = fragmentRef.get().getActivity();
                        manager.getRecommendHelper();
                        new CommentInputCallBack() {
                        };
                        throw null;
                    }
                },
                new DexLoadErrorAction());
    }

    /**
     * 是否是查看兴趣广场的作品
     *
     * @param interest 是否是查看兴趣广场的作品
     */
    public void setInterestMode(boolean interest) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(interest, this, 204981610686997L).isSupported) {
            return;
        }
        // Only reportClick reads this flag, to pick the analytics event name.
        this.interestMode = interest;
    }

    /**
     * The position must be zero or more.
     */
    public void bindOpus(final ViewHolder holder, @IntRange(from = 0) final int position,
                         PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(holder, position, opusInfo, this, 204985905654294L).isSupported) {
            return;
        }
        // Position and opus are stored first because bindViews and every later action read these
        // fields.
        this.position = position;
        this.opusInfo = opusInfo;
        // Closes the menu of whatever opus this unit showed before, so a reused row never shows a
        // menu for old data.
        dismissMoreDialog();
        bindViews(holder);
    }

    @Override
    public void onClick(final View view) {
        // Taps before any bind, after the fragment is gone, or during throttling are dropped; this
        // method has no proxy guard.
        if (opusInfo == null) return;
        if (fragmentRef.get() == null) return;
        if (CommonUtil.isThrottled()) return;
        final Activity activity = fragmentRef.get().getActivity();
        OpusBaseInfo opus = opusInfo.getBaseInfo();

        int i1 = view.getId();
        // The more button goes through showOpusMenu, which resolves the bookmark state before any
        // dialog appears.
        if (i1 == R.id.ktv_dynamic_opus_item_menu_more) {
            showOpusMenu();
        } else if (i1 == R.id.ktv_dynamic_btn_comment_layout) {
            if (opus == null || opus.getPlayer() == null) return;
            // The tap is reported as "8" before the permission check, so blocked taps are counted
            // too.
            reportClick(opusInfo, "8");
            // An isComment value of 1 blocks the list and shows "the owner does not allow comments
            // on this opus".
            if (opusInfo.getIsComment() == 1) {
                ToastUtil.showToast(fragmentRef.get().getActivity(), "主人不允许评论该作品哦");
                return;
            }
            // Tells the delegate which row owns the comment dialog.
            if (adapterRef.get() != null)
                adapterRef.get().setCurrentPosition(position);
            // A new dialog is created on each tap with the opus id, comment count, author id and
            // position.
            commentDialog = new OpusCommentListDialog(fragmentRef.get(),
                    opus.getOpusId(),
                    opusInfo.getCommentNum(),
                    opus.getKtvOpusAuthorId(),
                    position);
            commentDialog.setClickListener(new OpusCommentListDialog.OnClick() {
                @Override
                public void onCommentInputClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205088984870934L).isSupported) {
                        return;
                    }
                    // Writing a comment first passes the login check, then opens the comment input
                    // for this opus through jumpToOpus.
                    LoginGuard.checkAndRun(
                            activity,
                            "SquareOpusUserActionUnit.ktv_dynamic_btn_comment_layout",
                            new Runnable() {
                                @Override
                                public void run() {
                                    jumpToOpus(opusInfo);
                                }
                            });
                }

                @Override
                public void onCommentItemClick(View view, CommentData commentData, int curPosition) {
                    // Taps on single comments do nothing beyond the proxy guard.
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(view, commentData, curPosition, this, 205093279838231L).isSupported)
                        return;
                }
            });
            commentDialog.show();
        } else if (i1 == R.id.ktv_dynamic_btn_praise_layout) {
            if (opus == null) return;
            // Praise taps pass the login check first and then toggle the praise state.
            LoginGuard.checkAndRun(
                    activity,
                    "SquareOpusUserActionUnit.ktv_dynamic_btn_praise_layout",
                    new Runnable() {
                        @Override
                        public void run() {
                            togglePraise();
                            // About 500 ms after the toggle starts, the button sends accessibility
                            // event type 8 (AccessibilityEvent.TYPE_VIEW_FOCUSED) whether or not
                            // the request has finished.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.sendAccessibilityEvent(8);
                                }
                            }, 500);
                        }
                    });
        }
    }
}
