package com.zaltatro.common.privacy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.privacy.api.IPrivacyConfig;

/**
 * The privacy module's state: the application and the app's privacy config handed over by
 * IPrivacy.init, whether the user has agreed (kept in PrivacySettings, which the consent screen
 * writes in its own process), and the start of the consent screen and its dialog.
 */
public final class ActionType {

    static final String EXTRA_APP_START_INTENT = "app_start_intent";
    static final String EXTRA_APP_START_BACKGROUND = "app_start_background";

    /** The app's config (dialog text and links, basic mode switch, theme colour); set by init. */
    public static IPrivacyConfig config;

    private static Application application;

    private ActionType() {
    }

    public static void init(Application app, IPrivacyConfig cfg) {
        application = app;
        config = cfg;
    }

    public static Context getContext() {
        return application;
    }

    /** Whether the url is one of the links the privacy dialog text carries (false before init). */
    public static boolean isPrivacyUrl(String url) {
        if (url == null || config == null || config.getSettings() == null) {
            return false;
        }
        for (privacy.PrivacyClickSpanItem item : config.getSettings().getClickSpans()) {
            if (item != null && url.equals(item.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Until the user agrees, the "new install, previous agree" mark stays true (also before it is
     * ever written): the consent screen clears it on agree and sets it on disagree.
     */
    public static boolean neverAgreed() {
        return PrivacySettings.getInstance().isNewInstallPrevAgree(true);
    }

    public static void markPrevEnterBasicMode() {
        PrivacySettings.getInstance().setNewInstallPrevBasicMode(true);
    }

    /** Withdraws the agreement: the next start asks again. */
    public static void markPrevDisagree() {
        PrivacySettings.getInstance().setNewInstallPrevAgree(true);
    }

    /**
     * Opens the consent screen with the intent the app was started with (started again after
     * consent) and the splash background to show behind the dialog (0 for none).
     */
    public static void startPrivacyActivity(Context context, Intent appStartIntent, int bgRes) {
        Intent intent = new Intent(context, AppStartPrivacyActivity.class);
        if (appStartIntent != null) {
            intent.putExtra(EXTRA_APP_START_INTENT, appStartIntent);
        }
        if (bgRes != 0) {
            intent.putExtra(EXTRA_APP_START_BACKGROUND, bgRes);
        }
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the consent dialog over the activity. fullMode: the agree button enters the full
     * mode (the user comes from the basic mode).
     */
    public static void showPrivacyDialog(Activity activity, Runnable onAgree, Runnable onDisagree, boolean fullMode) {
        if (activity.isFinishing()) {
            return;
        }
        new AppStartPrivacyNoticeDialog(activity, fullMode, onAgree, onDisagree).show();
    }
}
