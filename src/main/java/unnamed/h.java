/*
 * Unchecked exception built without a message or cause, as it declares no constructors.
 */
package unnamed;

/**
 * Unchecked exception of the obfuscated code; it carries nothing but its type.
 */
public class h extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
