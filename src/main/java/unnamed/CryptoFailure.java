/*
 * Another CryptoException subtype with no added fields; all three constructors and toString hand
 * their work to the parent unchanged, so callers can tell this failure apart only by its type.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoFailure extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoFailure(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoFailure(String message) {
		super(message);
	}

	public CryptoFailure(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
