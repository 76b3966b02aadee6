/*
 * Shows one authentication badge icon, or hides the view, based on flags. setAuth(int) reads bits
 * from a packed value. setAuth(boolean) and the setAuthFlags chain instead pass a growing set of
 * flags down, filling the missing ones with false, until they reach applyAuthIcons, which alone
 * picks among the flag icons. Each level can be taken over by SwordProxy, which stops the chain
 * there.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SettingFlagUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGAuthImageView extends ImageView {
    public KGAuthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否需要显示皇冠
     */
    public void setAuth(boolean authenticated) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(authenticated, this, 555180358175286L).isSupported) {
            setAuthFlags(authenticated, false, false);
        }
    }

    public KGAuthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据认证状态显示对应的皇冠图标
     *
     * @param authType 认证类型
     */
    public void setAuth(int authType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(authType, this, 555214717914166L).isSupported) {
            return;
        }
        // Bit 1 is checked before bit 0, and both need SettingFlagUtils.isBitTwentyClear to pass
        // and give the same crown; bit 2 needs no such check. For example, 4 shows the actor icon,
        // 1 shows the crown if that check passes, and 0 hides the view.
        if (hasAuthFlag(authType, 1) && SettingFlagUtils.isBitTwentyClear(authType)) {
            setImageResource(R.drawable.auth_crown_icon);
            setVisibility(View.VISIBLE);
        } else if (hasAuthFlag(authType, 0) && SettingFlagUtils.isBitTwentyClear(authType)) {
            setImageResource(R.drawable.auth_crown_icon);
            setVisibility(View.VISIBLE);
        } else if (hasAuthFlag(authType, 2)) {
            setImageResource(R.drawable.auth_crown_icon_actor);
            setVisibility(View.VISIBLE);
        } else {
            setImageDrawable(null);
            setVisibility(GONE);
        }
    }

    private boolean hasAuthFlag(int value, int bit) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(value, bit, this, 555223307849264L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Isolates one bit and shifts it down; for example, value 6 with bit 1 gives 6 & 2 = 2,
        // then 2 >> 1 = 1, so true.
        return (value & (1 << bit)) >> bit == 1;
    }

    /**
     * 设置认证状态标志，显示相应的图标
     * @param authenticated 是否认证用户
     * @param authTme       是否腾讯音乐认证
     * @param isAccount     是否酷狗账号
     */
    public void setAuthFlags(boolean authenticated, boolean authTme, boolean isAccount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(authenticated, authTme, isAccount, this, 555188948110384L).isSupported) {
            setAuthFlagsNoBadge(authenticated, authTme, isAccount, false);
        }
    }

    public void setAuthFlagsNoBadge(boolean authenticated, boolean authTme, boolean isAccount, boolean isStudent) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(authenticated, authTme, isAccount, isStudent, this, 555193243077681L).isSupported) {
            setAuthFlagsCompact(authenticated, authTme, isAccount, isStudent, false);
        }
    }

    public void setAuthFlagsCompact(boolean authenticated, boolean authTme, boolean isAccount, boolean isStudent, boolean isEntertainment) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(authenticated, authTme, isAccount, isStudent, isEntertainment, this, 555197538044978L).isSupported) {
            return;
        }
        // isSpecial is fixed to false on this path.
        setAuthFlagsExtended(authenticated, authTme, isAccount, isStudent, false, isEntertainment);
    }

    public void setAuthFlagsExtended(boolean authenticated, boolean authTme, boolean isAccount, boolean isStudent, boolean isSpecial, boolean isEntertainment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy6Arg(authenticated, authTme, isAccount, isStudent, isSpecial, isEntertainment, this, 555201833012275L).isSupported) {
            // The doctor and teacher flags are fixed to false on this path.
            applyAuthIcons(authenticated, authTme, isAccount, isStudent, isSpecial, isEntertainment, false, false);
        }
    }

    public void applyAuthIcons(boolean authenticated, boolean authTme, boolean isAccount, boolean isStudent, boolean isSpecial, boolean isEntertainment, boolean isDoctor, boolean isTeacher) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{authenticated, authTme, isAccount, isStudent, isSpecial, isEntertainment, isDoctor, isTeacher}, this, 555210422946869L).isSupported) {
            return;
        }
        if (authenticated || authTme || isAccount || isStudent || isEntertainment || isDoctor || isTeacher) {
            // Each later true flag overwrites the image set before it, so the last one wins in
            // this order: authTme, then authenticated, entertainment, account, student, doctor or
            // teacher. For example, authenticated plus isStudent shows the crown.
            if (isDoctor) {
                setImageResource(R.drawable.auth_doctor);
            } else if (isTeacher) {
                setImageResource(R.drawable.auth_teacher);
            }
            if (isStudent) {
                setImageResource(R.drawable.auth_student_icon);
            }
            if (isAccount) {
                setImageResource(R.drawable.common_kgaccounts_icon);
            }
            if (isEntertainment) {
                setImageResource(R.drawable.auth_crown_icon_actor);
            }
            if (authenticated) {
                setImageResource(R.drawable.auth_crown_icon);
            }
            if (authTme) {
                setImageResource(R.drawable.auth_crown_icon_tme);
            }
            setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable as well as hiding it keeps a stale badge from showing if the
            // view is made visible elsewhere.
            setImageDrawable(null);
            setVisibility(GONE);
        }
    }
}
