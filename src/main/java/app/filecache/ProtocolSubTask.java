/*
 * Loads the client's cached response, honoring ignoreExpiry, and passes it with the task's message
 * to the client's cache delivery.
 */
package app.filecache;

class ProtocolSubTask implements Runnable {

    final ProtocolTask task;

    ProtocolSubTask(ProtocolTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ProtocolClient client = task.client;
        ProtocolClient.accessDeliverCached(client,
                ProtocolClient.accessLoadCachedResponse(client, task.ignoreExpiry), task.message);
    }
}
