// Stand-in for the RDelivery ResHub SDK's resource config (the app names it under this shrunk
// package; no registry serves it): where a resource is downloaded from and how it is unpacked.
package resource;

public class ResourceConfig {
    /** 1: never unpack the download. */
    public int unzipMode;
    public String downloadUrl = "";
}
