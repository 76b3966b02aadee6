/*
 * Signals named events by changing timestamps on files in a private directory under the app's
 * files dir. init creates the directory and starts a FileObserver for attribute changes.
 * registerListener creates a file and binds one callback to its name. touchFile stamps that file's
 * modification time, and the observer then invokes the bound callback with the file name, unless
 * the event arrives within 70 ms of a touch recorded here. init must run first: before it,
 * registerListener throws and touchFile does nothing.
 */
package app.foreground

import android.app.Application
import android.os.FileObserver
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.FileTime
import java.util.concurrent.ConcurrentHashMap

/**
 * Manager for watching file changes in the app's notification directory
 */
object FileWatchManager {

    private var initialized = false

    private lateinit var notifyDir: String
    private var observer: NotifyObserver? = null
    /**
     * Keyed by bare file name, which matches the path FileObserver reports because that path is
     * relative to the watched directory.
     */
    private val listeners = ConcurrentHashMap<String, (String) -> Unit>()
    private val registeredFiles = mutableSetOf<String>()
    /**
     * Last touchFile time per file name; a name never touched here reads as 0 in the observer.
     */
    private val lastModifiedTimes = ConcurrentHashMap<String, Long>()

    @Throws(IOException::class)
    fun touchFile(fileName: String) {
        if (!initialized) {
            return
        }
        if (!registeredFiles.contains(fileName)) {
            throw IllegalArgumentException("File $fileName is not registered.")
        }
        val file = File(notifyDir, fileName)
        // The same value is stored in the map and written as the file's time, so the observer
        // measures against exactly this touch.
        val currentTime = System.currentTimeMillis()
        // update the last modified time
        lastModifiedTimes[fileName] = currentTime
        if (!file.exists()) {
            throw FileNotFoundException("Cannot set last modified time. File does not exist: $fileName")
        }
        if (ForegroundMonitor.getConfig().isDebug) {
            // logcat
            ForegroundMonitor.getLogger().d("NotifyObserver", "setLastModifiedTime:$fileName, time=$currentTime")
        }
        try {
            // Changing the modification time raises an ATTRIB event on the watched directory,
            // which reaches NotifyObserver.
            Files.setLastModifiedTime(Paths.get(file.toURI()), FileTime.fromMillis(currentTime))
        } catch (e: IOException) {
            throw IOException("Failed to set last modified time for file: $fileName", e)
        }
    }

    /**
     * Initialize the notification directory and start watching it.
     */
    @Synchronized
    fun init(app: Application) {
        if (initialized) {
            return
        }
        val filesDir = app.filesDir
        notifyDir = filesDir.absolutePath + File.separator + "Rightly_notify"
        val dir = File(notifyDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Only ATTRIB is watched, so writing content or creating and deleting files notifies no
        // listener.
        observer = NotifyObserver(notifyDir, FileObserver.ATTRIB).apply {
            startWatching()
        }
        initialized = true
        ForegroundMonitor.getLogger().d("NotifyObserver", "init success")
    }

    /**
     * Register a listener for a specific file.
     */
    @Synchronized
    fun registerListener(fileName: String, callback: (String) -> Unit) {
        if (!initialized) {
            throw IllegalStateException("Please call after register")
        }
        if (listeners.containsKey(fileName)) {
            throw IllegalStateException("Listener for $fileName is already registered.")
        }
        val file = File(notifyDir, fileName)
        // An empty file is created so later touches have something to stamp; a false result or an
        // IOException ends as a RuntimeException with no listener registered.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw IOException("Failed to create file for listener: $fileName")
                }
            } catch (e: IOException) {
                throw RuntimeException("Could not create file $fileName", e)
            }

        }
        listeners[fileName] = callback
        registeredFiles.add(fileName)
    }

    private class NotifyObserver(observerPath: String, mask: Int) : FileObserver(observerPath, mask) {

        override fun onEvent(event: Int, path: String?) {
            if (ForegroundMonitor.getConfig().isDebug) {
                // logcat
                ForegroundMonitor.getLogger().d("NotifyObserver","onEvent:$event, path=$path")
            }

            if (path == null) {
                return
            }
            when (event) {
                ATTRIB -> {
                    if (!listeners.containsKey(path)) {
                        return
                    }
                    // only notify when more than 70ms have passed since the last recorded touch
                    val lastModifiedTime = lastModifiedTimes[path] ?: 0L
                    val now = System.currentTimeMillis()
                    // Example: a touch recorded at 1000 and an event seen at 1030 gives 30, so
                    // nothing is delivered; an event at 1100 gives 100, and the callback runs on
                    // the observer's thread.
                    if (now > lastModifiedTime && now - lastModifiedTime > 70) {
                        // Notify the registered callback for this path
                        listeners[path]?.invoke(path)
                    }
                }
                else -> {
                    // Ignore other events
                }
            }
        }
    }
}
