/*
 * Provides one shared exception reporter and routes every report to a sink. getInstance lazily
 * builds a LocalExceptionReporter, whose methods reduce each kind of report to a trace id, an
 * integer code and a message, then pass that triple to reportWithMessage. That method hands the
 * triple to ExceptionSenderBase.getSender(). When sand 1006 is enabled, the receiver queues it on
 * an ExceptionReportScheduler. Otherwise the sender packs it into a Bundle as command 1, which the
 * receiver's onCommand queues the same way. When SwordSwitches.switches5 is set and SwordProxy
 * reports a call supported, a method returns the proxy's result instead of running its body.
 */
package com.zaltatro.common.exceptionreport;

import android.os.Bundle;

import com.zaltatro.common.base.page.Route;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.crash.ThrowableStackAdapter;

/**
 * 异常统计管理
 */
@Route(id = 479965625, type = 3)
public class ERM {

    /**
     * The field is volatile and is written once under the class lock, so a thread that sees it
     * non-null also sees a fully built reporter.
     */
    private static volatile ERMI instance;

    private ERM() {}

    /**
     * Double-checked locking: the unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two threads that both saw null from each building a reporter. A
     * supported proxy result is returned first and is never stored.
     */
    public static ERMI getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 427220397154861L);
            if (result.isSupported) {
                return (ERMI) result.result;
            }
        }
        if (instance == null) {
            synchronized (ERM.class) {
                if (instance == null) {
                    instance = new LocalExceptionReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 异常统计接口
     */
    public interface ERMI {
        /**
         * Only these five methods lack a default, and every default below forwards to one of them,
         * so an implementation needs just these five.
         */
        void reportMessage(int traceId, String message);
        void reportStack(int traceId);
        void reportThrowable(int traceId, Throwable t);
        void reportCode(int traceId, int errorCode);
        void reportWithMessage(int traceId, int errorCode, String message);

        /*
         * The names and forms the callers report under, each the report above of the same
         * arguments: (trace) a stack, (trace, code) a code, (trace, text) a message,
         * (trace, throwable) a throwable, (trace, code, text) a code with a message.
         */
        default void report(int traceId) { reportStack(traceId); }
        default void report(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void report(int traceId, String message) { reportMessage(traceId, message); }
        default void report(int traceId, Throwable t) { reportThrowable(traceId, t); }
        default void report(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportError(int traceId) { reportStack(traceId); }
        default void reportError(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportError(int traceId, String message) { reportMessage(traceId, message); }
        default void reportError(int traceId, Throwable t) { reportThrowable(traceId, t); }
        default void reportError(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportException(int traceId, Throwable t) { reportThrowable(traceId, t); }
        default void reportException(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportEvent(int traceId) { reportStack(traceId); }
        default void reportEvent(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportWithCode(int traceId) { reportStack(traceId); }
        default void reportWithCode(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportCode(int traceId) { reportStack(traceId); }
        default void reportCodeOnly(int traceId) { reportStack(traceId); }
        default void markEvent(int traceId) { reportStack(traceId); }
        default void e(int traceId, String message) { reportMessage(traceId, message); }
        default void reportCount(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportType(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportCodeWithType(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportErrorCode(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportWithCodeAndArg(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportWithValue(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportWithValue(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportWithType(int traceId, int errorCode) { reportCode(traceId, errorCode); }
        default void reportWithType(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportDetail(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportCodeMessage(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportWithContent(int traceId, int errorCode, String message) { reportWithMessage(traceId, errorCode, message); }
        default void reportWithMessage(int traceId, String message) { reportMessage(traceId, message); }
    }

    /**
     * 异常统计实现。
     */
    static class LocalExceptionReporter implements ERMI {
        /**
         * A bare code is reported with an empty message, so it reaches the sender as (traceId,
         * errorCode, "").
         */
        @Override
        public void reportCode(int traceId, int errorCode) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(traceId, errorCode, this, 427117317938221L).isSupported) {
                return;
            }
            reportWithMessage(traceId, errorCode, "");
        }
        /**
         * Every other report in this class ends here. The sender is looked up on each call, so
         * which sink is used follows the state of sand 1006 at the time of the report.
         */
        @Override
        public void reportWithMessage(int traceId, int errorCode, String message) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(traceId, errorCode, message, this, 427130202840616L).isSupported) {
                return;
            }
            ExceptionSenderBase.getSender().send(traceId, errorCode, message);
        }
        @Override
        public void reportStack(int traceId) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(traceId, this, 427113022970924L).isSupported) {
                return;
            }
            // The new Throwable captures the caller's stack. The summary's hashCode becomes the
            // code, so reports from the same call path share one code.
            String stackSummary = ThrowableStackAdapter.buildStackSummary(new Throwable(), 1, true);
            reportWithMessage(traceId, stackSummary.hashCode(), stackSummary);
        }
        @Override
        public void reportThrowable(int traceId, Throwable t) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(traceId, t, this, 427125907872815L).isSupported) {
                return;
            }
            // The throwable is reduced to its signature string and then handled like any message,
            // so its code is the signature's hashCode.
            String message = ThrowableStackAdapter.buildSignature(t);
            reportMessage(traceId, message);
        }
        @Override
        public void reportMessage(int traceId, String message) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(traceId, message, this, 427121612905518L).isSupported) {
                return;
            }
            // A null message is reported as code 0 with an empty string. Otherwise the code is
            // message.hashCode(); for example, "ab" gives 97*31+98 = 3105.
            if (message == null) {
                reportWithMessage(traceId, 0, "");
            } else {
                reportWithMessage(traceId, message.hashCode(), message);
            }
        }
    }

    /**
     * Base for the two sinks a report can go to. Each subclass keeps one eagerly built instance,
     * and getSender picks between them on every call.
     */
    public abstract static class ExceptionSenderBase {

        public static ExceptionSenderBase getSender() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 427134497807913L);
                if (result.isSupported) {
                    return (ExceptionSenderBase) result.result;
                }
            }
            // With sand 1006 enabled, records are queued here through the receiver. Otherwise they
            // go out over sand 1006 as command 1, which the receiver's onCommand accepts. Loading
            // SandExceptionReceiver creates its instance, and with it the scheduler, the first
            // time this branch is taken.
            if (SandsDispatcher.isSandEnabled(1006)) {
                return SandExceptionReceiver.instance;
            } else {
                return SandExceptionSender.instance;
            }
        }

        abstract void send(int traceId, int errorCode, String message);

        /**
         * Casts this to ISand, which only SandExceptionReceiver implements. On the
         * SandExceptionSender instance the cast throws ClassCastException unless the proxy answers
         * first.
         */
        public ISand asSand() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 427138792775210L);
                if (result.isSupported) {
                    return (ISand) result.result;
                }
            }
            return (ISand) this;
        }

        private static class SandExceptionSender extends ExceptionSenderBase {

            static final SandExceptionSender instance = new SandExceptionSender();

            @Override
            void send(int traceId, int errorCode, String message) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(traceId, errorCode, message, this, 427216102187564L).isSupported) {
                    return;
                }
                // Keys in0, in1 and in2 carry the trace id, the code and the message. They must
                // match what onCommand reads, so a change on one side needs the same change on the
                // other.
                Bundle data = new Bundle();
                data.putInt("in0", traceId);
                data.putInt("in1", errorCode);
                data.putString("in2", message);
                SandsDispatcher.sendCommandQuietly(1006, 1, data);
            }

        }

        private static class SandExceptionReceiver extends ExceptionSenderBase implements ISand {

            static final SandExceptionReceiver instance = new SandExceptionReceiver();

            /**
             * Java runs field initializers before the constructor body, so the "= null"
             * initializer below runs first and this assignment is the value the field keeps.
             */
            SandExceptionReceiver() {
                reporter = new ExceptionReportScheduler("ExceptionReportThread");
            }

            private ExceptionReportScheduler reporter = null;

            @Override
            void send(int traceId, int errorCode, String message) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(traceId, errorCode, message, this, 427147382709804L).isSupported) {
                    return;
                }
                // Only posts an ADD instruction through enqueue. Sampling, storage and upload
                // happen later, when the scheduler handles that instruction.
                reporter.enqueue(traceId, errorCode, message);
            }

            @Override
            public void onCommand(int cmd, Bundle data) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy2Arg(cmd, data, this, 427143087742507L).isSupported) {
                    return;
                }
                // Only command 1, the one SandExceptionSender dispatches, is handled; any other
                // command is ignored. A missing key reads as 0 for the ints and null for the
                // message, and the scheduler later turns a null message into "".
                if (cmd == 1) {
                    int traceId = data.getInt("in0");
                    int errorCode = data.getInt("in1");
                    String message = data.getString("in2");
                    send(traceId, errorCode, message);
                }
            }

        }
    }
}
