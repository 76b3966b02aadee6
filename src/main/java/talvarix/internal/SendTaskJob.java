/*
 * Sends one ReportData2 on the executor. It logs step 24 for each packet, puts the task in
 * inFlightTasks, arms its timeout on the holder's handler and hands it to TcpManager. The task is
 * registered and its timer set before the send, so a quick reply can find the task and
 * completeTask can cancel the timer. Exceptions are swallowed, and a task already in flight then
 * ends through its timeout.
 */
package talvarix.internal;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import sdk.SdkMark;

@SdkMark(code = 58)
final class SendTaskJob extends BaseTask {
    final ReportDataHolder holder;
    final ArrayList packets;
    final ReportDataHolder.ReportData2 task;

    SendTaskJob(ReportDataHolder holder, String name, ArrayList packets, ReportDataHolder.ReportData2 task) {
        super(name);
        this.holder = holder;
        this.packets = packets;
        this.task = task;
    }

    @Override
    public final void execute() {
        try {
            ArrayList sentPackets = this.packets;
            ReportDataHolder owner = this.holder;
            Iterator iterator = sentPackets.iterator();

            DataPacket packet;
            while (iterator.hasNext()) {
                if ((packet = (DataPacket) iterator.next()) != null) {
                    owner.client.sendQueue.recordStep(packet.type, packet.flags, 24);
                }
            }

            synchronized (holder.inFlightTasks) {
                holder.inFlightTasks.put(task.id, task);
            }

            ReportDataHolder.ReportData2 sending;
            long delay;
            // Example: a timeout of 0 or -1 gives 600000 ms, and a timeout of 5000 gives 5000 ms.
            if ((delay = (sending = this.task).timeout) <= 0L) {
                delay = 600000L;
            }

            Message timeoutMessage = Message.obtain(holder.handler, 1, sending);
            holder.handler.sendMessageDelayed(timeoutMessage, delay);
            holder.tcpManager.send(sending);
        } catch (Exception e) {
        }
    }
}
