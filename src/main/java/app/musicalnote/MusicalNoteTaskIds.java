/*
 * Holds the four note task ids as one shared int array.
 */
package app.musicalnote;

/**
 * 赚乐签任务id
 */
public class MusicalNoteTaskIds {
    public static final int[] TASK_IDS = new int[]{1101, 1102, 1103, 1104};
}
