package backpress;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.deeplink.DeepLinkLayout;

import java.lang.ref.WeakReference;

/**
 * Going back to the app that opened this one by a deeplink. handleDeeplink keeps the link back
 * (uri) and shows a "back to" pill (DeepLinkLayout, draggable, its height kept by saveTopMargin) on
 * the activity the link opened; while a link is kept, a back press on that activity's pages (or
 * the pill's click) opens the link again and sends this task back.
 */
public class BackPressHandler {
    private static final BackPressHandler INSTANCE = new BackPressHandler();
    /** Top margin of the pill when the user has not moved it (px). */
    private static final int DEFAULT_TOP_MARGIN = 300;

    private Uri backUri;
    private String content;
    private WeakReference<Activity> sourceActivity;
    private WeakReference<View> pillView;
    private int topMargin = DEFAULT_TOP_MARGIN;

    public static BackPressHandler getInstance() {
        return INSTANCE;
    }

    /** A link back to the opening app is kept. */
    public static boolean isEnabled() {
        return INSTANCE.backUri != null;
    }

    /** Keeps the link back and shows the pill on the activity. */
    public void handleDeeplink(Activity activity, Uri uri, String content) {
        if (activity == null || uri == null) {
            return;
        }
        removePill();
        this.backUri = uri;
        this.content = content;
        this.sourceActivity = new WeakReference<>(activity);
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            DeepLinkLayout pill = new DeepLinkLayout(activity);
            pill.setContent(content);
            pill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity host = sourceActivity == null ? null : sourceActivity.get();
                    if (host != null) {
                        handleBackPressed(host);
                    }
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
            lp.topMargin = topMargin;
            ((ViewGroup) decor).addView(pill, lp);
            pillView = new WeakReference<>(pill);
        }
    }

    /** The label of the pill (the opening app), or null. */
    public String getContent() {
        return content;
    }

    /** The pill was dragged: it shows there from now on. */
    public void saveTopMargin(View view, int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * A back press on this page (an Activity, or a Fragment of one) returns to the opening app: a
     * link is kept and the page belongs to the activity the link opened (or that one is gone).
     */
    public boolean shouldIntercept(Object page) {
        if (!isEnabled()) {
            return false;
        }
        Activity activity = null;
        if (page instanceof Activity) {
            activity = (Activity) page;
        } else if (page instanceof Fragment) {
            activity = ((Fragment) page).getActivity();
        }
        Activity source = sourceActivity == null ? null : sourceActivity.get();
        return source == null || source == activity;
    }

    /** Opens the link back, drops it and sends this task behind the opening app. */
    public void handleBackPressed(Activity activity) {
        Uri uri = backUri;
        backUri = null;
        content = null;
        removePill();
        sourceActivity = null;
        if (activity == null || uri == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no app takes the link any more: stay here, only the task goes back
        }
        activity.moveTaskToBack(true);
    }

    private void removePill() {
        View pill = pillView == null ? null : pillView.get();
        if (pill != null && pill.getParent() instanceof ViewGroup) {
            ((ViewGroup) pill.getParent()).removeView(pill);
        }
        pillView = null;
    }
}
