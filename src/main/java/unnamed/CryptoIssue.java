/*
 * Subclasses CryptoException without new fields, so its message number, text or ErrorDetails
 * handling, and its toString output, all come from the parent.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoIssue extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoIssue(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoIssue(String message) {
		super(message);
	}

	public CryptoIssue(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
