/*
 * Fetches pages of hot events through one DynamicHotEventProtocol built from the fragment's host
 * activity, and reports each outcome through the ReplayDispatcher base. Both request methods take
 * the same arguments, build a per-request callback that sends failures to emitCode and successes
 * to publishValue, and ask for 10 items with the current user's sex. No paging state is kept here,
 * so the caller supplies topId and the id lists for every page.
 */
package app.dynamic.list;

import app.filecache.CommentListError;
import app.valtezo.Envelope;
import app.valtezo.ReplayDispatcher;
import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.protocol.event.DynamicHotEventProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Loads hot events through DynamicHotEventProtocol and emits results to the ReplayDispatcher's
 * subscribers. First pages go out with Envelope.modeInit and further pages with
 * Envelope.counter.
 */
public class HotDynamicDataModel extends ReplayDispatcher<EventDynamicHotInfo> {
    private DynamicHotEventProtocol protocol;

    public HotDynamicDataModel(KtvBaseFragment activity) {
        super(activity);
        // The protocol is created once here and shared by both request methods.
        protocol = new DynamicHotEventProtocol(activity.getActivity());
    }

    /**
     * Initial load through fetchHotEvents; each call gets its own callback, so overlapping
     * requests each report separately.
     */
    public void requestHotEvents(final long topId,
                                 final List<Long> topEventId, final List<Long> recTopEventId,
                                 final int orderType, final List<Long> userDynamicIds) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(topId, topEventId, recTopEventId, orderType, userDynamicIds, this, 214344637996057L).isSupported) {
            return;
        }
        DynamicHotEventProtocol.Callback callback = new DynamicHotEventProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String message, CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(errorCode, message, error, this, 214464897081885L).isSupported) {
                    return;
                }
                // Failures keep their code, message and CommentListError, handled the same for
                // first and later pages.
                emitCode(errorCode, message, error);
            }

            @Override
            public void onSuccess(EventDynamicHotInfo hotInfo) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hotInfo, this, 214460602114588L).isSupported) {
                    return;
                }
                publishValue(hotInfo, Envelope.modeInit);
            }
        };
        // sex falls back to 0 when GlobalUser has no user info; getOrCreateUserInfo is called
        // twice, once for the null check and once for the read.
        int sex = GlobalUser.getOrCreateUserInfo() != null ? GlobalUser.getOrCreateUserInfo().sex : 0;
        // 10 is the page size; every other argument is passed straight through.
        protocol.fetchHotEvents(topId, topEventId, recTopEventId, sex, orderType, 10, userDynamicIds, callback);
    }

    /**
     * Further pages use fetchHotEventsWithRec, which gets the same arguments and page size as the
     * initial call.
     */
    public void requestHotEventsMore(
            final long topId,
            final List<Long> topEventId, final List<Long> recTopEventId,
            final int orderType, final List<Long> userDynamicIds) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(topId, topEventId, recTopEventId, orderType, userDynamicIds, this, 214340343028760L).isSupported) {
            return;
        }
        // Same sex lookup as requestHotEvents, done here before the callback is built.
        int sex = GlobalUser.getOrCreateUserInfo() != null ? GlobalUser.getOrCreateUserInfo().sex : 0;
        DynamicHotEventProtocol.Callback callback = new DynamicHotEventProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String message, CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(errorCode, message, error, this, 214232968844319L).isSupported) {
                    return;
                }
                emitCode(errorCode, message, error);
            }

            @Override
            public void onSuccess(EventDynamicHotInfo hotInfo) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hotInfo, this, 214228673877022L).isSupported) {
                    return;
                }
                publishValue(hotInfo, Envelope.counter);
            }
        };
        protocol.fetchHotEventsWithRec(
                topId, topEventId, recTopEventId,
                sex, orderType, 10, userDynamicIds, callback);
    }
}
