/*
 * Base for showing one kind of chat message. It keeps an index-to-color palette, display flags,
 * and links to a window factory and an input controller, while subclasses supply the message keys.
 * Every method first offers the call to a runtime proxy when the proxy switch table is set, and
 * returns the proxy's result instead of running its own body when the proxy reports the call as
 * supported. initialize must run before getColor, since it fills the palette through initColors;
 * until then getColor yields 0. refreshUserState uses the first subclass key to ask the background
 * message process to check the message's user.
 */
package app.msgchat;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;

import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.utils.CardLayoutResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.context2.AppState;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public abstract class ChatMessageViewHolder {
    //承载一种类型的消息的展示
    private ChatWindowFactory windowFactory;
    /**
     * Palette keyed by small integer slots; SparseIntArray.get returns 0 for a slot never put, so
     * an unfilled slot reads as color 0.
     */
    private SparseIntArray colorMap = new SparseIntArray();

    private InputController inputController;

    private View contentView;

    private String title;

    /**
     * Both flags start false and are only read through isExpanded and isPinned in this class.
     */
    private boolean expanded;
    private boolean pinned;


    //传递标题
    public String getTitle() {
        // This is the same proxy check as in every method here: a supported result is cast to
        // String, so a proxy returning any other type makes this throw ClassCastException.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523882931022903L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public boolean isExpanded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523865751153715L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return expanded;
    }

    public boolean isPinned() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523874341088309L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return pinned;
    }
    //不操作列表刷新，自动通知
    public void refreshUserState(boolean isLoginUser, UikitMsgUIEntity uiEntity, UIkitChatWindowBridge windowBridge){
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(isLoginUser, uiEntity, windowBridge, this, 523839981349429L).isSupported) {
            return;
        }
        // getKeys is called up to three times here, so a subclass should return the same list each
        // time; a null or empty list skips the check entirely.
        if (getKeys() != null && getKeys().size() > 0) {
            UikitMsgBackgroudProcess.SandBridge mUMBPBridge = UikitMsgBackgroudProcess.SandBridge.create();
            // Only the first key is used. When keys exist, uiEntity and its user entity must be
            // non-null, or this throws NullPointerException. The user id goes in as a one-element
            // array, followed by 0 and true.
            mUMBPBridge.checkUserInfo(getKeys().get(0), new long[]{uiEntity.getUserEntity().userId}, 0, true);
        }
    }

    public int getDefaultSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523852866251824L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Computed again on every call from the application context rather than cached; a subclass
        // can override it.
        return CardLayoutResult.dpToPx(AppState.getContext(), 8);
    }

    public int getSpacing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523895815925298L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    //适配item view处理函数
    public abstract  String getKey();

    public abstract  ArrayList<String> getKeys();

    public CharSequence buildContent(UikitMsgUIEntity uiEntity, UIkitChatWindowBridge windowBridge, TextView vh) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uiEntity, windowBridge, vh, this, 523848571284023L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }
        // Null unless a subclass overrides it to build content from the entity, bridge and view.
        return null;
    }


    public View getContentView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523857161219121L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return contentView;
    }

    public UikitMsgSendApi.IOnResendResultListener getResendResultListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523792736708658L);
            if (result.isSupported) {
                return (UikitMsgSendApi.IOnResendResultListener) result.result;
            }
        }
        // getInputController is consulted twice, so a proxied getter is asked twice; with no
        // controller, null comes back.
        if (getInputController() != null) {
            return getInputController().getResendResultListener();
        }
        return null;
    }

    public ChatWindowFactory getWindowFactory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523891520958001L);
            if (result.isSupported) {
                return (ChatWindowFactory) result.result;
            }
        }
        return windowFactory;
    }

    public InputController getInputController() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523788441741361L);
            if (result.isSupported) {
                return (InputController) result.result;
            }
        }
        return inputController;
    }

    @ColorInt
    public int getColor(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 523818506512944L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 for any index never filled by putColor, for example getColor(17) after
        // initColors, which fills only slots 0 through 16.
        return colorMap.get(index);
    }

    @CallSuper
    public void initColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 523805621610549L).isSupported) {
            return;
        }
        // Several slots repeat one skin key, and some differ only in the float argument:
        // PRIMARY_TEXT goes into slots 0, 7, 9 and 14 with 1.0, slot 13 with 0.7, 15 with 0.5 and
        // 16 with 0.2. Colors are read once and stored as ints, so a later skin change shows only
        // after initColors runs again.
        putColor(0, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));
        putColor(1, SkinManager.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));
        putColor(2, SkinManager.getInstance().getColor(SkinColorKey.LABEL, 1.0F));
        putColor(3, SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR, 1.0F));
        putColor(4, SkinManager.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));
        putColor(5, SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));
        putColor(6, SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET, 0.6F));
        putColor(7, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));
        putColor(8, SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));
        putColor(9, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));
        putColor(10, SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET, 1.0F));
        putColor(11, SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));
        putColor(12, SkinManager.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));
        putColor(13, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.7F));
        putColor(14, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));
        putColor(15, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.5F));
        putColor(16, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.2F));
    }

    public void initialize() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 523814211545143L).isSupported) {
            return;
        }
        // If the proxy handles initialize, initColors is skipped and every slot stays at 0.
        initColors();
    }

    public void putColor(int index, @ColorInt int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(index, color, this, 523809916577846L).isSupported) {
            return;
        }
        colorMap.put(index, color);
    }
}
