package com.zaltatro.android.app.miniapp.engine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.CacheHelper;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a mini app whose downloaded update (the extract dir's "-1" sibling) is a patch: the
 * changed files and the new package.json go into the package, so the package then reads as the
 * new version (the next patch's "last" must match it).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPatchUpdateTest {

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aPatchUpdateLeavesThePackageAtTheNewVersion() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        String pid = "patchapp1";
        String pkg = MiniAppPathUtils.getPkgExtractPath(false, pid);
        FileUtil.deletePath(pkg);
        write(new File(pkg, "package.json"), "{\"version\":\"1.0.0\"}");
        write(new File(pkg, "a.js"), "old");
        String update = MiniAppPathUtils.getMarkerPath(pkg);
        write(new File(update, "package.json"),
                "{\"version\":\"1.0.1\",\"last\":\"1.0.0\",\"diff\":{\"update\":[\"a.js\"]}}");
        write(new File(update, "a.js"), "new");

        AppRouteEntity route = new AppRouteEntity();
        route.setPid(pid);
        route.setAppType(1);
        route.setVersion("1.0.1");
        CacheHelper.getInstance().saveRoute(route);

        AppLoadHelper.loadApp(false, route, "");

        assertEquals("new", FileUtil.readFileText(new File(pkg, "a.js").getAbsolutePath()));
        JSONObject json = new JSONObject(FileUtil.readFileText(new File(pkg, "package.json").getAbsolutePath()));
        assertEquals("1.0.1", json.getString("version"));
        assertFalse(new File(update).exists());
    }
}
