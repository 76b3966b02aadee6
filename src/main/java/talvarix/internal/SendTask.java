/*
 * Runs one queued report: it picks the server addresses to try, then sends either over a requested
 * cellular network or directly with HttpSender. The address choice depends on the report's kind
 * and on the IP stack that IpStackManager detects, using id lists from the client config. Either
 * path gives back the manager's activeCount slot and ends in dispatchRequest, here or later from
 * CellularNetworkCallback.
 */
package talvarix.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdk.SdkMark;

@SdkMark(code = 58)
final class SendTask extends BaseTask {
    final byte[] bytes;
    final HttpRequestManager manager;
    final ReportDataHolder.ReportData2 data;
    final HttpSender.Callback callback;

    SendTask(HttpRequestManager manager, ReportDataHolder.ReportData2 data, byte[] bytes, HttpSender.Callback callback) {
        this.manager = manager;
        this.data = data;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // HttpSender.send fills this with the response, and dispatchRequest later reads it.
        AtomicReference reference = new AtomicReference();
        IpStackManager ipStackManager = this.manager.retryHelper;
        int cmd = this.data.kind;
        List<String> addresses = new ArrayList<>();
        boolean useDefault = false;
        // Kind 2560 retries with all failed ids and skips IP stack detection. Kind 2048 switches
        // every lookup below to the OrDefault variants.
        if (cmd == 2560) {
            addresses.addAll(ipStackManager.netManager.client.getFailedIds());
        } else {
            int ipStack = ipStackManager.detectIpStack();
            if (cmd == 2048) {
                useDefault = true;
            }

            String expired;
            // Stack 1 tries the expired id first and then the stored one, and stack 2 the reverse.
            // Stack 3 uses only the expired id, and any other value only the stored id. Each
            // get(0) requires its list to be non-empty.
            if (ipStack == 1) {
                ClientConfig storedConfig = ipStackManager.netManager.client;
                List storedList;
                if (useDefault) {
                    storedList = storedConfig.getStoredIdsOrDefault();
                } else {
                    storedList = storedConfig.getStoredIds();
                }

                String stored = (String) storedList.get(0);
                ClientConfig expiredConfig = ipStackManager.netManager.client;
                List expiredList;
                if (useDefault) {
                    expiredList = expiredConfig.getExpiredIdsOrDefault();
                } else {
                    expiredList = expiredConfig.getExpiredIds();
                }

                expired = (String) expiredList.get(0);
                addresses.add(expired);
                addresses.add(stored);
            } else if (ipStack == 2) {
                ClientConfig storedConfig = ipStackManager.netManager.client;
                List storedList;
                if (useDefault) {
                    storedList = storedConfig.getStoredIdsOrDefault();
                } else {
                    storedList = storedConfig.getStoredIds();
                }

                String stored = (String) storedList.get(0);
                ClientConfig expiredConfig = ipStackManager.netManager.client;
                List expiredList;
                if (useDefault) {
                    expiredList = expiredConfig.getExpiredIdsOrDefault();
                } else {
                    expiredList = expiredConfig.getExpiredIds();
                }

                expired = (String) expiredList.get(0);
                addresses.add(stored);
                addresses.add(expired);
            } else {
                String address;
                if (ipStack == 3) {
                    ClientConfig expiredConfig = ipStackManager.netManager.client;
                    List expiredList;
                    if (useDefault) {
                        expiredList = expiredConfig.getExpiredIdsOrDefault();
                    } else {
                        expiredList = expiredConfig.getExpiredIds();
                    }

                    address = (String) expiredList.get(0);
                } else {
                    ClientConfig storedConfig = ipStackManager.netManager.client;
                    List storedList;
                    if (useDefault) {
                        storedList = storedConfig.getStoredIdsOrDefault();
                    } else {
                        storedList = storedConfig.getStoredIds();
                    }

                    address = (String) storedList.get(0);
                }

                addresses.add(address);
            }
        }

        // Cellular is used only when the report asks for it and isSimReady holds. The slot is
        // freed before the network is requested, so waiting for the network does not count against
        // the four-request limit.
        if (this.data != null && this.data.useCellular && this.manager.isSimReady()) {
            Object lock = this.manager.lock;
            synchronized (lock) {
                --this.manager.activeCount;
            }
            this.manager.sendOverCellular(this.data, this.bytes, reference, this.callback, addresses);
        } else {
            int resultCode;
            try {
                Context context = this.manager.context;
                ProcessContext sdkContext = this.manager.sdkContext;
                ClientConfig client = this.manager.config.client;
                // No network is passed here, unlike in the cellular callback; any throw becomes
                // -1200.
                resultCode = (new HttpSender(sdkContext, client)).send(this.data, this.bytes, reference, null, addresses);
            } catch (Throwable e) {
                resultCode = -1200;
            }

            Object lock = this.manager.lock;
            synchronized (lock) {
                // The slot must be freed before dispatchRequest, which posts the next start;
                // otherwise the handler would still count this request as active.
                --this.manager.activeCount;
            }
            this.manager.dispatchRequest(resultCode, reference, this.callback);
        }
    }
}
