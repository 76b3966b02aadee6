package com.lordaren.fd_core.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import registry.FdLifecycleRegistry;

/**
 * The lifecycle provider the manifest declares: made at process start, it hands the activities'
 * lifecycle, and their fragments', to the listeners added to the registry (as PageFdMonitor adds
 * its own).
 */
@RunWith(RobolectricTestRunner.class)
public class FdLifecycleProviderTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    private final FdLifecycleListener listener = new FdLifecycleListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            events.add("created " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
            events.add("fragment created");
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment fragment) {
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment fragment) {
        }
    };

    @Before
    public void setUp() {
        // a new process: the registry has not yet registered with this application
        ReflectionHelpers.setStaticField(FdLifecycleRegistry.class, "registered", false);
    }

    @After
    public void tearDown() {
        List<FdLifecycleListener> listeners = ReflectionHelpers.getStaticField(FdLifecycleRegistry.class, "listeners");
        listeners.remove(listener);
        ReflectionHelpers.setStaticField(FdLifecycleRegistry.class, "registered", false);
    }

    @Test
    public void anActivityAndItsFragmentReachTheAddedListener() {
        // Android makes the manifest's providers at process start (Robolectric only on first use).
        Robolectric.setupContentProvider(FdLifecycleProvider.class, "com.norratra.venus.fdlifecycle");
        FdLifecycleRegistry.addListener(listener);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "page").commitNow();

        assertEquals("created FragmentActivity", events.get(0));
        assertEquals("fragment created", events.get(1));
    }
}
