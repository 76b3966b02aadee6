/*
 * Classifies membership levels. isValidLevel accepts 1-4, isPaidLevel accepts 1-4 or 6, and
 * isSpecialLevel accepts only 6. resolveVipCombo combines a paid level with a second level into a
 * code from 0 to 6, and isSvipType applies isValidLevel to a nullable Integer. The int-taking
 * methods defer to SwordProxy when switches4 is set and the proxy reports support.
 */
package app.trace2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 会员等级组合判断
 */
public class VipLevelMapper {

    /**
     * 根据两个等级的组合得到 1 - 6 的组合类型，都不满足时为 0
     */
    public static int resolveVipCombo(int paidLevel, int stringsVip) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paidLevel, stringsVip, null, 369380073253922L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int vipCombo = 0;

        // The four outer branches cover every paid/valid pairing, but some inner cases set nothing
        // and leave 0. Traced: (paid 1, 0) gives 2; (paid 4, 0) gives 0; (paid 0, 3) gives 4;
        // (paid 1, 4) gives 6; (paid 6, 1) gives 0.
        if (!isPaidLevel(paidLevel) && !isValidLevel(stringsVip)) {
            vipCombo = 1;
        } else if (isPaidLevel(paidLevel) && !isValidLevel(stringsVip)) {
            if (paidLevel < 3) {
                vipCombo = 2;
            }
        } else if (!isPaidLevel(paidLevel) && isValidLevel(stringsVip)) {
            if (stringsVip < 3) {
                vipCombo = 3;
            } else if (stringsVip > 2) {
                vipCombo = 4;
            }
        } else if (isPaidLevel(paidLevel) && isValidLevel(stringsVip)) {
            if (paidLevel < 3 && stringsVip < 3) {
                vipCombo = 5;
            } else if (paidLevel < 3 && stringsVip > 2) {
                vipCombo = 6;
            }
        }

        return vipCombo;
    }

    /**
     * 是否有效的会员数值（>0 && <5）
     */
    public static boolean isValidLevel(int stringsVip) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(stringsVip, null, 369375778286625L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        return stringsVip > 0 && stringsVip < 5;
    }

    public static boolean isSpecialLevel(int stringsVip) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(stringsVip, null, 369371483319328L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        return stringsVip == 6;
    }

    /**
     * 是否付费的会员数值（>0 && <5，或为 6）
     */
    public static boolean isPaidLevel(int paidLevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paidLevel, null, 369367188351527L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        return (paidLevel > 0 && paidLevel < 5) || paidLevel == 6;
    }

    /**
     * 是否 SVIP 类型：存储的 svip 类型（svip_type，0 为无）是有效的会员数值（同 isValidLevel）；null 不是
     */
    public static boolean isSvipType(Integer svipType) {
        // The null check runs before unboxing, so a null Integer returns false instead of
        // throwing.
        return svipType != null && isValidLevel(svipType);
    }
}
