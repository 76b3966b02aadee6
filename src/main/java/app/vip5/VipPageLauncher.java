/*
 * Opens the VIP page by building a VipJumpUtils entity and jumping from the given context; a
 * supported SwordProxy hook replaces the jump.
 */
package app.vip5;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * vip页跳转帮助类
 */
public class VipPageLauncher {
    public static void openVipPage(Context context, String module, @IntRange(from = 0) int moduleId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int merge) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(context, module, moduleId, merge,
                    null, 365806660410402L);
            if (proxy4Arg.isSupported) return;
        }
        // Open type 1, tab index 0 and entry type 1 are fixed here, and only module, merge and
        // moduleId come from the caller. jump runs after every setter, so the entity is complete
        // when it is used.
        VipJumpUtils.createEntity()
                .setOpenType(1)
                .setTabIndex(0)
                .setEntryType(1)
                .setModule(module)
                .setMerge(merge)
                .setModuleId(moduleId)
                .jump(context);
    }
}
