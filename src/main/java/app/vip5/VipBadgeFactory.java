/*
 * Chooses which VIP badge to show for a user from vip types, channel, fee state and svip data, and
 * returns it as a VipBadgeInfo. Raw values are first resolved through ChannelMapper. A fixed
 * priority chain then picks the icon type and icon from VipIconHelper and BelriVikStateUtils. The
 * badge count is filled in for visible badges only. A supported SwordProxy hook can return its own
 * result before any of this runs.
 */
package app.vip5;

import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.SvipExtInfo;

import app.account3.BelriVikStateUtils;

import app.trace2.ChannelMapper;
import app.trace2.VipIconHelper;

import app.user.CommonEnvManager;

import app.vip3.NavigationVipUtils;

public class VipBadgeFactory {

    public static VipBadgeInfo createBadge(
            @IntRange(from = 0) int userVipType,
            @IntRange(from = 0) int userVipSubType,
            @IntRange(from = 0) int trace2Channel,
            @IntRange(from = -1) int belriVik,
            @IntRange(from = -1) int feeType,
            @IntRange(from = -1) int svipLevel,
            @IntRange(from = -1) int svipScore,
            @IntRange(from = 0) long userId) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyALotArgs = SwordProxy.proxyALotArgs(
                    new Object[]{userVipType, userVipSubType, trace2Channel, belriVik, feeType, svipLevel, svipScore, userId},
                    null,
                    365772300671522L
            );
            if (proxyALotArgs.isSupported) return (VipBadgeInfo) proxyALotArgs.result;
        }

        // The two channel flags and the sub and main types, both resolved with 0 as the second
        // argument, drive the branch order below.
        final boolean hasNovel = ChannelMapper.isSingleChannel(trace2Channel);
        final boolean hasAudioBook = ChannelMapper.isDualChannel(trace2Channel);
        final int userVipNavType = ChannelMapper.resolveOrigin(userVipSubType, 0);
        final int userVipMainType = ChannelMapper.resolveCategory(userVipType, 0);
        boolean visible = false;
        Drawable icon = null;
        int type;


        // Every icon builder below receives this same SvipExtInfo, so level and score must be set
        // before branching.
        SvipExtInfo svipExtInfo = new SvipExtInfo();
        svipExtInfo.setSvipLevel(svipLevel);
        svipExtInfo.setSvipScore(svipScore);

        // Priority runs from belriVik state, to single channel, to nav type 2, to dual channel, to
        // a positive main type, and only then to the current user's navigation vip state; the
        // first match wins.
        if (VipPrivilegeChecker.checkBelriVik(belriVik)) {

            // A passing fee type selects the fee-type icon instead of the plain belriVik one; both
            // are visible.
            if (VipPrivilegeChecker.checkFeeType(feeType)) {
                type = VipIconHelper.feeTypeIconType();
                icon = BelriVikStateUtils.feeTypeIcon(svipExtInfo);
            } else {
                type = VipIconHelper.belriVikIconType();
                icon = BelriVikStateUtils.belriVikIcon(svipExtInfo);
            }
            visible = true;
        } else {
            if (hasNovel) {
                type = VipIconHelper.novelIconType();
                icon = BelriVikStateUtils.novelIcon(svipExtInfo);
                visible = true;
            } else {
                if (userVipNavType == 2) {
                    type = VipIconHelper.navIconType();
                    icon = BelriVikStateUtils.navIcon(svipExtInfo);
                    visible = true;
                } else {
                    // The audio-book badge is visible but has no icon, so getIcon returns null for
                    // it.
                    if (hasAudioBook) {
                        visible = true;
                        type = VipIconHelper.audioBookIconType();
                    } else {
                        // A main type of 0 or below falls through to the navigation vip state. For
                        // example, for the logged-in user with navigation type 8 the state-eight
                        // icon is chosen, yet visible stays false and no count is set.
                        if (userVipMainType <= 0) {
                            // 仅当前登录用户按导航 vip 状态显示角标
                            if (userId == CommonEnvManager.getUserId()) {
                                int value = NavigationVipUtils.getNavigationVipType();
                                if (value == 8) {
                                    type = VipIconHelper.stateEightIconType();
                                    icon = BelriVikStateUtils.stateEightIcon(svipExtInfo);
                                } else if (value == 6) {
                                    // Type 6 sets only the icon type and leaves icon null.
                                    type = VipIconHelper.stateSixIconType();

                                } else {
                                    type = VipIconHelper.ownIconType();
                                    icon = BelriVikStateUtils.ownIcon(svipExtInfo);
                                }

                            } else
                                type = -1;
                        } else {
                            visible = true;
                            type = VipIconHelper.vipIconType();
                        }
                    }
                }
            }
        }

        VipBadgeInfo info = new VipBadgeInfo(type, visible, icon);
        // The belriVik count is used when the belriVik check passes, and the general count
        // otherwise; hidden badges keep count 0.
        if (visible) {
            if (VipPrivilegeChecker.checkBelriVik(belriVik)) {
                info.setCount(BelriVikStateUtils.belriVikBadgeCount());
            } else {
                info.setCount(BelriVikStateUtils.badgeCount());
            }
        }

        return info;
    }

}
