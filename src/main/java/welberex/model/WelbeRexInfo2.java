/*
 * Plain data holder with status, user id, token, type and count fields and no logic.
 */
package welberex.model;

public class WelbeRexInfo2 {
    public int status;

    public String userId;

    public String token;

    public int type;

    public int count;
}
