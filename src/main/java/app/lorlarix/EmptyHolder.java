package app.lorlarix;

/**
 * @apiNote 空占位
 */
public final class EmptyHolder {

}
