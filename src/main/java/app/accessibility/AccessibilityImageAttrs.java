/*
 * Holds accessibility attributes read from an image view's XML: an image name, a remark, a
 * need-speak flag, the raw contentDescription attribute, and the resource id of android:src.
 * loadAttributes must run first; until then the getters return field defaults. It reads the custom
 * styleable set, then the src resource id through readSrcResId. Every method first consults
 * SwordProxy and either returns its result or skips its body when the proxy reports support.
 */
package app.accessibility;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 图片/图标无障碍相关属性
 */
public class AccessibilityImageAttrs {
    /**
     * Taken straight from the attribute set under the res-auto namespace, not through the typed
     * array; it stays null when attrs is null or the attribute is absent.
     */
    String contentDescription;
    public String imgName;
    int resId;
    public String remark;
    boolean needSpeak;

    public String getContentDescription() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 531098476187703L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.contentDescription;
    }

    public String getRemark() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 531085591285812L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.remark;
    }

    public int getResId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 531089886253109L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.resId;
    }

    public int readSrcResId(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attrs, this, 531077001351218L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // There are two distinct "absent" values: 0 when attrs is null, and -1 when attrs exists
        // but android:src is missing or is not a resource reference.
        return attrs != null ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1) : 0;
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        // The body runs only when the switch is null or the proxy reports the call as unsupported.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(context, attrs, this, 531072706383921L).isSupported) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccessibilityImageView);
            if (typedArray != null) {
                this.imgName = typedArray.getString(R.styleable.AccessibilityImageView_img_name);
                this.remark = typedArray.getString(R.styleable.AccessibilityImageView_remark);
                // Defaults to true, so an image is spoken unless the layout sets need_speak to
                // false.
                this.needSpeak = typedArray.getBoolean(R.styleable.AccessibilityImageView_need_speak, true);
                if (attrs != null) {
                    this.contentDescription = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "contentDescription");
                }
                // Recycling must follow the last typed-array read; reading after recycle is not
                // allowed.
                typedArray.recycle();
            }
            // Runs even when the typed array is null, so resId is set whenever the proxy does not
            // intercept.
            this.resId = readSrcResId(attrs);
        }
    }

    public boolean isNeedSpeak() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 531094181220406L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.needSpeak;
    }

    public void setRemark(String remark) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(remark, this, 531081296318515L).isSupported) {
            this.remark = remark;
        }
    }
}
