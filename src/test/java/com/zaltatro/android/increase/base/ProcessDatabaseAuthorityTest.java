package com.zaltatro.android.increase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ProviderInfo;

import app.context2.PackageUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.database.CommonProvider;
import com.zaltatro.common.database.KeepAliveCommonProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Each process reads the app database through the provider authority its process suffix names
 * (CommonProfile.authority): the main process through the keep-alive provider, the support process
 * that plays (and so runs in the foreground) through the plain one. The suffix went by whether the
 * process was in the foreground, so the playing support process asked for a ".widgetProvider"
 * authority that no provider declares, and its database reads came back empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessDatabaseAuthorityTest {

    private final String launchName = Application.getProcessName();

    @After
    public void restoreProcess() {
        ShadowApplication.setProcessName(launchName);
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    /** The database provider the running process reaches, as CommonProfile builds its authority. */
    private static ProviderInfo databaseProviderIn(String processName) {
        ShadowApplication.setProcessName(processName);
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        String authority = PackageUtils.getProviderAuthority2("com.norratra.venus.provider" + ProcessSuffix.getProcessSuffix());
        return RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(authority, 0);
    }

    @Test
    public void theMainAndThePlayingSupportProcessEachReachADeclaredDatabaseProvider() {
        ProviderInfo main = databaseProviderIn("com.norratra.venus");
        assertNotNull(main);
        assertEquals(KeepAliveCommonProvider.class.getName(), main.name);

        ProviderInfo support = databaseProviderIn("com.norratra.venus.support");
        assertNotNull(support);
        assertEquals(CommonProvider.class.getName(), support.name);
    }
}
