/*
 * Builds a one-item list of push message statistics for an event and returns MessageStatSender's
 * result for sending it.
 */
package app.push3;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_30;
import sdk.SdkMark;

import stat.MessageStatSender;

@SdkMark(code = 30)
public class PushStatReporter {

    static {
        // Runs once, when the class is first loaded.
        SdkLoadIndicator_30.trigger();
    }

    public static boolean reportMessage(Context context, String eventKey, DataMessage message) {
        List<MessageStat> statList = new ArrayList<>();
        String pkgName = context.getPackageName();
        if (message == null) {
            // Without a message, only the package name and the event key are recorded.
            statList.add(new MessageStat(pkgName, eventKey));
        } else {
            // The sixth constructor argument is passed as null.
            statList.add(new MessageStat(message.getMessageType(), pkgName, message.getGlobalId(), message.getTaskID(), eventKey, null, message.getStatisticsExtra(), message.getDataExtra()));
        }
        return MessageStatSender.send(context, statList);
    }

}
