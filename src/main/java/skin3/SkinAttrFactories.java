/*
 * Maps a skin attribute name to the ISkinAttrFactory that creates that attribute. Nine names are
 * recognized, and unknown names give null. Both methods consult SwordProxy first when
 * SwordSwitches.switches7 is set.
 */
package skin3;

import com.zaltatro.skinlib.SyviTiaEnv;
import com.zaltatro.skinlib.attrs.KGImageSrcAttr;
import com.zaltatro.skinlib.attrs.KGListViewDividerAttr;
import com.zaltatro.skinlib.attrs.KGListViewSelectorAttr;
import com.zaltatro.skinlib.attrs.SyviTiaBgColorGroupAttr;
import com.zaltatro.skinlib.attrs.SyviTiaCompoundColorGroupAttr;
import com.zaltatro.skinlib.attrs.SyviTiaSrcColorGroupAttr;
import com.zaltatro.skinlib.attrs.KGTextColorAttr;
import com.zaltatro.skinlib.attrs.KGTextColorHintAttr;
import com.zaltatro.skinlib.attrs.base.ISkinAttrFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinAttrFactories {

    /**
     * Names match exactly and case-sensitively, so "Src" or "TextColor" returns null, which
     * callers must handle. A null name throws NullPointerException from the string switch.
     */
    public static ISkinAttrFactory getAttrFactory(String attrName) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(attrName, null, 633563510959672L);
            if (__sword_result.isSupported) {
                return (ISkinAttrFactory) __sword_result.result;
            }
        }
        switch (attrName) {
            // Only "background" is resolved through SyviTiaEnv at call time; every other name maps
            // to a fixed constructor.
            case "background":
                return getEnvAttrFactory(attrName);
            case "src":
                // Each constructor reference serves as the factory, so every call of the returned
                // factory constructs a new attribute object.
                return KGImageSrcAttr::new;
            case "textColor":
                return KGTextColorAttr::new;
            case "textColorHint":
                return KGTextColorHintAttr::new;
            case "skin_color_src":
                return SyviTiaSrcColorGroupAttr::new;
            case "skin_color_background":
                return SyviTiaBgColorGroupAttr::new;
            case "skin_color_compound_src":
                return SyviTiaCompoundColorGroupAttr::new;
            case "divider":
                return KGListViewDividerAttr::new;
            case "listSelector":
                return KGListViewSelectorAttr::new;
            default:
                return null;
        }
    }

    /**
     * Looked up on each call rather than cached, so the result reflects whatever factory
     * SyviTiaEnv's singleton holds for this name at that moment.
     */
    private static com.zaltatro.skinlib.attrs.base.ISkinAttrFactory getEnvAttrFactory(String attrName) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(attrName, null, 633567805926969L);
            if (__sword_result.isSupported) {
                return (ISkinAttrFactory) __sword_result.result;
            }
        }
        return SyviTiaEnv.getInstance().getSkinAttrFactory(attrName);
    }

}
