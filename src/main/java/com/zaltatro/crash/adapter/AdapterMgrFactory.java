/*
 * Builds managers that hold lists of adapter classes and send one crash event to each of them: one
 * manager for native-crash data, one for Java crashes and one for statistics. Each dispatch call
 * takes the classes from the inherited getAdapters(), creates a fresh adapter per class with
 * newInstance() and calls its hook on the shared CrashBean, so no adapter object outlives one
 * dispatch. A failing adapter is logged and skipped without stopping the rest, and the two crash
 * managers also write the failure messages into the bean. createAdapterMgr picks a preset set of
 * statistics adapters from an integer code.
 */
package com.zaltatro.crash.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.CCrashedProcessAdapter;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;
import com.zaltatro.crash.adapter.statisticsprocess.StatisticsProcessAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import app.crash2.ZipAttachAdapter;
import app.crash2.CrashDumpAdapter;
import app.crash2.VenusGraphicsCrashHandler;
import app.crash2.SqliteCrashAdapter;

public class AdapterMgrFactory {

    /**
     * Returns a new manager on each call, so registrations made on one manager are not seen by
     * another.
     */
    public static CCrashedAdapterMgr newCCrashedAdapterMgr() {
        return new CCrashedAdapterMgr();
    }

    public static StatisticsAdapterMgr newStatisticsAdapterMgr() {
        return new StatisticsAdapterMgr();
    }

    public static JCrashedAdapterMgr newJCrashedAdapterMgr() {
        return new JCrashedAdapterMgr();
    }

    public static class CCrashedAdapterMgr extends AdapterMgr<CCrashedProcessAdapter> {
        public CCrashedAdapterMgr() {
        }

        /**
         * Runs each registered native-crash adapter, in list order, against the same bean with the
         * dump, system and memory text. newInstance() needs a no-argument constructor the caller
         * can reach; without one, the InstantiationException or IllegalAccessException branch
         * records the message and the loop moves on to the next class.
         */
        public void dispatchCCrashed(CrashBean bean, String dumpInfo, String systemInfo, String memInfo, Context context){
            ArrayList<Class<? extends CCrashedProcessAdapter>> adapters = getAdapters();

            StringBuilder exceptionStr = new StringBuilder();

            // Holds the list's monitor for the whole loop, so code that changes the list under the
            // same lock waits until dispatch ends.
            synchronized (adapters) {
                for (Class<? extends CCrashedProcessAdapter> adapterClass : adapters) {
                    try {
                        adapterClass.newInstance().onCrashed(bean,dumpInfo,systemInfo,memInfo,context);
                    } catch (InstantiationException e) {
                        DebugLog.reportException(e);
                        exceptionStr.append(e.getMessage());
                    } catch (IllegalAccessException e) {
                        DebugLog.reportException(e);
                        exceptionStr.append(e.getMessage());
                    } catch (Exception e){
                        DebugLog.reportException(e);
                        exceptionStr.append(e.getMessage());
                    }
                }
            }

            // Runs only when some adapter failed. Messages are joined with no separator, and a
            // null message still adds the text "null", so an exception without a message also
            // reaches this block.
            if(!TextUtils.isEmpty(exceptionStr)){
                bean.appendInfo("call_adapter_exception:");
                bean.setInfo(exceptionStr);
                bean.appendInfo("<br />");
            }
        }
    }

    public static class StatisticsAdapterMgr extends AdapterMgr<StatisticsProcessAdapter> {
        public StatisticsAdapterMgr() {
        }

        /**
         * Lets each statistics adapter fill fields of the bean. Failures here are only logged, and
         * nothing about them is written into the bean.
         */
        public void dispatchStatistics(CrashBean bean, Context context){
            ArrayList<Class<? extends StatisticsProcessAdapter>> adapters = getAdapters();

            synchronized (adapters) {
                for (Class<? extends StatisticsProcessAdapter> adapterClass : adapters) {
                    try {
                        adapterClass.newInstance().fillCrashBean(bean, context);
                    } catch (InstantiationException e) {
                        DebugLog.reportException(e);
                    } catch (IllegalAccessException e) {
                        DebugLog.reportException(e);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    public static class JCrashedAdapterMgr extends AdapterMgr<JCrashedProcessAdapter> {
        public JCrashedAdapterMgr() {
        }

        /**
         * Follows the same flow as dispatchCCrashed for Java crashes, passing the crashing thread
         * and throwable to each adapter's adapt().
         */
        public void dispatchJCrashed(CrashBean bean, Thread thread, Throwable tr, Context context){
            ArrayList<Class<? extends JCrashedProcessAdapter>> adapters = getAdapters();

            StringBuilder exceptionStr = new StringBuilder();

            synchronized (adapters) {
                for (Class<? extends JCrashedProcessAdapter> adapterClass : adapters) {
                    try {
                        adapterClass.newInstance().adapt(bean, thread, tr, context);
                    } catch (InstantiationException e) {
                        exceptionStr.append(e.getMessage());
                        DebugLog.reportException(e);
                    } catch (IllegalAccessException e) {
                        exceptionStr.append(e.getMessage());
                        DebugLog.reportException(e);
                    } catch (Exception e) {
                        exceptionStr.append(e.getMessage());
                        DebugLog.reportException(e);
                    }
                }
            }

            if(!TextUtils.isEmpty(exceptionStr)){
                bean.appendInfo("call_adapter_exception:");
                bean.setInfo(exceptionStr);
                bean.appendInfo("<br />");
            }
        }
    }


    public static StatisticsAdapterMgr newStatisticsAdapterMgrPlain() {
        StatisticsAdapterMgr mgr = new StatisticsAdapterMgr();

        return mgr;
    }

    /**
     * Kept only in source, so it marks the int parameter without any runtime check; the switch
     * default below is what rejects unknown codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumAdapterMgr{
    }

    /**
     * Maps a preset code to a statistics manager. Code 0 gives the SQLite, graphics and dump
     * adapters, with graphics left out when avoidGraphics is true. Code 1 gives the zip-attachment
     * and dump adapters, and code 2 gives a manager with nothing added. Any other code, such as 3,
     * throws RuntimeException instead of returning null.
     */
    public static StatisticsAdapterMgr createAdapterMgr(@EnumAdapterMgr int enumAdapterMgr, boolean avoidGraphics) {
        StatisticsAdapterMgr mgr = null;
        switch (enumAdapterMgr) {
            case 0:
                mgr = newStatisticsAdapterMgrPlain();
                mgr.addAdapter(SqliteCrashAdapter.class);
                if (!avoidGraphics){
                    mgr.addAdapter(VenusGraphicsCrashHandler.class);
                }
                mgr.addAdapter(CrashDumpAdapter.class);
                break;

            case 1:
                mgr = newStatisticsAdapterMgr();
                mgr.addAdapter(ZipAttachAdapter.class);
                mgr.addAdapter(CrashDumpAdapter.class);
                break;

            case 2:
                mgr = newStatisticsAdapterMgrPlain();
                break;

            default:
                throw new RuntimeException("no enum EnumAdapterMgr");
        }

        return mgr;
    }
}
