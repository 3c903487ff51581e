/*
 * Narrows CryptoFault into one more subtype; its constructors and toString pass straight up the
 * chain, so it holds no state of its own.
 */
package unnamed;

import com.hp.autopassj.exception.ErrorDetails;

public class CryptoDetailedFault extends CryptoFault {

	private static final long serialVersionUID = 1L;

	public CryptoDetailedFault(int messageNumber, String message) {
		super(messageNumber, message);
	}

	public CryptoDetailedFault(String message) {
		super(message);
	}

	public CryptoDetailedFault(ErrorDetails details) {
		super(details);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
