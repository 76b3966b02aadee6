package com.zaltatro.android.app.eq.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.CommunityAttachment;
import com.zaltatro.android.app.eq.entity.ViperCommunityEffect;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A community effect shared as one VPF file downloads before it is turned on, as the sound effect
 * manager asks every downloadable effect. Its IRS set names no file, which is nothing to download;
 * the downloader answered it as failed, so the VPF was never fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityEffectDownloadTest {

    @Test
    public void aVpfOnlyCommunityEffectDownloadsItsFile() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        String name = "community" + System.nanoTime() + ".vpf";
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer(200, "vpf".getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            ViperCommunityEffect community = new ViperCommunityEffect(CommunityAttachment.fromJson(new JSONObject()
                    .put("viper_id", 42).put("download_url", server.url("/" + name)).put("bss_file_name", name)));
            SoundEffect effect = SoundEffectFactory.createFromAttribute(community);
            File vpf = new File(community.getVpfUrl());
            try {
                assertTrue(((DownloadableSoundEffect) effect).download());

                assertEquals("vpf", new String(Files.readAllBytes(vpf.toPath()), StandardCharsets.UTF_8));
                assertTrue(((DownloadableSoundEffect) effect).isExist());
            } finally {
                vpf.delete();
            }
        }
    }
}
