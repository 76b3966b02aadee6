/*
 * Base delegate for dynamic feed items built from EventInfo, holding the host context, the item's
 * view type and the index of the last tapped item. The nested listeners and span keep only a weak
 * reference to the delegate. On a tap they record the position in selectedIndex and call
 * openPlayerPage, openOpusPage or the subclass's onItemClick. Item taps first pass an ad-free
 * check and show a dialog to other users instead, while OpenPlayerClickListener first requires a
 * working network. Each method with a hook can be taken over by SwordProxy before its own body
 * runs.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import app.alarm.store.AdConfig;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public abstract class EventItemDelegate extends BaseDynamicItemDelegate<EventInfo> {

    /**
     * Index of the item last tapped through a listener or span below; -1 until the first such tap.
     */
    public int selectedIndex = -1;
    public Context context;
    protected int viewType;

    /**
     * 构造方法
     *
     * @param fragment 动态页
     * @param listAdapter  数据源
     */
    public EventItemDelegate(KtvBaseFragment fragment,
            KtvBaseListAdapter listAdapter, int viewType) {
        super(fragment, listAdapter);
        // Context is the fragment's activity at construction; the listeners use it for dialogs and
        // the network check.
        context = fragment.getActivity();
        this.viewType = viewType;
    }

    /**
     * Routes a tap on a whole item to onItemClick with the position bound at creation; the weak
     * reference lets the delegate be collected while views still hold the listener.
     */
    public static class ItemClickListener implements View.OnClickListener {

        private int position;

        private WeakReference<EventItemDelegate> hostRef;

        public ItemClickListener(EventItemDelegate host, int position) {
            this.position = position;
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void onClick(View v) {
            // Does nothing once the delegate has been collected.
            if (hostRef.get() == null) {
                return;
            }

            // Users who are not ad-free get a dialog instead of the click. The Priribex delegate
            // shows the continue-browse dialog with argument 3, and all others show the default
            // one.
            if (!AdConfig.isAdFreeUser()) {
                if (hostRef.get() instanceof FriendDynamicPriribexDelegate) {
                    SystemUtils
                            .showContinueBrowseDialog(hostRef.get().context, 3);
                } else {
                    SystemUtils.showDefaultDialog(hostRef.get().context);
                }
                return;
            }
            hostRef.get().onItemClick(v, position);
        }
    }

    /** Opens the player's page from a tap on the avatar (or name) of the item at position. */
    public static class AvatarClickListener implements View.OnClickListener {
        private final WeakReference<EventItemDelegate> hostRef;
        private final long playerId;
        private final int position;

        public AvatarClickListener(EventItemDelegate host, long playerId, int position) {
            hostRef = new WeakReference<EventItemDelegate>(host);
            this.playerId = playerId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (hostRef.get() == null) {
                return;
            }
            hostRef.get().selectedIndex = position;
            hostRef.get().openPlayerPage(playerId, position);
        }
    }

    /**
     * Clickable span for a player name inside text; a tap does the same as AvatarClickListener,
     * and the text is drawn without underline in the skin's primary text colour.
     */
    static class PlayerNameSpan extends ClickableSpan {

        private WeakReference<EventItemDelegate> hostRef;
        private long playerId;
        private int position;

        public PlayerNameSpan(EventItemDelegate host, long playerId, int position) {
            hostRef = new WeakReference<EventItemDelegate>(host);
            this.playerId = playerId;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            if (hostRef.get() == null) {
                return;
            }
            hostRef.get().selectedIndex = position;
            hostRef.get().openPlayerPage(playerId, position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // When SwordSwitches.switches3 is set and the proxy reports isSupported, the proxy
            // handles the call and the default drawing below is skipped.
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(ds, this, 211948046209051L).isSupported) {
                    return;
                }
            }

            // super applies the link style first, then underline and colour are overwritten.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        }
    }

    public static class OpenPlayerClickListener implements View.OnClickListener {

        /**
         * rank stays 0 unless setRank gives it a value, so by default a tap opens the player page.
         */
        private int rank;
        private long playerId;
        private WeakReference<EventItemDelegate> hostRef;
        private int position;

        public OpenPlayerClickListener(EventItemDelegate host, long playerId, int position) {
            this.playerId = playerId;
            hostRef = new WeakReference<EventItemDelegate>(host);
            this.position = position;
        }

        public void setRank(int rank) {

            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(rank, this, 213627378446874L).isSupported) {
                    return;
                }
            }

            this.rank = rank;
        }

        @Override
        public void onClick(View v) {
            if (hostRef.get() == null) {
                return;
            }
            if (!SystemUtils.checkNetworkState(hostRef.get().context)) {
                return;
            }
            hostRef.get().selectedIndex = position;
            // Example: after setRank(2) a tap calls openOpusPage(playerId, position, 2), which
            // starts the user zone with source 2; with rank 0 or negative it opens the zone home
            // instead.
            if (rank > 0) {
                hostRef.get().openOpusPage(playerId, position, rank);

            } else {
                hostRef.get().openPlayerPage(playerId, position);
            }

        }
    }

    /**
     * position is only passed to the proxy hook; the default path starts the zone home page from
     * playerId alone.
     */
    public void openPlayerPage(long playerId, int position) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(playerId, position, this, 213842126814748L).isSupported) {
                return;
            }
        }

        FragmentStartHelper.startZoneHomeFragment(playerId);
    }

    /**
     * The default path starts the user zone for playerId with rank as its source argument.
     */
    public void openOpusPage(long playerId, int position, int rank) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(playerId, position, rank, this, 213846421782045L).isSupported) {
                return;
            }
        }

        FragmentStartHelper.startUserZoneFragmentWithSource(playerId, rank);
    }

    /**
     * Called by ItemClickListener for ad-free users only, with the position bound when the
     * listener was created.
     */
    public abstract void onItemClick(View view, int position);
}
