package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Posted by ConchService.enqueue: hands a newly queued record to the handlers already listening
 * on its id. Records for ids with no listener stay queued for the next listener to register.
 */
@SdkMark(code = 58)
final class EnqueueTask extends BaseTask {
    private final ConchService service;
    private final int id;
    private final ParcelableRecord record;

    static {
        SdkLoadIndicator_58.trigger();
    }

    EnqueueTask(ConchService service, int id, ParcelableRecord record) {
        super("conch-enqueue");
        this.service = service;
        this.id = id;
        this.record = record;
    }

    @Override
    public final void execute() {
        List<PushHandler> handlers;
        synchronized (this.service.subscribers) {
            List<PushHandler> list = this.service.subscribers.get(Integer.valueOf(this.id));
            if (list == null || list.isEmpty()) {
                return;
            }
            handlers = new ArrayList<>(list);
        }
        for (PushHandler handler : handlers) {
            handler.onMessage(this.id, this.record.timestamp, this.record.sequence, this.record.payload);
        }
    }
}
