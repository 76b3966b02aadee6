package connection;

import com.zaltatro.common.push.retry.IConnectState;

/**
 * The push worker's instruction to close the connection: the close code (1000 normal, 1006 on an
 * error), the error that caused it, and the state to go to once closed (null: the default).
 */
public class CloseCommand {
    public final int code;
    public final Exception error;
    public final IConnectState state;

    public CloseCommand(int code, Exception error, IConnectState state) {
        this.code = code;
        this.error = error;
        this.state = state;
    }
}
