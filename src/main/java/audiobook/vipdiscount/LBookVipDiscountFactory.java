/*
 * Binds each text view to a new discount binder stored in the view's tag, and tracks the views
 * only through weak references so the factory never keeps them alive. Each bind also posts a
 * cleanup task that later drops references whose views have been collected.
 */
package audiobook.vipdiscount;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.audiobook.vipdiscount.ILBookVipDiscountAttr;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import app.artist.CollectionUtils;
import app.timing2.TimeConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 听书优惠折扣工厂（绑定工厂）
 */


public class LBookVipDiscountFactory {

    /**
     * Guarded by its own monitor in both bind and purge.
     */
    private final ArrayList<WeakReference<View>> viewRefs = new ArrayList<>();

    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            purgeCollectedViews();
        }
    };


    public void bind( TextView textView, ILBookVipDiscountAttr attr){
        synchronized (viewRefs){

            // Binding the same view twice replaces its tagged binder but adds a second reference;
            // both stay until the view is collected.
            DiscountViewBinder binder = new DiscountViewBinder(attr);
            textView.setTag(R.id.lbook_discount_view_tag,binder);

            viewRefs.add(new WeakReference<View>(textView));

            binder.bindView(textView);

            // A pending run is dropped and the task posted again after a short delay, so a burst
            // of binds runs it once.
            ThreadUtils2.postOnMainThread(cleanupTask);
            ThreadUtils2.postDelayed(cleanupTask, TimeConstants.shortDelayMillis);

        }
    }


    // 移除已被回收的控件引用
    public void purgeCollectedViews(){
        synchronized (viewRefs){
            ArrayList<WeakReference<View>> removeRef = new ArrayList<>();
            // Example: three references with one cleared gives removeRef size 1 and leaves two.
            // Null entries are skipped and never removed.
            for(WeakReference<View> ref : viewRefs){
                if(ref != null){
                    View tmp = ref.get();
                    if(tmp == null){
                        removeRef.add(ref);
                    }
                }
            }
            if(CollectionUtils.isNotEmpty(removeRef)){
                viewRefs.removeAll(removeRef);
            }
            // Logs the removed and remaining counts only when logging is enabled.
            if(DebugLog.anyLogEnabled){
                DebugLog.logInfoWithStack("LBookVipDiscountFactory", "removeSize:" + removeRef.size() + ",activeSize:" + viewRefs.size());
            }
        }
    }



}
