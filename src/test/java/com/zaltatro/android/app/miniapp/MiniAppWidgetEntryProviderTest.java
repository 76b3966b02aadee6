package com.zaltatro.android.app.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.widget.RemoteViews;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import app.process3.ProcessType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The home screen finds the app's mini-app entry widget as Android's widget service does: a
 * receiver of the widget update action whose provider info it reads; until the provider answers,
 * the host shows the info's initial layout, which holds the logo view the provider's updates draw
 * and make tappable. (The update itself reads the widget's binding from MMKV, which the full
 * boot's ProcessStartTask makes ready; this start does not run it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppWidgetEntryProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHomeScreenFindsTheWidgetAndItsProviderInfo() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        ActivityInfo provider = found.get(0).activityInfo;
        assertEquals(MiniAppWidgetEntryProvider.class.getName(), provider.name);

        XmlResourceParser info = provider.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlPullParser.START_TAG) { }
        assertEquals("appwidget-provider", info.getName());
        int initialLayout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertEquals(R.layout.layout_miniapp_widget_entry, initialLayout);
        assertNotNull(new RemoteViews(app.getPackageName(), initialLayout).apply(app, null).findViewById(R.ViewIdResources.iv_logo));
    }
}
