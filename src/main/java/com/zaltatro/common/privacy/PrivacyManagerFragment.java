/*
 * Builds the page in code on every onCreateView: a white vertical layout with a clickable title,
 * then one Switch per setting, each added by addSwitch with the value the shared PrivacySettings
 * instance holds at that moment. The two argument flags decide which switch blocks run. Each
 * switch's listener writes straight back to PrivacySettings, so a stored value changes as soon as
 * the user flips it, except closing personalised ads, which waits for the dialog's confirm
 * callback.
 */
package com.zaltatro.common.privacy;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The privacy switches opened from the privacy pages (bridge call 1191): personalised
 * recommendation, personalised ads, interactive operations and push, stored in PrivacySettings.
 * IS_PERSONALIZE_PAGE shows only the recommendation switch, IS_AD_PAGE only the ads switch, no
 * argument all four. Turning personalised ads off asks first (PersonalizeCloseCheckDialog).
 * Back or the title bar closes the page.
 */
public class PrivacyManagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing Bundle counts as neither flag set. If both flags are true, only the title is
        // shown, since every switch block needs at least one of them false.
        boolean personalizePage = args != null && args.getBoolean("IS_PERSONALIZE_PAGE");
        boolean adPage = args != null && args.getBoolean("IS_AD_PAGE");
        final PrivacySettings settings = PrivacySettings.getInstance();

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable layout consumes touches on its empty areas, so they do not fall through to
        // views beneath the page.
        root.setClickable(true);

        TextView title = new TextView(getActivity());
        title.setText("隐私设置");
        title.setTextSize(17f);
        title.setPadding(40, 40, 40, 40);
        // popBackStack undoes the last back-stack transaction of this fragment manager, so tapping
        // the title closes the page only if it was shown through the back stack.
        title.setOnClickListener(v -> getFragmentManager().popBackStack());
        root.addView(title);

        if (!adPage) {
            // addSwitch sets the start state before the listener is attached here, so building the
            // page never writes to PrivacySettings.
            final Switch recommend = addSwitch(root, "个性化推荐", settings.isRecommendEnabled());
            recommend.setOnCheckedChangeListener((b, checked) -> settings.setRecommendEnabled(checked));
        }
        if (!personalizePage) {
            final Switch personalize = addSwitch(root, "个性化广告", settings.isPersonalizeEnabled());
            personalize.setOnCheckedChangeListener((b, checked) -> {
                if (checked) {
                    settings.setPersonalizeEnabled(true);
                    return;
                }
                // This is also reached when the confirm callback unchecks the switch. The setting
                // is already false by then, so the method returns without opening a second dialog.
                if (!settings.isPersonalizeEnabled()) {
                    return;
                }
                // Stays on until the user confirms closing in the dialog.
                personalize.setChecked(true);
                // The setChecked(true) above re-entered this listener with true and only wrote
                // true again. If the callback never runs, both the switch and the setting stay on.
                new PersonalizeCloseCheckDialog(getActivity(), () -> {
                    // The setting must go false before setChecked(false). That call fires the
                    // listener again, and only the already-false setting stops it from re-checking
                    // the switch and opening another dialog.
                    settings.setPersonalizeEnabled(false);
                    personalize.setChecked(false);
                }).show();
            });
        }
        if (!personalizePage && !adPage) {
            final Switch interactive = addSwitch(root, "互动运营", settings.isInteractiveEnabled());
            interactive.setOnCheckedChangeListener((b, checked) -> settings.setInteractiveEnabled(checked));
            final Switch push = addSwitch(root, "推送通知", settings.isPushEnabled());
            push.setOnCheckedChangeListener((b, checked) -> settings.setPushEnabled(checked));
        }
        return root;
    }

    /**
     * Switches appear below the title in the order they are added, each with fixed pixel padding.
     */
    private Switch addSwitch(LinearLayout root, String text, boolean checked) {
        Switch item = new Switch(getActivity());
        item.setText(text);
        item.setPadding(40, 30, 40, 30);
        item.setChecked(checked);
        root.addView(item);
        return item;
    }
}
