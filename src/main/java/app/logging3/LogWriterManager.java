/*
 * Hands out one log writer per name, creating writers lazily from the module entries in the log
 * file config and caching them in a concurrent map. getWriter resolves a name first by exact
 * module match, then by the text before its first underscore, and otherwise falls back to a shared
 * writer that does nothing. Every result, including the do-nothing writer, is cached under the
 * requested name. Each real writer gets its own limiter bound to the manager's handler. Once
 * releaseAll runs, the closed flag makes getWriter return the do-nothing writer and flushWriter
 * return at once.
 */
package app.logging3;

import android.os.Handler;
import android.text.TextUtils;

import app.log4.WriterCallLimiter;
import com.zaltatro.alog.config.IALogConfig;
import com.zaltatro.alog.config.bean.LogFileConfig;
import com.zaltatro.alog.writer.IALogWriter;
import process2.ProcessNameUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogWriterManager {

    /**
     * Returned for empty names, for names with no matching module and after close; its methods do
     * nothing except shouldLog, which answers true.
     */
    public static final IALogWriter NO_OP_WRITER = new NoOpLogWriter();

    public static final class NoOpLogWriter implements IALogWriter {

        @Override
        public void write(int ttype, String tag, String log) {

        }

        @Override
        public boolean shouldLog(String tag) {
            return true;
        }

        @Override
        public void flush() {

        }

        @Override
        public void release() {
        }
    }

    /**
     * Keys are requested writer names, so an alias such as "net_A" and its module name "net" can
     * map to the same writer instance.
     */
    private final Map<String, IALogWriter> writers = new ConcurrentHashMap<>();
    private final IALogConfig config;
    /**
     * Volatile so the lock-free checks at the top of getWriter and flushWriter see the write made
     * by releaseAll without taking the lock.
     */
    private volatile boolean closed;
    private final Handler handler;

    public LogWriterManager(IALogConfig config, Handler handler) {
        this.config = config;
        this.handler = handler;
    }

    // 只有在getWriter时才会create并添加到writers map中
    private IALogWriter createWriter(LogFileConfig.LogFileModule module) {
        if (module == null) {
            return NO_OP_WRITER;
        }
        String moduleName = module.getModuleName();

        // For example, module "net" in a process whose short name is "main" gives the file name
        // prefix "net_main".
        String nameprefix = moduleName + "_" + ProcessNameUtils.getShortProcessName(config.getContext());

        // The limiter and the writer refer to each other, so the limiter is built first and passed
        // into the writer, and only then given the writer through setup.
        WriterCallLimiter limiter = new WriterCallLimiter(handler, module);

        XlogWriter writer = new XlogWriter(buildLogDir(moduleName),
                moduleName,
                nameprefix, module.getMaxAliveTime(),
                module.getMaxFileSize(), module.getMaxCacheDays(), limiter);

        limiter.setup(moduleName, writer);

        return writer;
    }

    private LogFileConfig.LogFileModule findModuleByPrefix(String prefix) {
        //如果packageName_A这样的，则to packageName
        int index = prefix.indexOf("_");
        LogFileConfig.LogFileModule logFileModule = null;
        if (index > 0) {
            prefix = prefix.substring(0, index);
            logFileModule = findModule(prefix);
        }
        return logFileModule;
    }

    private LogFileConfig.LogFileModule findModule(String moduleName) {
        return config.getFileConfig().getModule(moduleName);
    }

    private String buildLogDir(String moduleName) {
        return config.getLogDir() + File.separator + moduleName;
    }

    public void flushWriter(String writerName) {
        if (closed) {
            return;
        }
        // Only flushes writers that getWriter has already created; an unknown name is neither
        // resolved nor created here.
        IALogWriter writer = writers.get(writerName);
        if (writer != null) {
            writer.flush();
        }
    }

    public String getLogDir(String writerName) {
        LogFileConfig.LogFileModule module = findModule(writerName);
        if (module == null) {
            module = findModuleByPrefix(writerName);
        }
        // Uses the same lookup order as getWriter but creates nothing; for example, log dir
        // "/logs" and name "net_A" resolve to "/logs" plus the separator plus "net".
        return module != null ? buildLogDir(module.getModuleName()) : null;
    }

    public IALogWriter getWriter(String writerName) {
        if (closed) {
            return NO_OP_WRITER;
        }
        if (TextUtils.isEmpty(writerName)) {
            return NO_OP_WRITER;
        }
        // Lock-free fast path; the synchronized block repeats the closed and map checks because
        // another thread may have created the writer or closed the manager in between.
        IALogWriter writer = writers.get(writerName);
        if (writer != null) {
            return writer;
        }
        synchronized (this) {
            if (closed) {
                return NO_OP_WRITER;
            }
            writer = writers.get(writerName);
            if (writer != null) {
                return writer;
            }
            // 支持前缀匹配writerName
            LogFileConfig.LogFileModule module = findModule(writerName);
            if (module != null) {
                writer = createWriter(module);
            } else {
                writer = NO_OP_WRITER;
                //如果packageName_A这样的，则to packageName
                module = findModuleByPrefix(writerName);
                if (module != null) {
                    // 前缀匹配的相同module共享一个writer
                    IALogWriter moduleWriter = writers.get(module.getModuleName());
                    if (moduleWriter == null) {
                        moduleWriter = createWriter(module);
                        // The shared writer is also stored under the module name, so a later
                        // "net_B" or "net" lookup reuses it instead of opening a second instance
                        // for the same files.
                        writers.put(module.getModuleName(), moduleWriter);
                    }
                    writer = moduleWriter;
                }
            }
            // Caching do-nothing results means an unknown name is looked up in the config only
            // once.
            writers.put(writerName, writer);
            return writer;
        }
    }

    public synchronized void releaseAll() {
        if (closed) {
            return;
        }
        // Set before releasing, so any getWriter call that enters the lock afterwards returns the
        // do-nothing writer.
        closed = true;
        Iterator<Map.Entry<String, IALogWriter>> iterator = writers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IALogWriter> entry = iterator.next();
            // A writer stored under several keys has release() called once per key.
            entry.getValue().release();
            iterator.remove();
        }
    }
}
