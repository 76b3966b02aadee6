package predictdata;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialisable object in a file of the app's files dir. Saving null removes the file;
 * load answers null when no file is held or it can't be read.
 */
public class ModelStore<T> {
    private final File file;

    public ModelStore(Context context, String fileName) {
        this.file = new File(context.getFilesDir(), fileName);
    }

    public synchronized void save(T value) {
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized T load() {
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
            return null;
        }
    }
}
