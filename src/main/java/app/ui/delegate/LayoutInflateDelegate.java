/*
 * Container delegate that, on attach, inflates the layout named by the innerLayout attribute
 * directly into the container. hasLayoutAttr lets a caller test for that attribute first. Both
 * methods defer to SwordProxy when it reports the call as supported.
 */
package app.ui.delegate;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaltatro.uilib.anno.DelegateAnno;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;

@DelegateAnno(targetView = "com.zaltatro.uilib.widget.layout.delegate.base.IViewGroupDelegate")
public class LayoutInflateDelegate extends ViewGroupHolder {
    public static boolean hasLayoutAttr(TypedArray typedArray) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(typedArray, null, 636458318960186L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return typedArray.hasValue(ResourceIds.innerLayout);
    }

    @Override
    public void attachContainer(ViewGroup container, TypedArray typedArray) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(container, typedArray, this, 636462613927483L).isSupported) {
            return;
        }
        // Defaults to 0 when the attribute is missing, and inflating id 0 fails with a resource
        // lookup error, so callers should check hasLayoutAttr first. Passing true attaches the
        // inflated views to the container.
        int layoutId = typedArray.getResourceId(ResourceIds.innerLayout, 0);
        LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
    }
}
