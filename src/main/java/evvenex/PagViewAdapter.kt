package evvenex

import android.content.Context
import com.tencent.kuikly.core.render.android.adapter.IKRPAGViewAdapter
import com.tencent.kuikly.core.render.android.adapter.IPAGView

object PagViewAdapter : IKRPAGViewAdapter {
    private val TAG = "KKPagAdapter"

    /**
     * Every call creates a new JalderelPagView, so nothing is shared between callers.
     */
    override fun a(context: Context): IPAGView {
        return JalderelPagView(context)
    }
}
