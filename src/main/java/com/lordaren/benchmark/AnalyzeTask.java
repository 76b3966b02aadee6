package com.lordaren.benchmark;

import android.content.Context;
import android.os.AsyncTask;

/**
 * One device analysis started by BenchMarkManager.analyze. A valid cached info is published
 * again without being re-written; otherwise the Tencent tables are searched, the simple
 * CPU/memory/screen analysis is the fallback, and the result is published and cached.
 */
class AnalyzeTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... params) {
        Context context = params != null && params.length > 0 ? params[0] : null;
        BenchMarkManager manager = BenchMarkManager.getInstance();
        BenchMarkInfo cached = manager.loadFromCache();
        if (cached != null) {
            manager.updateBenchMarkInfo(cached, true);
            return null;
        }
        BenchMarkInfo info = null;
        if (context != null) {
            info = new BenchMarkSrcTencent().analyze(context);
        }
        if (info == null || !info.isValid()) {
            info = new BenchMarkSrcSimple().analyze(context);
        }
        manager.updateBenchMarkInfo(info, false);
        return null;
    }
}
