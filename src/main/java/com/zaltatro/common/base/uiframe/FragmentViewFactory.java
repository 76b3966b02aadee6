/*
 * Builds the page container for a screen from the integer view type of an AnimationAccelerate,
 * behind one shared factory instance. createView switches on that type to pick a FragmentViewBase
 * subclass, and a few types read flags from the Bundle to choose between two classes. A null
 * accelerate or an unmatched type falls back to FragmentViewNormal, and every page built this way
 * receives the bundle through setBundle before it is returned. Both public methods first offer the
 * call to SwordProxy and return its result unchanged when the proxy reports it as supported.
 */
package com.zaltatro.common.base.uiframe;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaltatro.page.framework.CreateViewInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FragmentViewFactory implements CreateViewInterface {

    public interface Key {
    }

    public interface AnimationAccelerateExtend {
    }

    /**
     * Holder idiom: the JVM initializes this class once, on first use, so INSTANCE is built lazily
     * and concurrent first calls see the same object.
     */
    private static class SingletonHolder {
        private static final FragmentViewFactory INSTANCE = new FragmentViewFactory();

        static FragmentViewFactory get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the proxy's result cast to the factory when the proxy handles the call, and
     * otherwise the one holder instance.
     */
    public static FragmentViewFactory getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 426623396692010L);
            if (swordProxyResult.isSupported) {
                return (FragmentViewFactory) swordProxyResult.result;
            }
        }
        return SingletonHolder.get();
    }

    /**
     * Maps accelerate.viewType() to a container class and always returns a non-null page whose
     * bundle has been set.
     */
    @Override
    public FragmentViewBase createView(@NonNull Activity activity, AnimationAccelerate accelerate, @NonNull Bundle data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(activity, accelerate, data, this, 426627691659307L);
            if (swordProxyResult.isSupported) {
                return (FragmentViewBase) swordProxyResult.result;
            }
        }
        // Starting from null lets types with no case, and a null accelerate, reach the
        // FragmentViewNormal fallback below.
        FragmentViewBase basePage = null;
        if (accelerate != null) {
            // Chooses the page container by the accelerate's view type.
            switch (accelerate.viewType()) {
                case 0: {
                    basePage = new FragmentViewPlayer3(activity);
                }
                break;
                case 1: {
                    basePage = new FragmentViewNormalAnimationFirst(activity, accelerate);
                }
                break;
                case 24: {
                    basePage = new FragmentViewAlpha(activity);
                }
                break;
                case 2: {
                    basePage = new FragmentViewHome(activity);
                }
                break;
                case 25: {
                    // This case checks data for null and defaults the flag to false: with
                    // KEY_ACCELERATE_PANLEALPHA true it builds FragmentPanelAlphaPage, otherwise
                    // FragmentViewPlayer3, the same class as type 0.
                    boolean reuseFragmentView = data != null && data.getBoolean("KEY_ACCELERATE_PANLEALPHA", false);
                    if (reuseFragmentView) {
                        basePage = new FragmentPanelAlphaPage(activity);
                    } else {
                        basePage = new FragmentViewPlayer3(activity);

                    }
                }
                break;
                case 30: {
                    basePage = new FragmentViewLocalAudioPage(activity);
                }
                break;
                case 14: {
                    basePage = new FragmentViewMVComment(activity);
                }
                break;
                case 17: {
                    basePage = new FragmentViewImmerseMV(activity);
                }
                break;
                case 9: {
                    basePage = new FragmentMiniAppMainPage(activity);
                }
                break;
                case 10: {
                    basePage = new FragmentMiniAppSubPage(activity);
                }
                break;
                case 13: {
                    // data is read here without a null check, relying on the @NonNull contract; a
                    // missing key makes Bundle.getInt return 0.
                    basePage = new FragmentMiniAppStackPage(activity, data.getInt("task_type"), data.getInt("start_type"));
                }
                break;
                case 19: {
                    basePage = new FragmentViewKtvMinimizable(activity);
                }
                break;
                case 5: {
                    basePage = new FragmentViewVideo(activity);
                }
                break;
                case 22: {
                    basePage = new FragmentViewRecFriend(activity);
                }
                break;
                case 12: {
                    basePage = new FragmentCircleSetPage(activity);
                }
                break;
                case 28: {
                    basePage = new FragmentEvvivoWebViewPage(activity);
                }
                break;
                case 29: {
                    basePage = new FragmentViewCommentDialogPage(activity);
                }
                break;
                case 21: {
                    // Bundle.getBoolean returns false for a missing key, so without
                    // key_double_bottom_view_page this type builds FragmentViewVipWeb.
                    boolean isDoubleViewPage = data.getBoolean("key_double_bottom_view_page");
                    if (isDoubleViewPage) {
                        basePage = new FragmentDoubleBottomViewPage(activity);
                    } else {
                        basePage = new FragmentViewVipWeb(activity);
                    }
                }
                break;
                case 27: {
                    // This page and types 23, 18 and the non-hidden branch of 15 also receive the
                    // accelerate and the bundle in their constructors.
                    basePage = new FragmentRingtoneHome(activity, accelerate, data);
                }
                break;
                case 16: {
                    basePage = new FragmentWelbeRexRoomPage(activity);
                }
                break;
                case 32: {
                    basePage = new FragmentViewNormalBottomUp(activity);
                }
                break;
                case 23: {
                    basePage = new FragmentViewBottomEvleNia(activity, accelerate, data);
                }
                break;
                case 18: {
                    basePage = new FragmentViewKuxWeb(activity, accelerate, data);
                }
                break;
                case 15: {
                    // With kg_felxo_web_pre_hide true, type 15 gets the plain FragmentViewNormal,
                    // the same class as the fallback, instead of FragmentViewEvleNia.
                    if (data != null && data.getBoolean("kg_felxo_web_pre_hide", false)) {
                        basePage = new FragmentViewNormal(activity);
                    } else {
                        basePage = new FragmentViewEvleNia(activity, accelerate, data);
                    }
                }
                break;
                case 31: {
                    basePage = new FragmentTransparentViewPage(activity);
                }
                break;
                // A type such as 3, which has no case, leaves basePage null.
                default:
                    break;
            }
        }
        // Covers both a null accelerate and an unmatched view type.
        if (basePage == null) {
            basePage = new FragmentViewNormal(activity);
        }
        // Runs for every page, the fallback included; pages whose constructors already took data
        // get the same bundle a second time.
        basePage.setBundle(data);
        return basePage;
    }
}
