package app.configupdate;

import java.util.List;

/**
 * What one config update run fetched (ConfigUpdateBase.fetchAll): the cursor it ended at, which is
 * the config version the next run starts from, and the decoded profile of each page in page
 * order.
 */
public class UpdateResponse {
    public final int version;
    public final List<String> data;

    public UpdateResponse(int version, List<String> data) {
        this.version = version;
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateResponse{version=" + version + ", data=" + data + "}";
    }
}
