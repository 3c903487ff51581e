/*
 * Defines a CryptoException subtype that is also the parent of CryptoDetailedFault; it adds no
 * state and forwards each constructor and toString to CryptoException.
 */
package unnamed;

import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.exception.ErrorDetails;

public class CryptoFault extends CryptoException {

	private static final long serialVersionUID = 1L;

	public CryptoFault(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoFault(String message) {
		super(message);
	}

	public CryptoFault(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
