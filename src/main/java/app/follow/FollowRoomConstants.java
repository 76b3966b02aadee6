/*
 * Holds the room type values 0, 2, 3 and 5 as mutable static ints.
 */
package app.follow;

/**
 * 房间类型
 */
public class FollowRoomConstants {

    public static int defaultType = 0;

    public static int typeTwo = 2;

    public static int typeThree = 3;

    public static int typeFive = 5;
}
