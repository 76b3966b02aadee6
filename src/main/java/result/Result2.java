/*
 * Empty base type shared by the Success, Failure and Idle outcomes.
 */
package result;

public class Result2 {
}
