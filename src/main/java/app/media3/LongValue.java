/*
 * Holds one mutable long, so holders of the object share its value.
 */
package app.media3;

// 辅助类，用于包装原始类型
public class LongValue {
    public long value;
    
    public LongValue(long value) {
        this.value = value;
    }
}
