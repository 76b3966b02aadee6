package dialog;

/**
 * Which dialog authority holds the screen now. finishShow ends the current dialog's turn;
 * remove drops the turn only when it belongs to the given authority.
 */
public class DialogAuthorityManager {

    private static final DialogAuthorityManager INSTANCE = new DialogAuthorityManager();

    /** Authority of the dialog showing now; 0 when none. */
    private volatile int showingAuthority = 0;

    public static DialogAuthorityManager getInstance() {
        return INSTANCE;
    }

    public void finishShow() {
        showingAuthority = 0;
    }

    public void remove(int authority) {
        if (showingAuthority == authority) {
            showingAuthority = 0;
        }
    }
}
