/*
 * Password transformation that gives the view a wrapper around the typed text. The wrapper reports
 * the length of the source but returns the bullet U+2022 from charAt, so the field shows one dot
 * per typed character. Each method first asks SwordProxy and returns its result instead when it
 * reports isSupported.
 */
package app.passwordinput;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 掩码密码转换器
 * <p>
 * 用于隐藏密码输入，显示为圆点（•）
 */
public class MaskedPasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence inputText, View view) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inputText, view, this, 441118911532073L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }
        // 返回掩码文本（显示为圆点）
        return new MaskedText(inputText);
    }

    /**
     * 掩码文本类
     * 只显示与原文本相同长度的圆点字符，而不是原始字符
     */
    private class MaskedText implements CharSequence {
        private CharSequence mSource;

        public MaskedText(CharSequence source) {
            this.mSource = source;
        }

        /**
         * 获取指定位置的字符（总是返回圆点）
         *
         * @param index 字符位置索引
         * @return 固定返回圆点字符，不管原文是什么
         */
        @Override
        public char charAt(int index) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 441131796433964L);
                if (result.isSupported) {
                    return (Character) result.result;
                }
            }
            // 始终返回一个固定的字符作为替代符，而不是原始输入的字符
            return 0x2022; // 这是圆点字符的 Unicode 编码
        }

        /**
         * 获取当前文本长度
         *
         * @return 文本长度
         */
        @Override
        public int length() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 441136091401261L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Matching the length of the source keeps exactly one bullet for each real character.
            return mSource.length();
        }

        /**
         * 获取子序列
         *
         * @param start 起始位置
         * @param end   结束位置
         * @return 子序列
         */
        @Override
        public CharSequence subSequence(int start, int end) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(start, end, this, 441140386368558L);
                if (result.isSupported) {
                    return (CharSequence) result.result;
                }
            }
            return mSource.subSequence(start, end);
        }
    }

}
