// Stand-in for the statistics sender of the phone-vendor push SDK (com.heytap.msp.push, not served
// by any registry; the app names it stat.MessageStatSender): it hands message statistics rows to the
// vendor's push service. There is no push service here, so nothing is sent.
package stat;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

public class MessageStatSender {

    /** Hands the rows to the push service; false: no push service took them. */
    public static boolean send(Context context, List<MessageStat> stats) {
        return false;
    }
}
