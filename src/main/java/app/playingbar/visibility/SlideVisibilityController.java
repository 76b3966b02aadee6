/*
 * Hides the bar by setting its translationY to hiddenOffset and shows it by setting 0, both
 * applied at once. setCoverVisible routes through setLyricVisible, so both methods also update the
 * base tracker. isVisible reads visibility back from that translation.
 */
package app.playingbar.visibility;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SlideVisibilityController extends BaseVisibilityController {

    private ViewPropertyAnimator animator = null;
    private float hiddenOffset;

    public SlideVisibilityController(View view, TouchableRelativeLayout layout){
        super(view, layout);

        // view must be non-null, since animate() and post() are called on it here.
        this.animator = view.animate();
        this.animator.setDuration(300);

        // The dimension resource serves as the offset only until the posted runnable swaps in the
        // measured height. A hide before then uses the resource value, and a view already hidden
        // keeps its old offset.
        hiddenOffset = AppState.getContext().getResources()
                .getDimension(R.dimen.kg_playing_bar_album_background_size);

        view.post(new Runnable() {
            @Override
            public void run() {
                hiddenOffset = view.getHeight();
            }
        });
    }

    @Override
    public boolean isVisible() {
        SwordProxyResult result;
        if (SwordSwitches.switches1 != null && (result = SwordProxy.proxy0Arg(this, 65472482435595L))
                .isSupported) {
            return (boolean) result.result;
        }
        // Any translation short of hiddenOffset counts as visible; for example, with hiddenOffset
        // 150, a translationY of 0 or 75 is visible and 150 is not.
        return view.getTranslationY() < hiddenOffset;
    }

    @Override
    public void setBarVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65476777402892L)
                .isSupported) {
            return;
        }
        touchLayout.setTouchable(!visible);
    }

    @Override
    public void setCoverVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65481072370189L)
                .isSupported) {
            return;
        }
        setLyricVisible(visible);
    }

    @Override
    public void setLyricVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65463892501001L)
                .isSupported) {
            return;
        }
        super.setLyricVisible(visible);
        if(visible){
            view.setTranslationY(0);
        }else{
            view.setTranslationY(hiddenOffset);
        }
    }
}
