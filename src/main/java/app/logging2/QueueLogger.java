/*
 * SLF4J Logger that records instead of writing. Each log call builds a LogEvent with the current
 * time, the call's level, this logger's source and name, and the calling thread. It then adds the
 * event to a queue supplied by the caller.
 */
package app.logging2;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.Marker;

import app.logging.EventSource;

public class QueueLogger implements Logger {
    EventSource source;
    // 日志来源（自定义实体类型）
    String name;
    // 日志器名称
    Queue<LogEvent> queue;

    public QueueLogger(EventSource source, Queue<LogEvent> queue) {
        super();
        this.source = source;
        // The name is read once here, so source must be non-null, and later changes to the
        // source's name are not seen.
        this.name = source.getName();
        this.queue = queue;
    }

    /**
     * 核心事件入队逻辑
     */
    private void enqueueEvent(BatchPhase level, Marker marker, String message, Object[] args, Throwable throwable) {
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
        event.setThreadName(Thread.currentThread().getName());
        // 4. 关联上下文数据
        event.setArgs(args);
        // The event goes in through Queue.add, which throws IllegalStateException when a
        // capacity-limited queue is full; thread behaviour depends on the queue implementation
        // passed in.
        event.setThrowable(throwable);
        // 5. 入队
        this.queue.add(event);
    }

    /**
     * 重载方法：无参数日志
     */
    private void enqueueWithoutArgs(BatchPhase level, Marker marker, String message, Throwable throwable) {
        this.enqueueEvent(level, marker, message, null, throwable);
    }

    @Override
    /**
     * 跟踪日志实现
     */
    public void trace(String message) {
       // Trace and warn entries carry no arguments, throwable or marker.
       this.enqueueWithoutArgs(BatchPhase.TRACE, null, message, null);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void warn(String message) {
        enqueueWithoutArgs(BatchPhase.WARN, null, message, null);
    }
}
