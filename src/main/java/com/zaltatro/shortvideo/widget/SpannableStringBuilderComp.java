/*
 * SpannableStringBuilder whose append overloads return this type for chaining, plus an overload
 * that applies several spans to one appended piece of text. The two overridden appends call the
 * superclass and return this. The varargs form measures the length before and after appending and
 * sets each span over exactly that range with the shared flags.
 */
package com.zaltatro.shortvideo.widget;

import android.text.SpannableStringBuilder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * append 返回自身类型，并支持一次给追加的文本设置多个 span
 */

public class SpannableStringBuilderComp extends SpannableStringBuilder {

    @Override
    public SpannableStringBuilderComp append(CharSequence text) {
        if(SwordSwitches.switches4!=null){
            SwordProxyResult spcompProxyResult = SwordProxy.proxy1Arg(text, this, 310796718463522L);
            if (spcompProxyResult.isSupported) {
                return (SpannableStringBuilderComp) spcompProxyResult.result;
            }
        }

        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilderComp append(CharSequence text, Object what, int flags) {
        if(SwordSwitches.switches4!=null){
            SwordProxyResult spcompProxyResult = SwordProxy.proxy3Arg(text, what, flags, this, 310801013430819L);
            if (spcompProxyResult.isSupported) {
                return (SpannableStringBuilderComp) spcompProxyResult.result;
            }
        }

        super.append(text, what, flags);
        return this;
    }

    public SpannableStringBuilderComp append(CharSequence sequence, int flags, Object... spans) {
        if(SwordSwitches.switches4!=null){
            SwordProxyResult spcompProxyResult = SwordProxy.proxy3Arg(sequence, flags, spans, this, 310805308398116L);
            if (spcompProxyResult.isSupported) {
                return (SpannableStringBuilderComp) spcompProxyResult.result;
            }
        }

        // Example: on "ab", appending "cd" with two spans places both on the range 2 to 4. A null
        // spans array just appends. An empty sequence makes start equal end, and
        // SpannableStringBuilder rejects zero-length spans with SPAN_EXCLUSIVE_EXCLUSIVE flags.
        int start = length();
        append(sequence);
        int end = length();
        if (spans != null) {
            for (Object span : spans) {
                setSpan(span, start, end, flags);
            }
        }
        return this;
    }
}
