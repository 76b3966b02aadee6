/*
 * Pairs an integer app id with its secret string, both set once through the constructor.
 */
package app.requestparams;

public class AppCredentials {
    private int appId;
    private String appSecret;

    public AppCredentials(int appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
