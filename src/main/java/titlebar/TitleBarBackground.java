/*
 * Sets a title bar's background from the current skin: a custom skin gets the skin manager's title
 * drawable, the default skin the bundled skin_title drawable, any other skin the solid TITLE
 * colour. Both methods run identical logic, so primary and secondary titles look the same; a null
 * view is ignored.
 */
package titlebar;

import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.page.core.TitleBackgroundMode;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

public class TitleBarBackground implements TitleBackgroundMode {

    @Override
    public void applyPrimaryBackground(View title) {
        if (title != null) {
            // The custom skin is checked first, so it wins if the default-skin check would also
            // pass.
            if (NightModeUtils.isCustomSkin()) {
                title.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
            } else {
                if (NightModeUtils.isDefaultSkin()) {
                    title.setBackgroundDrawable(title.getResources()
                            .getDrawable(R.drawable.skin_title));
                } else {
                    title.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
                }
            }
        }
    }
    
    @Override
    public void applySecondaryBackground(View title) {
        if (title != null) {
            if (NightModeUtils.isCustomSkin()) {
                title.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
            } else {
                if (NightModeUtils.isDefaultSkin()) {
                    title.setBackgroundDrawable(title.getResources()
                            .getDrawable(R.drawable.skin_title));
                } else {
                    title.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
                }
            }
        }
    }
}
