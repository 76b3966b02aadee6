package app.pageinfo;

import albedor.PageRecord;

/**
 * The origin (page hierarchy, page ids joined by "/") of a play initiator whose page came without
 * one: a page with no known parents is a hierarchy of its own id alone.
 */
public final class MetadataResolver {

    private MetadataResolver() {
    }

    public static String resolveOrigin(PageRecord pr) {
        return pr == null ? null : String.valueOf(pr.getPageId());
    }

    public static String resolveOriginById(long id) {
        return String.valueOf(id);
    }
}
