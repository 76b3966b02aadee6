/*
 * Gives the greenrobot EventBus a prebuilt table of subscriber methods for a set of fragments,
 * activities, views and bridge handlers, so the bus can learn which methods take which events from
 * a map lookup. The static initializer fills SUBSCRIBER_INDEX once, when the class is first
 * initialized, by passing one SimpleSubscriberInfo per subscriber class to putIndex, then logs how
 * long that took. After that the map is only read, through getSubscriberInfo, which the bus calls
 * with the class of an object being registered. Each entry pairs a method name with the event
 * class it accepts, so both must match a real method on that subscriber class.
 */
package com.zaltatro.common;

import android.util.Log;

import com.zaltatro.android.app.additionalui.playingbar.BottomTabView;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarConstants;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarEvent;
import com.zaltatro.android.app.base.ClientCommandMsgHandler;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.CommonDefaults;
import com.zaltatro.android.app.flexowebview.FlagHolder;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CrossEventBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.ClientInfoBridgeHandler;
import com.zaltatro.android.app.lyrics_video.LyricsAlbumActivity;
import com.zaltatro.android.app.tabting.x.mine.MinePrimaryTabRedDotPresenter;
import com.zaltatro.android.evvivo.EvvivoUiEvent;
import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.zaltatro.android.evvivo.event.EvvivoJsCallEvent;
import com.zaltatro.android.evvivo.event.PlaylistChangeRefreshEvent;
import com.zaltatro.android.evvivo.net.EvvivoWebBaseFragment;
import com.zaltatro.android.evvivo.net.EvvivoWebFragment;
import com.zaltatro.android.msgcenter.MessageCenterFragmentA;
import com.zaltatro.android.msgcenter.MessageConterChatFragment;
import com.zaltatro.android.share.DouyinShareCallbackEvent;
import com.zaltatro.android.skin.SkinMainWebH5Fragment;
import com.zaltatro.android.update.KGUpdateSlideMenuCheck;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.android.useraccount.bindphone.BindPhoneActManager;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipRechargeEvent;
import com.zaltatro.android.useraccount.vippage.VipEvent;
import com.zaltatro.common.base.MainPageShownEvent;
import com.zaltatro.common.base.PageStateEvent;
import com.zaltatro.common.msgcenter.event.MsgFontAdapterEvent;
import com.zaltatro.common.msgcenter.event.UpdateUnreadNumEvent;
import com.zaltatro.common.msgcenter.utils.TextHolder;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.shortvideo.share.event.SvSolleRixLinkEvent;
import com.norratra.cylevel.test.DebugActivity;

import account.IdLabel;

import app.config7.PlayConfig2;
import app.config7.SizeConfig;

import coupon.CouponEvent;

import app.data3.BarVisibilityEvent;
import app.data3.BoolHolder;
import app.data3.IntBoolHolder;
import app.data3.TabSwitchEvent;

import fanxing.FanxingEvent;

import follow.DefaultFollowChange;

import app.trace2.IntentLaunchParams;

import holder.Label;

import login.LoginStateEvent;

import app.media4.EventSubscriber;

import mix.BottomTabChangeEvent;
import mix.BottomTabEvent;
import app.mix.LabeledFlag;
import app.mix.MixParams;

import app.model4.TaskInfo2;
import app.model4.ThemeChangeEvent;

import app.monitor3.DebugToolEvent;

import netstate.NetStateEvent;

import payevent.PayResultEvent;

import app.payload.SongEvent;
import app.payload.SongListEvent;
import app.payload.TitleHolder;

import app.playback3.KgAuthHolder;
import app.playback3.LandscapeMode;
import app.playback3.StringPair;

import playbackfilter.PlaybackFilterHolder;

import app.holder.PlayerControlEvent;

import app.realtime.ConfigUpdatedEvent;

import proxyevent.ShareResultEvent;

import app.model7.StateHolder;

import ui.BackgroundSyncEvent;

import app.trace.report.TraceReporter;

import useraccount.UserInfoEvent;

import app.userinfo.UserPicEvent;
import userinfo.UserProfileEvent;

import vipprice.VipPriceConfigUpdateEvent;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.meta.SimpleSubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfo;
import de.greenrobot.event.meta.SubscriberInfoIndex;
import de.greenrobot.event.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class KGEventbusListenIndex_other implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, and lookups use Class equality, so a subclass of a
     * listed class gets no hit from this map; a second putIndex for the same class would replace
     * the first entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX =
            new HashMap<Class<?>, SubscriberInfo>();

    static {
        // Wall-clock milliseconds, used only to report the cost of the registrations below; for
        // example, a begin of 1000 and a finish at 1004 logs a cost of 4.
        long begin = System.currentTimeMillis();
        // Every entry passes true as the second argument, which SimpleSubscriberInfo treats as the
        // flag to continue into the subscriber's superclass. The BACKGROUND entries run off the
        // main thread when the event is posted from it, through the bus's background thread, and
        // on the posting thread otherwise, so these two handlers cannot count on being on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(MessageCenterFragmentA.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventBackgroundThread", TaskInfo2.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onEventMainThread", ThemeChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventBackgroundThread", TextHolder.class, ThreadMode.BACKGROUND),
        }));

        // All six methods share one name and differ only in parameter type; the bus tells the
        // overloads apart by the event class paired with each name, so a new overload needs its
        // own line here with the matching class. PlayConfig2 is also listed for BottomTabView, so
        // one post reaches registered instances of both.
        putIndex(new SimpleSubscriberInfo(EvvivoWebFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EvvivoUiEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EvvivoBiEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", Label.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EvvivoJsCallEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayConfig2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlaylistChangeRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DebugActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", DebugToolEvent.class, ThreadMode.MAIN),
        }));

        // All eight handlers run on the main thread. UserPicEvent is also listed for
        // ModifyUserInfoActivity, and VipPageCloseEvent for AbsBaseFlexoWebFragment and
        // SkinMainWebH5Fragment, so one post of either reaches every registered instance of those
        // classes.
        putIndex(new SimpleSubscriberInfo(VipFelxoWebFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", FanxingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PayResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TitleHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UserPicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", VipPageCloseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", VipEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", VipRechargeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", CouponEvent.class, ThreadMode.MAIN),
        }));

        // The trailing 0, true mean priority 0 and sticky delivery: on registration the handler is
        // also called with the most recent sticky StringPair already posted, not only with ones
        // posted later.
        putIndex(new SimpleSubscriberInfo(CrossEventBridgeHandler.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", StringPair.class, ThreadMode.MAIN, 0, true),
        }));

        // UpdateCompleteEvent is shared with BindPhoneActManager, so completing an update notifies
        // both when both are registered.
        putIndex(new SimpleSubscriberInfo(ModifyUserInfoActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", UpdateCompleteEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UserInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UserProfileEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UserPicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", IdLabel.class, ThreadMode.MAIN),
        }));

        // The two-argument constructor names no thread mode, priority or stickiness, so this entry
        // takes the library defaults (POSTING, 0, not sticky); the method's name does not change
        // how the bus dispatches it.
        putIndex(new SimpleSubscriberInfo(ClientCommandMsgHandler.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", NetStateEvent.class),
        }));

        // MixParams is also delivered to PlayingBar, so a single post updates both subscribers on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(PlaybackFilterHolder.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", MixParams.class, ThreadMode.MAIN),
        }));

        // FlagHolder is sticky here and again for AbsBaseFlexoWebFragment, so each newly
        // registered instance of either class receives the last sticky FlagHolder at once.
        putIndex(new SimpleSubscriberInfo(EvvivoWebBaseFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", FlagHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // Only DefaultFollowChange is sticky, so a view registered after a follow change still
        // receives the latest one, while the other nine types reach it only when posted after
        // registration.
        putIndex(new SimpleSubscriberInfo(BottomTabView.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", PlayingBarEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", BottomTabEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", BottomTabChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LabeledFlag.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayConfig2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", VipPriceConfigUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", StateHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayingBarConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", SizeConfig.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", DefaultFollowChange.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(KGUpdateSlideMenuCheck.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ConfigUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // Nine main-thread entries at default priority with no sticky replay; events posted before
        // the bar registers are not delivered to it.
        putIndex(new SimpleSubscriberInfo(PlayingBar.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", LoginStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", BarVisibilityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TabSwitchEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", IntBoolHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", TraceReporter.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PlayerControlEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", LandscapeMode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", MixParams.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", BoolHolder.class, ThreadMode.MAIN),
        }));

        // The two sticky entries, FlagHolder and CommonDefaults, replay their latest posted values
        // when the fragment registers; the remaining six only see later posts.
        putIndex(new SimpleSubscriberInfo(AbsBaseFlexoWebFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", FlagHolder.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", CommonDefaults.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", SongListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ShareResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", VipPageCloseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", SongEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", PageStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", MainPageShownEvent.class, ThreadMode.MAIN),
        }));

        // Mixed modes mean the two handlers of one instance can run on different threads:
        // BackgroundSyncEvent may arrive off the main thread, IntentLaunchParams always on it.
        putIndex(new SimpleSubscriberInfo(EventSubscriber.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventBackgroundThread", BackgroundSyncEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onEventMainThread", IntentLaunchParams.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BindPhoneActManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", UpdateCompleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SkinMainWebH5Fragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", VipPageCloseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LyricsAlbumActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", DouyinShareCallbackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", SvSolleRixLinkEvent.class, ThreadMode.MAIN),
        }));

        // Handled in BACKGROUND mode, so this bridge handler receives KgAuthHolder on the posting
        // thread or the bus's background thread, never directly from a main-thread post.
        putIndex(new SimpleSubscriberInfo(ClientInfoBridgeHandler.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventBackgroundThread", KgAuthHolder.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(MessageConterChatFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", MsgFontAdapterEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MinePrimaryTabRedDotPresenter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", UpdateUnreadNumEvent.class, ThreadMode.MAIN),
        }));

        // Holds the elapsed duration, not a timestamp, despite its name.
        long end = System.currentTimeMillis() - begin;
        Log.i("EventbusInit", "init index cost:" + end);
    }

    /**
     * Keys the entry by the class the info reports, so the class given to SimpleSubscriberInfo
     * decides where getSubscriberInfo finds it.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Yields the entry for exactly this class, or null when it was never put, which tells the
        // bus the class is not in this index.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
