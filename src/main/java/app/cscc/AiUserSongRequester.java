package app.cscc;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cscc2.CsccPostClient;

/**
 * The "@1:@jit:CsccManager" service (one per process that serves it; CsccClient reaches it):
 * takes CsccEntity reports and posts them, one report per call (CsccReportBuilder payload),
 * compressed and encrypted by CsccPostClient, on its own worker thread, so the answer only says
 * whether the report was taken. Entities reported with persistence whose post fails are kept in
 * memory and go out again with the next report.
 */
public class AiUserSongRequester extends ICsccManagerService.Stub {
    private static final String TAG = "CsccManager";
    private static volatile AiUserSongRequester instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<CsccEntity> kept = new ArrayList<>();

    public static AiUserSongRequester getInstance() {
        if (instance == null) {
            synchronized (AiUserSongRequester.class) {
                if (instance == null) {
                    instance = new AiUserSongRequester();
                }
            }
        }
        return instance;
    }

    private AiUserSongRequester() {
    }

    @Override
    public boolean reportEntities(List<CsccEntity> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        submit(new ArrayList<>(list), true);
        return true;
    }

    @Override
    public boolean reportEntity(CsccEntity csccEntity, boolean persistence) {
        if (csccEntity == null) {
            return false;
        }
        submit(Collections.singletonList(csccEntity), persistence);
        return true;
    }

    private void submit(final List<CsccEntity> entities, final boolean persistence) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(entities, persistence);
            }
        });
    }

    private void send(List<CsccEntity> entities, boolean persistence) {
        List<CsccEntity> earlier;
        synchronized (kept) {
            earlier = new ArrayList<>(kept);
            kept.clear();
        }
        List<CsccEntity> batch = new ArrayList<>(earlier);
        batch.addAll(entities);
        boolean sent = false;
        try {
            KeyManager keyManager = KeyManager.getInstance();
            if (keyManager.isReady() || keyManager.regenerate()) {
                CsccPostClient.CsccPostResult result = new CsccPostClient().postData(
                        CsccReportBuilder.buildPayload(batch), true, keyManager.currentSeq(), 0L, 1, false, false);
                // isFallbackNeeded is the post's success test (as ExceptionSender reads it).
                sent = result != null && result.isFallbackNeeded(false);
            }
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "post failed: " + e);
        }
        if (!sent) {
            synchronized (kept) {
                kept.addAll(earlier);
                if (persistence) {
                    kept.addAll(entities);
                }
            }
        }
    }
}
