package restriction;

/**
 * Restrictions of one QM song, keyed by its mid (the QM counterpart of SongRestrictionsConfig).
 */
public class QmRestrictionConfig {
    private String mid;

    public String getMid() {
        return mid;
    }
}
