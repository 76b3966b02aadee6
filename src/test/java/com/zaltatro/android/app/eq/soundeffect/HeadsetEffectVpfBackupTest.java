package com.zaltatro.android.app.eq.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.ViperCommuOfficialEff;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.common.network.LoopbackServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An official headset effect (its IRS and VPF files) downloads before it is turned on, as the
 * sound effect manager asks every downloadable effect; when the VPF's own address fails, the file
 * comes from the VPF backup address the server sent ("bpf_bk"). The headset effect answered its
 * text description (never set) as that backup, so the download failed.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetEffectVpfBackupTest {

    @Test
    public void aFailedVpfAddressFallsBackToItsBackup() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        String name = "headset" + System.nanoTime();
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer(200, "irs".getBytes(StandardCharsets.UTF_8), "application/octet-stream")
                    .answer(200, "vpf from backup".getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            JSONObject sound = new JSONObject()
                    .put("id", 7)
                    .put("ver", 1)
                    .put("sound", server.url("/" + name + ".irs"))
                    .put("vpf", LoopbackServer.closedUrl("/" + name + ".vpf"))
                    .put("bpf_bk", new JSONArray().put(server.url("/backup/" + name + ".vpf")));
            ViperCommuOfficialEff headset = ViperCommuOfficialEff.fromJson(new JSONObject()
                    .put("brand_id", 3).put("brand", "brand").put("model_id", 7).put("model", "earphone")
                    .put("sound", sound));
            SoundEffect effect = SoundEffectFactory.createFromAttribute(headset);
            File irs = new File(headset.getIrsUrl());
            File vpf = new File(headset.getVpfUrl());
            try {
                assertTrue(((DownloadableSoundEffect) effect).download());

                assertEquals("vpf from backup", new String(Files.readAllBytes(vpf.toPath()), StandardCharsets.UTF_8));
                assertEquals("/backup/" + name + ".vpf", server.last().path);
            } finally {
                irs.delete();
                vpf.delete();
            }
        }
    }
}
