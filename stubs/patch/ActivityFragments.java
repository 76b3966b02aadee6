// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the SDK's try-patch plugin (patches a loaded .so resource); no resource arrives here, so it patches nothing.
package patch;

public class ActivityFragments {
}
