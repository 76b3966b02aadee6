package share.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.countersign.CounterSignShareHelper;
import app.process3.ProcessType;
import app.trace2.IntentLaunchParams;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.share.dynamic.SolraFenActivity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.valrenix.VipJumpUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The share preview's panel (made by the first tap on a share channel) hears a sign-in: a user who
 * signs in without the share role is sent on to the VIP page, with the panel's funnel source (2078
 * for a song without a file id).
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelHearsSignInTest {

    private static final String TEMPLATES = "{\"status\":1,\"error_code\":0,\"data\":{\"version\":\"1\",\"tags\":[{\"id\":7,\"sequence\":1,"
            + "\"name\":\"Hot\",\"effects\":[{\"id\":11,\"name\":\"Wave\",\"sequence\":1,\"classification_tag_id\":7,\"status\":1},"
            + "{\"id\":12,\"name\":\"Film\",\"sequence\":2,\"classification_tag_id\":7,\"status\":1}]}]}}";

    private final List<Intent> launched = new ArrayList<>();
    private ActivityController<SolraFenActivity> controller;

    public void onEventMainThread(IntentLaunchParams params) {
        launched.add(params.getIntent());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.destroy();
        }
        // the tap shared the song through the countersign helper, which keeps it
        CounterSignShareHelper.clearShareCache();
    }

    @Test
    public void aSignInWithoutTheShareRoleOpensTheVipPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ACache.get(new PathFile(app.getFilesDir(), "dynamicsharedata")).put("config_data", TEMPLATES);
        // The share manager reads the stored templates when its data store is made: an earlier test may
        // have made it, so it gets a new one that reads them.
        Constructor<?> store = Class.forName("solrafen.ShareDataStore").getDeclaredConstructor();
        store.setAccessible(true);
        Field dataCache = solrafen.SolraFenManager.class.getDeclaredField("dataCache");
        dataCache.setAccessible(true);
        dataCache.set(solrafen.SolraFenManager.getInstance(), store.newInstance());
        ShareSong song = new ShareSong();
        song.hashValue = "0123456789ABCDEF0123456789ABCDEF";
        song.fileName = "Singer - Song";
        song.duration = 200000L;
        controller = Robolectric.buildActivity(SolraFenActivity.class, new Intent(app, SolraFenActivity.class)
                .putExtra("share_song", song).putExtra("share_initiator", Initiator.fromId(-699562687)).putExtra("template_id", 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.ViewIdResources.kg_dynamic_share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);

        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.user_login_success"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, launched.size());
        VipJumpUtils.VipJumpEntity entity = launched.get(0).getParcelableExtra("vip_jump_entity");
        assertEquals(2078, entity.getFunnelSourceId());
    }
}
