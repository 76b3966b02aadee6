package com.zaltatro.android.common.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.useraccount.WalletWithdrawGuideFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.widget.KGTransImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lifecycle.FragmentLifecycleEvent;
import nightmode.NightModeUtils;
import rx.subjects.PublishSubject;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Pages built on DelegateFragment, opened in a framework activity of the app (KGShareBaseActivity,
 * an AbsFrameworkActivity: the delegates reach the host through it): the title bar delegate is bound to the
 * page's title bar (title, menu, back, skin), the page names itself by its title in source paths,
 * and the Rx lifecycle ends streams at the closing event. The app's page layouts here are id-only
 * placeholders without the shared title bar, so the titled page builds that bar itself, as the
 * shared title bar layout lays it out (ids of com.zaltatro.common.R), and wires it the way the
 * app's pages do in onViewCreated.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegateFragmentScreenTest {

    // The process entry's first step: the app context the pages' helpers read.
    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void defaultSkin() {
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
    }

    public static class TitledPage extends DelegateFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context c = inflater.getContext();
            FrameLayout root = new FrameLayout(c);
            LinearLayout bar = new LinearLayout(c);
            bar.setId(R.id.common_title_bar);
            ImageButton back = new ImageButton(c);
            back.setId(R.id.common_title_bar_btn_back);
            TextView title = new TextView(c);
            title.setId(R.id.common_title_bar_text);
            KGTransImageButton menu = new KGTransImageButton(c);
            menu.setId(R.id.common_title_bar_btn_menu);
            bar.addView(back);
            bar.addView(title);
            bar.addView(menu);
            root.addView(bar);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            enableTitleDelegate(new TitleDelegate.OnMenuClickCallback() {
                @Override
                public void onMenuClick(View v) {
                    calls.add("click");
                }

                @Override
                public void onMenuCreate(Menu menu) {
                    calls.add("create");
                }

                @Override
                public void onMenuItemSelect(MenuItem item) {
                    calls.add("select");
                }
            });
            initDelegates();
            getTitleDelegate().setTitle("如何提现");
        }
    }

    private static <T extends Fragment> T open(ActivityController<KGShareBaseActivity> controller, T page) {
        Bundle args = new Bundle();
        args.putString(AbsFrameworkFragment.KEY_IDENTIFIER, "我的/钱包");
        args.putString(AbsFrameworkFragment.KEY_PAGE_STACK, "100/");
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theTitleBarShowsThePageTitleAndItsMenuAndThePageIsNamedByIt() {
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        TitledPage page = open(controller, new TitledPage());

        assertEquals("如何提现", ((TextView) page.findViewById(R.id.common_title_bar_text)).getText().toString());
        assertTrue(page.isFragmentResumed());
        assertEquals("如何提现", page.getIdentifier());
        assertEquals("我的/钱包/如何提现", page.getSourcePath());

        // A menu callback shows the menu button; a click asks the page, then fills the menu anew.
        View menu = page.findViewById(R.id.common_title_bar_btn_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        assertEquals(List.of("click", "create"), page.calls);
    }

    @Test
    public void theBackButtonClosesThePage() {
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        TitledPage page = open(controller, new TitledPage());

        page.findViewById(R.id.common_title_bar_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isAdded());
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void aSkinChangeRepaintsTheTitleBarInTheNightSkinsTitleColor() {
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        TitledPage page = open(controller, new TitledPage());
        View bar = page.findViewById(R.id.common_title_bar);
        // The default skin's bar is the app's title image, not a flat color.
        assertFalse(bar.getBackground() instanceof ColorDrawable);

        NightModeUtils.setSkinMode(NightModeUtils.MODE_NIGHT);
        page.onSkinAllChanged();

        int title = SkinManager.getInstance().getColor(SkinColorKey.TITLE);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.skin_title), title);
        assertEquals(title, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void streamsBoundToARealPageEndAtTheEventThatClosesTheirs() {
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        WalletWithdrawGuideFragment page = open(controller, new WalletWithdrawGuideFragment());
        assertEquals("100/561407322/", page.getPageStack());
        List<String> untilPause = new ArrayList<>();
        List<String> untilDestroyView = new ArrayList<>();
        PublishSubject<String> source = PublishSubject.create();
        // Subscribed while resumed: bindToLifecycle ends it at PAUSE.
        source.compose(page.<String>bindToLifecycle()).subscribe(untilPause::add);
        source.compose(page.<String>bindUntilEvent(FragmentLifecycleEvent.DESTROY_VIEW)).subscribe(untilDestroyView::add);

        source.onNext("a");
        controller.pause();
        source.onNext("b");
        controller.stop().destroy();
        source.onNext("c");

        assertEquals(List.of("a"), untilPause);
        assertEquals(List.of("a", "b"), untilDestroyView);
    }
}
