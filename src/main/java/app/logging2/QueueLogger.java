package app.logging2;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.helpers.SubstituteLogger;

/**
 * Logging calls only build a LogEvent and add it to the given queue; nothing is formatted or
 * written here. If the queue rejects add, as a full capacity-bounded queue does, the exception
 * reaches the caller of the log method.
 */
public class QueueLogger implements Logger {
    SubstituteLogger source;
    // 日志来源（自定义实体类型）
    String name;
    // 日志器名称
    Queue<LogEvent> queue;

    public QueueLogger(SubstituteLogger source, Queue<LogEvent> queue) {
        super();
        this.source = source;
        // The name is read once here, so later changes to the source's name are not seen. A null
        // source throws NullPointerException.
        this.name = source.getName();
        this.queue = queue;
    }

    /**
     * 核心事件入队逻辑
     */
    private void enqueueEvent(Level level, Marker marker, String message, Object[] args, Throwable throwable) {
        // 1. 创建日志事件
        LogEvent event = new LogEvent();
        // 2. 填充元数据
        event.setTimestamp(System.currentTimeMillis());
        // Unix时间戳（毫秒）
        event.setLevel(level);
        event.setSource(this.source);
        event.setLoggerName(this.name);
        event.setMarker(marker);
        // 3. 消息与线程
        event.setMessage(message);
        // Taken on the calling thread, so the event names the thread that logged, not the one that
        // later drains the queue.
        event.setThreadName(Thread.currentThread().getName());
        // 4. 关联上下文数据
        event.setArgs(args);
        event.setThrowable(throwable);
        // 5. 入队
        this.queue.add(event);
    }

    /**
     * 重载方法：无参数日志
     */
    private void enqueueWithoutArgs(Level level, Marker marker, String message, Throwable throwable) {
        this.enqueueEvent(level, marker, message, null, throwable);
    }

    /**
     * One argument: a Throwable is the event's throwable, anything else its one argument.
     */
    private void enqueueOneArg(Level level, Marker marker, String message, Object arg1) {
        if (arg1 instanceof Throwable) {
            this.enqueueEvent(level, marker, message, null, (Throwable) arg1);
        } else {
            this.enqueueEvent(level, marker, message, new Object[]{arg1}, null);
        }
    }

    /**
     * Two arguments: a trailing Throwable is the event's throwable.
     */
    private void enqueueTwoArgs(Level level, Marker marker, String message, Object arg1, Object arg2) {
        if (arg2 instanceof Throwable) {
            this.enqueueEvent(level, marker, message, new Object[]{arg1}, (Throwable) arg2);
        } else {
            this.enqueueEvent(level, marker, message, new Object[]{arg1, arg2}, null);
        }
    }

    /**
     * Argument array: a trailing Throwable is taken off the array and becomes the event's throwable.
     */
    private void enqueueArgArray(Level level, Marker marker, String message, Object[] args) {
        Throwable throwableCandidate = MessageFormatter.getThrowableCandidate(args);
        if (throwableCandidate != null) {
            this.enqueueEvent(level, marker, message, MessageFormatter.trimmedCopy(args), throwableCandidate);
        } else {
            this.enqueueEvent(level, marker, message, args, null);
        }
    }

    @Override
    /**
     * 跟踪日志实现
     */
    public void trace(String message) {
       this.enqueueWithoutArgs(Level.TRACE, null, message, null);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void warn(String message) {
        enqueueWithoutArgs(Level.WARN, null, message, null);
    }

    // The other Logger methods, as slf4j's EventRecodingLogger records them: every level is enabled
    // and each call only queues an event.
    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void trace(String format, Object arg) {
        enqueueOneArg(Level.TRACE, null, format, arg);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.TRACE, null, format, arg1, arg2);
    }

    @Override
    public void trace(String format, Object... arguments) {
        enqueueArgArray(Level.TRACE, null, format, arguments);
    }

    @Override
    public void trace(String msg, Throwable t) {
        enqueueWithoutArgs(Level.TRACE, null, msg, t);
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        return true;
    }

    @Override
    public void trace(Marker marker, String msg) {
        enqueueWithoutArgs(Level.TRACE, marker, msg, null);
    }

    @Override
    public void trace(Marker marker, String format, Object arg) {
        enqueueOneArg(Level.TRACE, marker, format, arg);
    }

    @Override
    public void trace(Marker marker, String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.TRACE, marker, format, arg1, arg2);
    }

    @Override
    public void trace(Marker marker, String format, Object... arguments) {
        enqueueArgArray(Level.TRACE, marker, format, arguments);
    }

    @Override
    public void trace(Marker marker, String msg, Throwable t) {
        enqueueWithoutArgs(Level.TRACE, marker, msg, t);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debug(String message) {
        enqueueWithoutArgs(Level.DEBUG, null, message, null);
    }

    @Override
    public void debug(String format, Object arg) {
        enqueueOneArg(Level.DEBUG, null, format, arg);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.DEBUG, null, format, arg1, arg2);
    }

    @Override
    public void debug(String format, Object... arguments) {
        enqueueArgArray(Level.DEBUG, null, format, arguments);
    }

    @Override
    public void debug(String msg, Throwable t) {
        enqueueWithoutArgs(Level.DEBUG, null, msg, t);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        return true;
    }

    @Override
    public void debug(Marker marker, String msg) {
        enqueueWithoutArgs(Level.DEBUG, marker, msg, null);
    }

    @Override
    public void debug(Marker marker, String format, Object arg) {
        enqueueOneArg(Level.DEBUG, marker, format, arg);
    }

    @Override
    public void debug(Marker marker, String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.DEBUG, marker, format, arg1, arg2);
    }

    @Override
    public void debug(Marker marker, String format, Object... arguments) {
        enqueueArgArray(Level.DEBUG, marker, format, arguments);
    }

    @Override
    public void debug(Marker marker, String msg, Throwable t) {
        enqueueWithoutArgs(Level.DEBUG, marker, msg, t);
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void info(String message) {
        enqueueWithoutArgs(Level.INFO, null, message, null);
    }

    @Override
    public void info(String format, Object arg) {
        enqueueOneArg(Level.INFO, null, format, arg);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.INFO, null, format, arg1, arg2);
    }

    @Override
    public void info(String format, Object... arguments) {
        enqueueArgArray(Level.INFO, null, format, arguments);
    }

    @Override
    public void info(String msg, Throwable t) {
        enqueueWithoutArgs(Level.INFO, null, msg, t);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return true;
    }

    @Override
    public void info(Marker marker, String msg) {
        enqueueWithoutArgs(Level.INFO, marker, msg, null);
    }

    @Override
    public void info(Marker marker, String format, Object arg) {
        enqueueOneArg(Level.INFO, marker, format, arg);
    }

    @Override
    public void info(Marker marker, String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.INFO, marker, format, arg1, arg2);
    }

    @Override
    public void info(Marker marker, String format, Object... arguments) {
        enqueueArgArray(Level.INFO, marker, format, arguments);
    }

    @Override
    public void info(Marker marker, String msg, Throwable t) {
        enqueueWithoutArgs(Level.INFO, marker, msg, t);
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void warn(String format, Object arg) {
        enqueueOneArg(Level.WARN, null, format, arg);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.WARN, null, format, arg1, arg2);
    }

    @Override
    public void warn(String format, Object... arguments) {
        enqueueArgArray(Level.WARN, null, format, arguments);
    }

    @Override
    public void warn(String msg, Throwable t) {
        enqueueWithoutArgs(Level.WARN, null, msg, t);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return true;
    }

    @Override
    public void warn(Marker marker, String msg) {
        enqueueWithoutArgs(Level.WARN, marker, msg, null);
    }

    @Override
    public void warn(Marker marker, String format, Object arg) {
        enqueueOneArg(Level.WARN, marker, format, arg);
    }

    @Override
    public void warn(Marker marker, String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.WARN, marker, format, arg1, arg2);
    }

    @Override
    public void warn(Marker marker, String format, Object... arguments) {
        enqueueArgArray(Level.WARN, marker, format, arguments);
    }

    @Override
    public void warn(Marker marker, String msg, Throwable t) {
        enqueueWithoutArgs(Level.WARN, marker, msg, t);
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void error(String message) {
        enqueueWithoutArgs(Level.ERROR, null, message, null);
    }

    @Override
    public void error(String format, Object arg) {
        enqueueOneArg(Level.ERROR, null, format, arg);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.ERROR, null, format, arg1, arg2);
    }

    @Override
    public void error(String format, Object... arguments) {
        enqueueArgArray(Level.ERROR, null, format, arguments);
    }

    @Override
    public void error(String msg, Throwable t) {
        enqueueWithoutArgs(Level.ERROR, null, msg, t);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return true;
    }

    @Override
    public void error(Marker marker, String msg) {
        enqueueWithoutArgs(Level.ERROR, marker, msg, null);
    }

    @Override
    public void error(Marker marker, String format, Object arg) {
        enqueueOneArg(Level.ERROR, marker, format, arg);
    }

    @Override
    public void error(Marker marker, String format, Object arg1, Object arg2) {
        enqueueTwoArgs(Level.ERROR, marker, format, arg1, arg2);
    }

    @Override
    public void error(Marker marker, String format, Object... arguments) {
        enqueueArgArray(Level.ERROR, marker, format, arguments);
    }

    @Override
    public void error(Marker marker, String msg, Throwable t) {
        enqueueWithoutArgs(Level.ERROR, marker, msg, t);
    }
}
