/*
 * A HandlerThread that also serves as the callback for its own Handler. getHandler lazily creates
 * that Handler on the thread's looper. A MSG_FLUSH message releases each RefCounter in the pending
 * list and empties the list, on this thread. Messages with any other code make handleMessage
 * return false, which leaves them to the Handler's own handleMessage.
 */
package app.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MessageWorkerThread extends HandlerThread implements Handler.Callback {
    public static int MSG_FLUSH = -99876;
    private final ArrayList<RefCounter> pending = new ArrayList<>();
    private Handler handler = null;

    public MessageWorkerThread(String name) {
        super(name);
    }

    public Handler getHandler() {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 652268093812283L);
            if (ret.isSupported) {
                return (Handler) ret.result;
            }
        }


        if (handler == null) {
            // getLooper waits for the looper once the thread is running but gives null if the
            // thread was never started, so start must come before the first call.
            handler = new Handler(this.getLooper(), this);
        }
        return handler;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult ret = SwordProxy.proxy1Arg(msg, this, 652272388779580L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }


        // Releases every pending reference and empties the list
        if (msg.what == MSG_FLUSH) {
            synchronized (pending) {
                for (int i = 0; i < pending.size(); ++i) {
                    pending.get(i).release();
                }

                pending.clear();
            }
            return true;
        }

        return false;
    }


}
