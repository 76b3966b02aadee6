// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the settings handed to a hub when it is created.
package hubconfig;

import java.util.ArrayList;
import java.util.List;

public class BatchPhase {
    private final List<CollectSpecialPlayUris> settings = new ArrayList<>();

    public void add(CollectSpecialPlayUris setting) {
        settings.add(setting);
    }
}
