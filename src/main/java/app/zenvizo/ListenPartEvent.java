/*
 * Holds the single flag that PlayListenPartBarDelegate.onEventMainThread reads to add (true) or
 * remove (false) its footer.
 */
package app.zenvizo;

public class ListenPartEvent {
    private boolean listenPart;

    public ListenPartEvent(boolean listenPart) {
        this.listenPart = listenPart;
    }

    public boolean isListenPart() {
        return listenPart;
    }

    public void setListenPart(boolean listenPart) {
        this.listenPart = listenPart;
    }
}
