/*
 * Fetches nearby events through one DynamicNearbyMergedEventProtocol built from the fragment's
 * host activity and reports results through the ReplayDispatcher base. Each request method builds
 * its own callback that routes failures to emitCode and successes to publishValue, and asks for 20
 * items from the given coordinates, source type and location hash. Only the initial load records
 * an APM start time, and no paging state is kept, so every call needs the full set of arguments.
 */
package app.dynamic.list;

import app.filecache.CommentListError;
import app.valtezo.Envelope;
import app.valtezo.ReplayDispatcher;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.protocol.event.DynamicNearbyMergedEventProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Loads nearby events. The first page is emitted with Envelope.modeInit and later pages with
 * Envelope.counter, so subscribers can tell a reload from an append.
 */
public class NearbyEventLoader extends ReplayDispatcher<EventDynamicNearbyInfo> {

    private DynamicNearbyMergedEventProtocol protocol;


    public NearbyEventLoader(KtvBaseFragment fragment) {
        super(fragment);
        // Built once from the fragment's activity and shared by both request methods.
        protocol = new DynamicNearbyMergedEventProtocol(fragment.getActivity());
    }

    public void requestNearbyEvents(
            final int sourceType,
            final String userLocalInfoHash,
            final int type, final double lason, final double lat, final int needLocalInfo) {

        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(sourceType, userLocalInfoHash, type, lason, lat, needLocalInfo, this, 214241558779417L).isSupported) {
            return;
        }
        DynamicNearbyMergedEventProtocol.Callback callback = new DynamicNearbyMergedEventProtocol.Callback() {

            @Override
            public void onFailure(int errorCode, String message,
                                  CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(errorCode, message, error, this, 214336048060959L).isSupported) {
                    return;
                }
                // Errors reach subscribers through emitCode with their code, message and
                // CommentListError intact.
                emitCode(errorCode, message, error);
            }

            @Override
            public void onSuccess(EventDynamicNearbyInfo hotInfo) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hotInfo, this, 214331753093662L).isSupported) {
                    return;
                }
                publishValue(hotInfo, Envelope.modeInit);
            }
        };
        // Records a start time for ApmDataEnum.K6 before the network call so the first-page load
        // can be measured; requestNearbyEventsMore does not record one.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.K6, -2L);
        double lason1 = Double.parseDouble(String.valueOf(lason));
        double lat1 = Double.parseDouble(String.valueOf(lat));
        // Arguments are reordered for the protocol: both coordinates come before type, followed by
        // the page size of 20 and a constant 1.
        protocol.fetchNearby(sourceType, userLocalInfoHash, lason1,
                lat1, type, 20, 1, needLocalInfo, callback);
    }

    /**
     * Later pages use fetchNearbyWithRec, which takes an extra constant 0 after the 1 and
     * otherwise the same arguments and page size as the initial call.
     */
    public void requestNearbyEventsMore(
            final int sourceType,
            final String userLocalInfoHash,
            final int type, final double lason, final double lat, final int needLocalInfo) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy6Arg(sourceType, userLocalInfoHash, type, lason, lat, needLocalInfo, this, 214237263812120L).isSupported) {
            return;
        }
        DynamicNearbyMergedEventProtocol.Callback callback = new DynamicNearbyMergedEventProtocol.Callback() {

            @Override
            public void onFailure(int errorCode, String message,
                                  CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(errorCode, message, error, this, 214426242375708L).isSupported) {
                    return;
                }
                // Failure handling is identical to the initial load, so subscribers can't tell
                // from the error alone which request failed.
                emitCode(errorCode, message, error);
            }

            @Override
            public void onSuccess(EventDynamicNearbyInfo hotInfo) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hotInfo, this, 214421947408411L).isSupported) {
                    return;
                }
                publishValue(hotInfo, Envelope.counter);
            }
        };
        double lason1 = Double.parseDouble(String.valueOf(lason));
        double lat1 = Double.parseDouble(String.valueOf(lat));
        protocol.fetchNearbyWithRec(sourceType, userLocalInfoHash, lason1, lat1,
                type, 20, 1, 0, needLocalInfo, callback);
    }
}
