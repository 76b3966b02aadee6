/*
 * Mutable event whose setters each store one value and return the same instance, so calls can be
 * chained as `new LocalBackUpActionEvent().setActionType(1).setNoAnim(true)`. Fields keep Java
 * defaults (0, false, null) until set.
 */
package app.event4;

import androidx.annotation.IntRange;

public class LocalBackUpActionEvent {
    private int actionType;
    private int pageType;
    private boolean showNotice;
    private boolean noDelay;
    private boolean noAnim;
    private String message;
    private String actionMessage;

    /**
     * The IntRange bounds span the whole int range, so any int is accepted.
     */
    public LocalBackUpActionEvent setActionType(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int actionType) {
        this.actionType = actionType;
        return this;
    }

    public LocalBackUpActionEvent setNoAnim(boolean noAnim) {
        this.noAnim = noAnim;
        return this;
    }

    public LocalBackUpActionEvent setNoDelay(boolean noDelay) {
        this.noDelay = noDelay;
        return this;
    }

    public LocalBackUpActionEvent setPageType(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int pageType){
        this.pageType = pageType;
        return this;
    }

    public LocalBackUpActionEvent setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
        return this;
    }

    @Override
    public String toString() {
        return "LocalBackUpActionEvent{" +
                "actionType=" + actionType +
                ", pageType=" + pageType +
                ", showNotice=" + showNotice +
                ", nodelay=" + noDelay +
                ", noAnim=" + noAnim +
                ", message='" + message + '\'' +
                ", actionMessage='" + actionMessage + '\'' +
                '}';
    }
}
