package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 事件分发入口
 *
 */
@SdkMark(code = 58)
public class EventDispatcher2 {

    private static volatile EventDispatcher2 instance = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * private 构造器
     */
    private EventDispatcher2() {
    }

    /**
     * @return EventDispatcher instance
     *         Get EventDispatcher instance defaultly
     */
    public static EventDispatcher2 getInstance() {
        // Double-checked locking. The volatile field makes other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (EventDispatcher2.class) {
                if (instance == null) {
                    instance = new EventDispatcher2();
                }
            }
        }
        return instance;
    }

    /**
     * 上报处理结果
     *
     * @param startTime 开始时间
     * @param startSystemTime
     * @param conchPacket
     * @param result 结果: 成功=1, 失败=2
     */
    static void reportResult(long startTime, long startSystemTime, ConchPacket conchPacket, int result) {
    	// Reports with a fixed type of 3. result is 1 for success and 2 for failure. conchPacket
    	// must not be null.
    	ListenerRegistry reportService = ServiceRegistry.getService(ListenerRegistry.class);
    	reportService.reportConchResult(startTime, startSystemTime, conchPacket.errorCode, conchPacket.flag, 3, result);
    }

    /**
     * Check if the data is valid.
     * 不合理时会上报失败结果
     * 
     * @param startTime 开始时间
     * @param startSystemTime
     * @param cp ConchPacket
     * @param resp 返回的响应
     * @return 合理返回true,不合理返回false
     */
    static boolean hasValidResult(long startTime, long startSystemTime, ConchPacket cp, StringListMessage resp) {
        // Valid only when the response list has at least one entry. A null response, a null list
        // or an empty list reports failure (2) before false is returned.
        if (resp != null) {
            ArrayList<String> list = resp.list;
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        reportResult(startTime, startSystemTime, cp, 2);
        return false;
    }

    /**
     * True when the decoded response carries at least count entries. Unlike hasValidResult this
     * reports nothing; the caller sends the failure result itself.
     */
    static boolean hasParams(StringListMessage resp, int count) {
        return resp != null && resp.list != null && resp.list.size() >= count;
    }
}
