/*
 * Records which component first started in the current process and reports the most recent such
 * component across the foreground and support processes. onServiceStart and onComponentStart both
 * feed recordComponent, which keeps only the first loadable non-ContentProvider class in the
 * static liveItem. getOriginComponent asks once per instance, and only when the service bridge is
 * connected, for SyncRunnable to be run through PierceCallerClient. SyncRunnable publishes
 * liveItem into a shared global slot for its process type. getOriginComponent then reads both
 * slots, falls back to the local liveItem for its own process, and returns the newer component
 * name.
 */
package com.zaltatro.common.datacollect;

import android.content.ContentProvider;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.context2.AppState;
import app.user.GlobalVariableAccess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AutoStartOriginTracer {

    private static final AutoStartOriginTracer INSTANCE = new AutoStartOriginTracer();

    private boolean syncStarted;

    /**
     * Static, so there is one record per process; nothing in this class clears it once set.
     */
    static Item liveItem;

    public static AutoStartOriginTracer getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 429947701428776L);
            if (result.isSupported) {
                return (AutoStartOriginTracer) result.result;
            }
        }
        return INSTANCE;
    }

    public void onServiceStart(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 429951996396073L).isSupported) {
            return;
        }
        recordComponent(name);
    }

    public void onComponentStart(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 429956291363370L).isSupported) {
            return;
        }
        recordComponent(name);
    }

    private void recordComponent(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 429960586330667L).isSupported) {
            return;
        }
        try {
            // The first recorded component wins; later starts in the same process are ignored.
            if (liveItem != null) {
                return;
            }

            // A name that cannot be loaded throws here and is caught below, so nothing is recorded
            // for it.
            Class<?> aCls = Class.forName(name);
            // ContentProvider subclasses never become the origin component.
            if (ContentProvider.class.isAssignableFrom(aCls)) {
                return;
            }

            Log.d("AutoStartOrigin", "startComponent: " + name);

            Item item = new Item();
            item.time = System.currentTimeMillis();
            item.componentName = name;
            liveItem = item;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getOriginComponent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 429964881297964L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // syncStarted limits the remote sync request to once per tracer instance; if the bridge is
        // not yet connected, a later call tries again.
        if (!syncStarted && ServiceBridge.isConnected()) {
            DebugLog.logDebugPair("AutoStartOrigin", "start SyncRunnable.run");
            PierceCallerClient.invokeRunnableRemotely(new SyncRunnable());
            syncStarted = true;
        }


        // Slot 1011 is written by SyncRunnable in the foreground process and slot 1012 in the
        // support process; a slot still empty here is filled from liveItem when this is that
        // process.
        Item foreItem = (Item) GlobalVariableAccess.getInstance().getParcelable(1011);
        if (foreItem == null && AppState.isForeProcess()) {
            foreItem = liveItem;
        }

        Item supportItem = (Item) GlobalVariableAccess.getInstance().getParcelable(1012);
        if (supportItem == null && AppState.isSupportProcess()) {
            supportItem = liveItem;
        }

        //choose the newer one
        if (foreItem == null || (supportItem != null && supportItem.time > foreItem.time)) {
            // Support wins only when strictly newer: with fore time 100 and support time 200 the
            // support item is chosen, with equal times the foreground one is kept, and a missing
            // foreground item always yields the support item, even if it is null.
            foreItem = supportItem;
        }


        // When neither process recorded anything, the sentinel "EMPTY" is returned rather than
        // null.
        return foreItem != null ? foreItem.componentName : "EMPTY";
    }

    public static class SyncRunnable implements Runnable {

        @Override
        public void run() {
            // Writes the liveItem of whichever process runs this, possibly null, into that
            // process's slot; other process types write nothing.
            if (AppState.isForeProcess()) {
                DebugLog.logDebugPair("AutoStartOrigin", "fore process SyncRunnable.run");
                GlobalVariableAccess.getInstance().setParcelable(1011, liveItem);
            } else if (AppState.isSupportProcess()) {
                DebugLog.logDebugPair("AutoStartOrigin", "support process SyncRunnable.run");
                GlobalVariableAccess.getInstance().setParcelable(1012, liveItem);
            }
        }
    }


    private static class Item implements Parcelable {
        public long time;
        public String componentName;

        public Item() {

        }

        public Item(Parcel in) {
            this.time = in.readLong();
            this.componentName = in.readString();
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 436355792729644L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 436360087696941L).isSupported) {
                return;
            }
            // Field order must match Item(Parcel): time first, then componentName.
            dest.writeLong(this.time);
            dest.writeString(this.componentName);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 429045758282798L);
                    if (result.isSupported) {
                        return (Item) result.result;
                    }
                }
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 429050053250095L);
                    if (result.isSupported) {
                        return (Item[]) result.result;
                    }
                }
                return new Item[size];
            }
        };
    }

}
