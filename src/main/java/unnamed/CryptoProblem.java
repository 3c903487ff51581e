/*
 * Gives CryptoException one more named subtype; all its behaviour, including how message numbers,
 * text and ErrorDetails are stored and printed, is inherited.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoProblem extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoProblem(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoProblem(String message) {
		super(message);
	}

	public CryptoProblem(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
