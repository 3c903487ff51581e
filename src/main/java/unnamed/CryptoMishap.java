/*
 * Adds a distinct CryptoException type for catch clauses to select; each of its three constructors
 * and toString delegate directly to the parent.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoMishap extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoMishap(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoMishap(String message) {
		super(message);
	}

	public CryptoMishap(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
