// Stand-in for the RDelivery ResHub SDK's resource config as its preset-resource delegate names it
// (the app names it under this shrunk package; no registry serves it): the same config as
// resource.ResourceConfig (download url, unzip mode).
package resconfig;

public class ResourceConfig extends resource.ResourceConfig {
}
