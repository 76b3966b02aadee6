package exception.report;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a request's exception into the error code the reports use: codes are offset by 1000000
 * (an HTTP 404 gives 1000404); a failed host lookup gives 1000001, a refused connection 1000005, a
 * timeout 1000006 (the network failures ProtocolClient and the downgrade counters pick out), and
 * anything else 1000000.
 */
public class ErrorCodeHelper {

    private static final int BASE = 1000000;

    public static int getErrorCode(Exception e) {
        if (e instanceof HttpException) {
            return BASE + ((HttpException) e).code();
        }
        if (e instanceof UnknownHostException) {
            return BASE + 1;
        }
        if (e instanceof ConnectException) {
            return BASE + 5;
        }
        if (e instanceof SocketTimeoutException) {
            return BASE + 6;
        }
        return BASE;
    }

    public static int toErrorCode(Exception e) {
        return getErrorCode(e);
    }
}
