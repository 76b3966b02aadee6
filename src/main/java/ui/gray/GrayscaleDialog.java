/*
 * Dialog that re-applies the app's gray mode to its window whenever content is set or it is shown.
 * Each setContentView overload lets the base class install the content first and then calls
 * initGrayMode. initGrayMode asks GrayModeHelper whether gray mode is enabled and active, then
 * grays or restores the window's decor view. A subclass can return false from canGrayIfNeeded to
 * keep its colours.
 */
package ui.gray;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 灰度模式 Dialog
 */
public class GrayscaleDialog extends Dialog {

    public GrayscaleDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void setContentView(@NonNull View view) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(view, this, 425459460537387L).isSupported) {
            return;
        }
        // super runs first so the decor view already holds the new content when it is filtered.
        super.setContentView(view);
        initGrayMode();
    }
    public GrayscaleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public GrayscaleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    public void setContentView(int layoutResID) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(layoutResID, this, 425463755504684L).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        initGrayMode();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, params, this, 425468050471981L).isSupported) {
            return;
        }
        super.setContentView(view, params);
        initGrayMode();
    }

    private void initGrayMode(){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425472345439278L).isSupported) {
            return;
        }
        // Both checks must pass; when gray mode is not enabled nothing is changed, so a filter
        // applied earlier stays on the decor view.
        if (canGrayIfNeeded() && GrayModeHelper.isGrayEnabled()) {
            Window window = getWindow();
            // getWindow can return null, in which case there is nothing to filter.
            if(window == null){
                return;
            }
            // Active state grays the decor view; otherwise restoreColor undoes it, so a dialog
            // reshown after the state flips follows the new state.
            if(GrayModeHelper.isGrayActive()){
                GrayModeHelper.grayView(window.getDecorView());
            }else{
                GrayModeHelper.restoreColor(window.getDecorView());
            }
        }
    }

    /**
     * 是否可以切换显示灰度色彩，默认返回true，提供给外部使用，以支持特殊页面走非灰度的逻辑
     *
     * @return 默认为true
     */
    public boolean canGrayIfNeeded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425455165570090L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void show() {
        // Re-checked after every show, so a reused dialog picks up gray state that changed while
        // it was hidden.
        super.show();
        initGrayMode();
    }
}
