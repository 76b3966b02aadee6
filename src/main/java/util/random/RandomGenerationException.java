/*
 * Checked exception type that declares no members of its own.
 */
package util.random;

public class RandomGenerationException extends Exception{
}
