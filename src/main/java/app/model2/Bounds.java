/*
 * Holds a start and an end cache position as two public int fields.
 */
package app.model2;

public class Bounds {
    /**
     * 起始缓存位置
     */
    public int start;
    /**
     * 末尾缓存位置
     */
    public int end;
}
