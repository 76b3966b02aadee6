/*
 * Records the wall-clock time in milliseconds when an instance is constructed.
 */
package app.launch;

public class CreateTimeHolder {

    // 创建时的时间戳
    private long createTime;

    public CreateTimeHolder() {
        createTime = System.currentTimeMillis();
    }
}
