// Stand-in for the RDelivery ResHub SDK's hub settings (the app names them under this shrunk package;
// no registry serves it): no member is read by the app; the holder the hub core answers getConfig with.
package resconfig;

public class ResConfig {
}
