// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the platform a hub is created for.
package hubconfig;

public enum AiUserSongRequester {
    AndroidApp
}
