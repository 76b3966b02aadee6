/*
 * Hosts the skin centre page. It sets up the title bar and a fragment container, then, in a
 * runnable posted after onCreate, adds or restores a SkinMainFragment and listens for skin change
 * events. When launched from a search (from id 4) with a theme list, it first refreshes each
 * theme's download and in-use state, then opens either the preview page for a single result or the
 * search page for several. The from id in the launch intent also decides the trace reports, a
 * delayed slide event and what the manage page receives. Shared caches, the event bus registration
 * and the helper are released in onDestroy.
 */
package com.zaltatro.android.skin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import app.download8.DownloadChecker;
import app.account3.SubscriptionUtils;
import nightmode.NightModeUtils;
import skinevent.SkinChangedEvent;
import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin.ThemeCache;
import app.skin.TraceReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

@PageInfoAnnotation(id = 481157523)
public class SkinBackgroundActivity extends KGSwipeBackActivity {
    /**
     * Set before super.onDestroy so the setup runnable posted from onCreate can tell the page is
     * gone and skip its work.
     */
    private boolean destroyed = false;
    private TextView manageButton;
    private SkinHelper themeManager;
    private boolean resumed;
    private Subscription subscription;
    private SkinBgDownloader bgDownloader;
    private SkinMainFragment mainFragment;
    private int chargeEnterId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;

        themeManager = new SkinHelper(this);
        bgDownloader = SkinBgDownloader.getInstance();
        setContentView(R.layout.kg_skinbackground_activity);
        final int fromId = getIntent().getIntExtra("_arg_from_id", -1);
        if (fromId == 4) { // 搜索结果
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String searchKey = bundle.getString("arg_search_key");
                String sourcePath = bundle.getString("arg_source_path");
                TraceReporter.source = sourcePath;
                if (!TextUtils.isEmpty(searchKey)) {
                    ArrayList<ThemeItem> list = (ArrayList<ThemeItem>) bundle.getSerializable("arg_search_theme_list");
                    if (list != null && !list.isEmpty()) {
                        // Downloaded themes keyed by theme id. A result with no entry gets null
                        // from the map, and updateThemeState receives that along with the download
                        // checker and the current skin id.
                        HashMap<Integer, ThemeItem> downloadedList = themeManager.loadThemeMap(true);

                        String current = NightModeUtils.getCurrentSkinId();
                        DownloadChecker downloadChecker = SkinBgDownloader.getInstance().getSkinStore();
                        for (ThemeItem item : list) {
                            SkinThemeUiHelper.updateThemeState(item, downloadedList.get(item.getThemeId()), downloadChecker, current);
                        }
                        // One result goes straight to the online preview with blur and no auto
                        // update. Two or more open the search page with the same key. Either way
                        // the rest of onCreate still runs and this page is built underneath.
                        if (list.size() == 1) {
                            Intent intent = new Intent(this, SkinPreviewActivity.class);
                            intent.putExtra("item", (Serializable) list.get(0));
                            intent.putExtra("type", SkinPreviewDelegate.PreviewSource.ONLINE);
                            intent.putExtra("autoUpdate", false);
                            intent.putExtra("preview_source", 1);
                            intent.putExtra("need_blur", true);
                            startActivity(intent);
                        } else {
                            Intent intent2 = new Intent(this, SkinSearchActivity.class);
                            intent2.putExtra("_arg_from_id", fromId);
                            intent2.putExtra("arg_search_key", searchKey);
                            startActivity(intent2);
                        }
                    }
                }
            }

        }
        adjustFragmentTopMargin();
        enableDelegates();
        if (getIntent() != null) {
            chargeEnterId = getIntent().getIntExtra("charge_enter_id", 0);
        }
        // Fragment setup is deferred to a posted runnable instead of running inside onCreate.
        scheduleSetup(savedInstanceState);

        postListenSlideEvent();
    }

    private void postListenSlideEvent() {
        final int fromId = getIntent().getIntExtra("_arg_from_id", -1);
        // Only launches with from id 0 post a ListenSlideEvent, 400 ms after this call.
        if (fromId == 0) {
            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post(new ListenSlideEvent(1));
                }

            }, 400);

        }
    }

    private void showManageButton() {
        manageButton.setVisibility(View.VISIBLE);
    }

    private void scheduleSetup(final Bundle savedInstanceState) {
        // Runs on the main thread after onCreate returns. The destroyed and isFinishing checks
        // cover a page that was closed before the runnable got its turn.
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                if (!destroyed && !isFinishing()) {
                    // Registration must come before the SkinChangedEvent post, because this page's
                    // own onEventMainThread handler is what reveals the manage button.
                    registerEventBus();
                    setupFragments(savedInstanceState);
                    EventBus.getDefault().post(new SkinChangedEvent());
                }
            }
        });
    }

    private void setupFragments(Bundle savedInstanceState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // After a recreation the fragment manager already holds the old fragment under its tag, so
        // it is reused instead of adding a second one.
        if (savedInstanceState != null) {
            mainFragment = (SkinMainFragment) getSupportFragmentManager().findFragmentByTag(
                    "SkinMainFragment");

            if (mainFragment != null) {
                ft.replace(R.ViewIdResources.fragment_container, mainFragment, "SkinMainFragment");
            }

        }
        final int fromId = getIntent().getIntExtra("_arg_from_id", -1);
        if (mainFragment == null) {
            mainFragment = new SkinMainFragment();
            mainFragment.setFromId(fromId);
            // The fragment reads the page's launch extras (from id, category name) as its arguments.
            Bundle args = getIntent().getExtras();
            mainFragment.setArguments(args != null ? args : new Bundle());
            ft.add(R.ViewIdResources.fragment_container, mainFragment, "SkinMainFragment");
        }
        // Launches from a splash ad (2) or a text link ad (3) each report their own trace task.
        if (2 == fromId) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getBaseContext(), FunctionPart1.SKIN_CENTER_FROM_SPLASH_AD).setSvar1("闪屏广告，从闪屏广告跳转到皮肤中心后上报"));
        } else if (3 == fromId) {
            BackgroundServiceUtil.reportTask(
                    new WidgetTraceTask(getBaseContext(), FunctionPart1.SKIN_CENTER_FROM_TEXT_AD).setSvar1("文字链广告，从文字链广告跳转到皮肤中心后上报"));

        }
        // The shared downloader singleton is passed to both a restored and a new fragment.
        mainFragment.setDownloader(bgDownloader);
        // Allows state loss because the posted runnable can run after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void adjustFragmentTopMargin() {
        View fragmentContainer = findViewById(R.ViewIdResources.fragment_container);
        // Assumes the container sits in a FrameLayout. Its top margin becomes the title bar plus
        // status bar height, so the content starts below the title.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.topMargin = SystemUtils.getTitleBarHeightWithStatus(this);
        fragmentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();

        // SkinThemeManager and ThemeCache are shared beyond this page, so their contents are
        // dropped when it goes away.
        SkinThemeManager.clearAll();
        getTitleDelegate().release();
        ThemeCache.getInstance().clearInstance();
        unregisterEventBus();
        SubscriptionUtils.unsubscribe(subscription);
        themeManager.onDestroy();
        System.gc();
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by scheduleSetup once the fragment is added, and by any other poster of
     * SkinChangedEvent. It shows the manage button, which enableDelegates leaves hidden.
     */
    public void onEventMainThread(SkinChangedEvent event) {
        showManageButton();
    }

    private void enableDelegates() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleText(com.zaltatro.common.R.string.title_skin_bg);
        getTitleDelegate().setCustomTextVisible(true);
        // Double-tapping the title returns the main fragment to its first tab. Before the deferred
        // setup has run there is no fragment, and the tap does nothing.
        getTitleDelegate().setTopDoubleClickCallback(new TitleDelegate.OnTopDoubleClickCallback() {

            @Override
            public void onDoubleClick(View v) {
                if (mainFragment != null) {
                    mainFragment.scrollToFirstTab();
                }
            }

        });
        getTitleDelegate().setSearchVisible(false);

        // The search button is hidden, but its right margin is still set to 7 dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getTitleDelegate().getSearchButton().getLayoutParams();
        layoutParams.rightMargin = SystemUtils.dipToPxWith(getActivity(), 7.0F);
        // The title's send text view is reused as the manage button. It stays GONE until a
        // SkinChangedEvent arrives.
        manageButton = getTitleDelegate().getSendTextView();
        if (manageButton instanceof KGTransTextView) {
            ((KGTransTextView) manageButton).setEnableTrans(true);
        }
        manageButton.setText(com.zaltatro.common.R.string.title_skin_manager);
        manageButton.setVisibility(View.GONE);
        manageButton.setOnClickListener(manageClickListener);
    }

    private final View.OnClickListener manageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Forwards the same from id to the manage page, or -1 when the extra is missing.
            int fromId = getIntent().getIntExtra("_arg_from_id", -1);
            Intent intent = new Intent(SkinBackgroundActivity.this, SkinManageActivity.class);
            intent.putExtra("_arg_from_id", fromId);
            startActivity(intent);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

}
