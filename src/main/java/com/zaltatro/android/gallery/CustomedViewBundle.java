/*
 * Inflates a layout chosen by the subclass into a FrameLayout parent and attaches one shared click
 * listener to the listed child IDs. The subclass supplies the layout, the IDs, the listener and
 * optional layout params. The public callBack, when set, gets the view after inflation and before
 * it is added.
 */
package com.zaltatro.android.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class CustomedViewBundle {
    public abstract int getLayoutId();
    public abstract int[] getClickableIds();
    public abstract View.OnClickListener getClickListener();
    public abstract FrameLayout.LayoutParams getLayoutParams();
    public CallBack callBack;

    public void attach(Context context,FrameLayout parentView){
        // When the switch is set and the proxy reports the call as supported, attach returns
        // before inflating anything.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, parentView, this, 583024631570481L).isSupported) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout params here and the view is
        // added explicitly below.
        View view = layoutInflater.inflate(getLayoutId(),parentView,false);
        if (null!=callBack){
            callBack.onViewCreated(view);
        }
        // Null params make addView use the parent's defaults; getLayoutParams is called twice, so
        // it should return the same value both times.
        if (null==getLayoutParams()){
            parentView.addView(view);
        }else{
            parentView.addView(view,getLayoutParams());
        }
        int[] clickableIds = getClickableIds();
        // getClickableIds must not return null or the loop throws; IDs missing from the inflated
        // view are skipped.
        for (int id : clickableIds) {
            if(null!=view.findViewById(id)){
                view.findViewById(id).setOnClickListener(getClickListener());
            }
        }
    }

    public interface CallBack{
        void onViewCreated(View view);
    }

}
