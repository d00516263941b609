// Stand-in for Google datatransport's TransportContext (invented readable name): compile-only.
package transport;

public class DeliveryContext extends h6.i {
}
