/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so repeated lookups of an
 * id skip findViewById. The static factories and the instance methods, apart from the constructor,
 * each first call SwordProxy when SwordSwitches.switches3 is non-null and return its result if it
 * reports support. Otherwise the local code runs.
 */
package ui.holder2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SparseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;

    private Context context;

    /**
     * Holds the same view passed to the superclass constructor.
     */
    private View itemView;

    public SparseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.itemView = view;
        this.viewCache = new SparseArray<>();
    }

    public static SparseViewHolder wrap(Context context, View view) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(context, view, null, 224394861618205L);
            if (swordProxyResult.isSupported) {
                return (SparseViewHolder) swordProxyResult.result;
            }
        }
        return new SparseViewHolder(context, view);
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches item views itself. The
     * parent only supplies layout params.
     */
    public static SparseViewHolder inflate(Context context, ViewGroup viewGroup, @IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(context, viewGroup, Integer.valueOf(i), null, 224399156585502L);
            if (swordProxyResult.isSupported) {
                return (SparseViewHolder) swordProxyResult.result;
            }
        }
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup, false);
        return new SparseViewHolder(context, inflate);
    }


    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 224416336455194L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        return this.itemView;
    }

    /**
     * A null lookup is still stored, but get returns null for it, so a missing id is searched
     * again on every call. The unchecked cast fails at the caller if T does not match the view.
     */
    public <T extends View> T findView(int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 224412041487897L);
            if (swordProxyResult.isSupported) {
                return (T) swordProxyResult.result;
            }
        }
        T t = (T) this.viewCache.get(i);
        if (t == null) {
            t = (T) this.itemView.findViewById(i);
            this.viewCache.put(i, t);
        }
        return t;
    }

    /**
     * The id must name a TextView. It returns this so calls can be chained.
     */
    public SparseViewHolder setText(int i, String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(i, str, this, 224420631422491L);
            if (swordProxyResult.isSupported) {
                return (SparseViewHolder) swordProxyResult.result;
            }
        }
        ((TextView) findView(i)).setText(str);
        return this;
    }

}
