/*
 * Carries no data; its class itself is the whole signal.
 */
package events;

public class EmptyEventTwo {

}
