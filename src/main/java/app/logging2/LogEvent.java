/*
 * Mutable holder for one log record that QueueLogger fills field by field before queueing it:
 * level, marker, logger name, source, thread name, message, arguments, millisecond timestamp and
 * throwable. The fields are package-private, so classes in this package can read them directly;
 * only the source has a public getter here.
 */
package app.logging2;

import org.slf4j.Marker;
import org.slf4j.event.LoggingEvent;

import app.logging.EventSource;

/**
 * 日志事件实体类，实现SLF4J标准LoggingEvent
 * <p>
 * 封装日志记录的核心数据，包括：
 * - 日志元数据（级别、时间戳、消息等）
 * - 上下文信息（线程、日志器名称等）
 * - 错误信息（异常堆栈）
 * - 关联标记和动态参数
 */
public class LogEvent implements LoggingEvent {
    BatchPhase level;               // 日志级别
    Marker marker;                  // 关联的标记（可为null）
    String loggerName;              // 日志器名称
    EventSource source;             // 自定义日志来源
    String threadName;              // 记录日志的线程名称
    String message;                 // 日志消息
    /**
     * QueueLogger's argument-free calls leave this null.
     */
    Object[] args;                  // 关联的动态参数数组
    /**
     * QueueLogger sets this from System.currentTimeMillis when the event is built, not when it is
     * consumed.
     */
    long timestamp;                 // 事件时间戳（毫秒）
    Throwable throwable;            // 关联的异常对象（可为null）

    public EventSource getSource() {
        return source;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setLevel(BatchPhase level) {
        this.level = level;
    }

    public void setSource(EventSource source) {
        this.source = source;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
