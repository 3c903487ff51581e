/*
 * Defines a CryptoException subtype with no added state: its constructors forward a message number
 * with text, plain text, or an ErrorDetails to the parent.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoError extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoError(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoError(String message) {
		super(message);
	}

	public CryptoError(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
