// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): one remote config item as a full-config listener hears it (no item arrives here: no remote config service).
package configdata;

public class ConfigData {
}
