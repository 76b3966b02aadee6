package app.musicalnote;

/**
 * The reward phase of the musical-note tasks that MusicalNoteUtils.isRewardAvailable requires for
 * tasks 32 and 48 (and task 6 under reward-ad free listening). Nothing in the project starts such a
 * phase, so it is never active and those rewards stay unavailable.
 */
public class BatchPhase {

    public static final BatchPhase instance = new BatchPhase();

    private BatchPhase() {
    }

    public boolean isActive() {
        return false;
    }
}
