/*
 * Supplies per-channel feature flags through CheckInterface. createChecker returns a new
 * DefaultCheckInterface on each call, and its values are fixed.
 */
package com.zaltatro.common.utils;

public class ChannelPackageChecker {

    public static CheckInterface createChecker() {
            return new DefaultCheckInterface();

    }
    /**
     * In this default, gray upgrade and automatic update checks are on, and every ad, lock-screen
     * and shortcut flag returns false.
     */
    public static class DefaultCheckInterface implements CheckInterface{

        @Override
        public boolean isGrayPackage() {
            return true;
        }

        @Override
        public boolean isNoShowAdvertiseByChannel() {
            return false;
        }

        @Override
        public boolean isNoShowLockScreenByChannel() {
            return false;
        }

        @Override
        public boolean isHuaweiLockScreenChannel() {
            return false;
        }

        @Override
        public boolean isMiuiLockScreenChannel() {
            return false;
        }

        @Override
        public boolean isNoShowKtvMainAdsByChannel() {
            return false;
        }

        @Override
        public boolean isNotShortCutPackage() {
            return false;
        }

        @Override
        public boolean doAutoCheckUpdate() {
            return true;
        }
    }

    public interface CheckInterface {
        boolean isGrayPackage();//是否提供灰度升级的渠道

        boolean isNoShowAdvertiseByChannel();

        boolean isNoShowLockScreenByChannel();

        boolean isHuaweiLockScreenChannel();

        boolean isMiuiLockScreenChannel();

        boolean isNoShowKtvMainAdsByChannel();

        /**
         * 不支持一个 长按桌面图标的渠道
         */
        boolean isNotShortCutPackage();

        /**
         * This is true in the default checker, so update checks run unless another implementation
         * returns false.
         */
        boolean doAutoCheckUpdate();
    }

}
