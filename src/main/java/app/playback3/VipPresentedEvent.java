/*
 * Carries a public message string together with the static ACTION_VIP_PRESENTED action name.
 */
package app.playback3;

public class VipPresentedEvent {
    public static String ACTION_VIP_PRESENTED = "vip_presented_successed";
    public String message ;
    public VipPresentedEvent(String message){
        this.message = message;
    }
}
