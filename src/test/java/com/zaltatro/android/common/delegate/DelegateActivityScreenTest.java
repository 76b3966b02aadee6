package com.zaltatro.android.common.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.msgcenter.MessagePerChangingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import event.ActivityLifecycleEvent;
import rx.subjects.PublishSubject;

/**
 * A real screen built on DelegateActivity (the message permission guide) goes through its
 * lifecycle with its title bar delegate bound; its Rx lifecycle, enabled once the screen is
 * resumed, starts from there and ends each stream at the event that closes the one it was
 * subscribed in, or at the event asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegateActivityScreenTest {

    @Test
    public void streamsBoundToAResumedScreenEndAtTheirClosingEvents() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePerChangingActivity.class)
                .putExtra(MessagePerChangingActivity.SYSTEM_TYPE, 1);
        ActivityController<MessagePerChangingActivity> controller =
                Robolectric.buildActivity(MessagePerChangingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MessagePerChangingActivity screen = controller.get();
        assertNotNull(screen.getTitleDelegate());
        assertFalse(screen.isFinishing());

        screen.enableRxLifeDelegate();
        List<String> untilPause = new ArrayList<>();
        List<String> untilDestroy = new ArrayList<>();
        PublishSubject<String> source = PublishSubject.create();
        source.compose(screen.getLifecycleDelegate().<String>bindToLifecycle()).subscribe(untilPause::add);
        source.compose(screen.getLifecycleDelegate().<String>bindUntilEvent(ActivityLifecycleEvent.DESTROY))
                .subscribe(untilDestroy::add);

        source.onNext("a");
        controller.pause();
        source.onNext("b");
        controller.stop();
        source.onNext("c");
        controller.destroy();
        source.onNext("d");

        assertEquals(List.of("a"), untilPause);
        assertEquals(List.of("a", "b", "c"), untilDestroy);
    }
}
