/*
 * Holds two short-video plugin entry points, InAppPlay for playback and Record for recording, and
 * each is a lazily created process-wide instance. Every method first hands the call to SwordProxy
 * when switches4 is set, and returns the proxy's result when the proxy reports the call as
 * supported; otherwise the local logic runs. In both classes, initPluginApp finds the plugin's
 * application class by name and calls its static getInstance through reflection. InAppPlay also
 * names its Plugin and builds the ApmReporter that its success and failure hooks receive. Record
 * keeps a source value that callers set, and checks the downloader blacklist.
 */
package com.zaltatro.shortvideo;

import app.apm5.ApmReporter;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.shortvideo.play.ISvPlayPluginApp;
import com.zaltatro.shortvideo.record.ISvRecordPluginApp;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

import javax.annotation.Nonnull;

import patch.PluginDownloader;

import net.jaltador.small.Plugin;

public class SvModule {
    /**
     * Playback plugin holder, typed to ISvPlayPluginApp through AbsInAppSvPlugin.
     */
    public static class InAppPlay extends AbsInAppSvPlugin<ISvPlayPluginApp> {

        private static InAppPlay sPlay;

        public static InAppPlay getInstance() {
            if (SwordSwitches.switches4 != null) {
                // A null receiver is passed because this is a static method; if the proxy does not
                // support the call, creation falls through to the lazy path below.
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309392264136739L);
                if (proxyResult.isSupported) {
                    return (InAppPlay) proxyResult.result;
                }
            }
            if (sPlay == null) {
                synchronized (InAppPlay.class) {
                    // Checked again under the class lock so that two threads which both saw null
                    // create only one instance.
                    if (sPlay == null) {
                        sPlay = new InAppPlay();
                    }
                }
            }
            return sPlay;
        }

        @Nonnull
        @Override
        public Plugin getPlugin() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309400854071333L);
                if (proxyResult.isSupported) {
                    return (Plugin) proxyResult.result;
                }
            }
            return Plugin.ANDROIDSHORTVIDEOPLAY;
        }

        @Override
        public void onApmSuccess(@Nonnull ApmReporter reporter) {
            if (SwordSwitches.switches4 != null) {
                // Outside the proxy these hooks do nothing with the reporter, and with switches4
                // null the call does nothing at all.
                SwordProxy.proxy1Arg(reporter, this, 309413738973728L);
            }
        }

        @Override
        public void onApmFailed(@Nonnull ApmReporter reporter) {
            if (SwordSwitches.switches4 != null) {
                SwordProxy.proxy1Arg(reporter, this, 309409444005927L);
            }
        }

        @Override
        public ISvPlayPluginApp initPluginApp() throws Throwable {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309396559104036L);
                if (proxyResult.isSupported) {
                    return (ISvPlayPluginApp) proxyResult.result;
                }
            }
            // Reflection failures such as ClassNotFoundException, NoSuchMethodException,
            // InvocationTargetException, or a ClassCastException on the result, are not caught
            // here and reach the caller through the throws clause.
            Class<?> clz = Class.forName("com.zaltatro.shortvideoplay.app.SvPlayApplication");
            Method method = clz.getMethod("getInstance");
            // A null target means getInstance must be static on that class; if it were an instance
            // method, invoke would throw NullPointerException.
            return (ISvPlayPluginApp) method.invoke(null);
        }

        @Nonnull
        @Override
        public ApmReporter onInitApm() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309405149038630L);
                if (proxyResult.isSupported) {
                    return (ApmReporter) proxyResult.result;
                }
            }
            // Builds a new reporter tagged S8 on every call instead of reusing one.
            return new ApmReporter(ApmDataEnum.S8);
        }
    }

    /**
     * Recording plugin holder; unlike InAppPlay it extends AbsSvPlugin and does not build an APM
     * reporter here.
     */
    public static class Record extends AbsSvPlugin<ISvRecordPluginApp> {

        private static Record sRecord;

        public static Record getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 311054416504870L);
                if (proxyResult.isSupported) {
                    return (Record) proxyResult.result;
                }
            }
            if (sRecord == null) {
                synchronized (Record.class) {
                    if (sRecord == null) {
                        sRecord = new Record();
                    }
                }
            }
            return sRecord;
        }


        // 录制模块来源，默认为0
        private int mRecordComeFrom = 0;

        /**
         * 获取录制模块来源
         */
        public int getRecordComeFrom() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311050121537573L);
                if (proxyResult.isSupported) {
                    // The proxied value is unboxed from Integer, so a null result would throw
                    // NullPointerException.
                    return (Integer) proxyResult.result;
                }
            }
            return mRecordComeFrom;
        }

        /**
         * 设置录制模块来源
         */
        public void setRecordComeFrom(int recordComeFrom) {
            // When the proxy supports the call it replaces the assignment entirely, so
            // mRecordComeFrom keeps its old value.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recordComeFrom, this, 311045826570276L).isSupported) {
                return;
            }
            mRecordComeFrom = recordComeFrom;
        }

        @Override
        public boolean isInBlackList() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311058711472167L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            // Asks PluginDownloader whether the recording plugin id is blacklisted.
            return PluginDownloader.isInBlackList(Plugin.ANDROIDSHORTVIDEORECORD);
        }

        @Override
        public ISvRecordPluginApp initPluginApp() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311063006439968L);
                if (proxyResult.isSupported) {
                    return (ISvRecordPluginApp) proxyResult.result;
                }
            }
            // Unlike InAppPlay, checked and runtime exceptions from the lookup are caught and
            // printed and the method returns null, so callers must handle a null app; Errors still
            // propagate.
            try {
                Class<?> clz = Class.forName("com.zaltatro.shortvideorecord.app.SvRecordApplication");
                Method method = clz.getMethod("getInstance");
                return (ISvRecordPluginApp) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
