/*
 * Controls a location-failure panel inside a given view. The panel starts hidden, callers show or
 * hide it through setFailVisibility, and its button opens the app's runtime permission settings
 * page through KGPermission. The constructor must run initViews before bindSettingClick, because
 * the click listener is attached to the button that initViews looks up.
 */
package ktv.delegate;

import android.view.View;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvLocationFailDelegate extends KtvBaseDelegate {

    /**
     * Both views are looked up in the view passed to the constructor, so that view must contain
     * both ids.
     */
    private View failLayout;
    private Button settingButton;

    public KtvLocationFailDelegate(KtvBaseFragment targetFragment, View view) {
        super(targetFragment);
        initViews(view);
        bindSettingClick();
    }

    private void bindSettingClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206252919489565L).isSupported) {
            return;
        }
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KGPermission.with(mActivity)
                        .runtime()
                        .setting()
                        .start();

            }
        });
    }

    private void initViews(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 206248624522268L).isSupported) {
            return;
        }
        failLayout = view.findViewById(R.id.ktv_location_fail_layout);
        settingButton = (Button) view.findViewById(R.id.ktv_btn_system_location_setting);
        failLayout.setVisibility(View.GONE);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole panel.
     */
    public void setFailVisibility(int visibility) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visibility, this, 206257214456862L).isSupported) {
            return;
        }
        failLayout.setVisibility(visibility);
    }
}
