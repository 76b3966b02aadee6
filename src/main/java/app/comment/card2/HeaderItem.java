package app.comment.card2;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

/**
 * A header row of a comment section. A section is opened by a sticky title header and closed by a
 * header with a "show more" entry (description, label and the song's mix id and module code for
 * the more page); CardHighlightHelper finds a section's range by these two.
 */
public class HeaderItem implements ICardData {
    private String title;
    private String description;
    private String label;
    private boolean sticky;
    private boolean showMore;
    private String mixId;
    private String moduleCode;

    /** The header that opens a section: the sticky title header. */
    public boolean isRangeStart() {
        return sticky;
    }

    /** The header that closes a section: the one with the "show more" entry. */
    public boolean isRangeEnd() {
        return showMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getMixId() {
        return mixId;
    }

    public String getModuleCode() {
        return moduleCode;
    }
}
