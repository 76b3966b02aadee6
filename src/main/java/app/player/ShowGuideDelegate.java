/*
 * Shows the welcome guide activity when CylevelWelcomeGuide asks for it, and handles its result.
 * showGuideIfNeeded checks shouldShow. performShowGuide then marks the flow running, suppresses
 * the main container and starts the guide with request code 8230. onActivityResult for 8230
 * reverses that state and keeps only positive singer ids from an OK result. When any ids remain,
 * it saves and forwards them. It then asks the host's login helper to rerun its check and always
 * posts a SingerIdHolder. The constructor calls CylevelWelcomeGuide.resumeFlow once per delegate.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.arkunit.main.MainUnitContainerView;
import com.zaltatro.android.app.welcome.PreferenceReporter;
import com.zaltatro.android.app.welcome.CylevelWelcomeActivity;
import com.zaltatro.android.app.welcome.CylevelWelcomeGuide;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.core2.MediaActivityController;
import app.playmode.PendingRecommendIds;
import app.ark.ArkActivityController;

public class ShowGuideDelegate {

    private final MediaActivityController host;
    /**
     * True between a successful launch and the 8230 result.
     */
    private boolean shown = false;

    public ShowGuideDelegate(MediaActivityController mediaActivityController) {
        this.host = mediaActivityController;
        CylevelWelcomeGuide.resumeFlow();
    }

    /**
     * Returns false and changes nothing when there is no activity or it is finishing; otherwise
     * all state is set before the launch, and it returns true.
     */
    private boolean performShowGuide() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81857782914058L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Activity activity = host.getMediaActivity();
        if (activity != null && !activity.isFinishing()) {
            shown = true;
            CylevelWelcomeGuide.setFlowRunning(true);
            CylevelWelcomeGuide.markShown();

            MainUnitContainerView view = (MainUnitContainerView) activity.findViewById(ArkActivityController.containerId);
            // A missing container only skips suppression; the guide still launches.
            if (view != null) {
                view.suppress();
            }
            // onActivityResult reacts only to this 8230 request code.
            CylevelWelcomeActivity.startForResult(activity, 8230);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("CylevelWelcome", "ShowGuideDelegate#performShowGuide");
            return true;
        }
        return false;
    }

    public boolean showGuideIfNeeded() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81853487946761L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When shouldShow is false, nothing is launched and false is returned.
        if (!CylevelWelcomeGuide.shouldShow()) {
            return false;
        }

        return performShowGuide();
    }

    public boolean isShown() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81849192979464L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return shown;
    }

    /**
     * Every 8230 result resets the state below, whatever the result code.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != 8230) {
            return;
        }
        shown = false;
        CylevelWelcomeGuide.setFlowRunning(false);

        Activity activity = host.getMediaActivity();
        if (activity != null) {
            MainUnitContainerView view = (MainUnitContainerView) activity.findViewById(ArkActivityController.containerId);
            if (view != null) {
                view.unsuppress();
            }
        }

        // Example: RESULT_OK with ids {12, 0, -3, 7} yields [12, 7]; a cancelled result, null data
        // or a missing extra yields an empty list.
        List<Long> singerIds = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            long[] ids = data.getLongArrayExtra("extra_singer_ids");
            if (ids != null) {
                for (long id : ids) {
                    if (id > 0L) {
                        singerIds.add(id);
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("CylevelWelcome", "ShowGuideDelegate#onActivityResult resultCode=" + resultCode
                    + ", singerIds=" + singerIds);

        // Ids are saved, the login receiver registered, the pending recommend ids set and the
        // report sent only when at least one id survived.
        if (!singerIds.isEmpty()) {
            CylevelWelcomeGuide.saveSingerIds(singerIds);
            CylevelWelcomeGuide.registerLoginReceiver();
            PendingRecommendIds.setPendingIds(singerIds);
            PreferenceReporter.reportIfNeeded();
        }

        // The login check runs after the guide closes, whatever the result, provided the host has
        // a login helper.
        if (host.getLoginHelper() != null) {
            host.getLoginHelper().notifyGuideFinished();
        }

        // Posted for every 8230 result, carrying an empty list when no ids were chosen.
        EventBus.getDefault().post(new SingerIdHolder(singerIds));
    }
}
