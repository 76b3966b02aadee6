/*
 * Checked exception whose only content is the service name message.
 */
package remoteconnect;

/**
 * 跨进程服务当前不可用（取不到 binder 或接口）时抛出；message 为服务名
 */
public class MissingCurrentException extends Exception {

    public MissingCurrentException(String serviceName) {
        super(serviceName);
    }
}
