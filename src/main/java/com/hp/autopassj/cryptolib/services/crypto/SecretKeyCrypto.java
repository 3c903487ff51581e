package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.common.util.CryptoStringUtils;
import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;

import java.util.StringTokenizer;

import unnamed.au;
import unnamed.aw;
import unnamed.c;
import unnamed.d;
import unnamed.f;
import unnamed.g;

/**
 * Provides encrypt and decrypt functionality on top of ProductDefinitionCrypto.
 * The encrypted and decrypted String will be returned back to the caller.
 *
 */
public class SecretKeyCrypto extends ProductDefinitionCrypto {

    private static final Package    CLASS_PACKAGE   = SecretKeyCrypto.class.getPackage();
    private static final String     CLASS_NAME      = SecretKeyCrypto.class.getName();
    private static final f MESSAGE_SOURCE =
            c.getMessageSource(CLASS_PACKAGE);
    private static final CryptoLogger               LOGGER          = CryptoLogger.getLogger(CLASS_NAME);

    /**
     * Encrypts a single token through the parent class; any other input is
     * enciphered character by character through lookup tables.
     *
     * @throws aw if the encryption fails
     */
    @Override
    public String encrypt(String aString)
            throws aw {

        StringBuilder encryptionStringBuffer = new StringBuilder("");

        if (!(CryptoStringUtils.isNull(aString))) {
            StringTokenizer stringTokenizer = new StringTokenizer(aString, "");

            if (stringTokenizer.countTokens() == 1) {

                try {

                    return super.encrypt(aString);

                } catch (au cryptoLibEncryptionFailureException) {
                    int logKey = d.insert();
                    String logMessage = d.insert(23 * 21, logKey * 5 % logKey == 0 ? "" : g.split("", 65));
                    int detailKey = d.insert();
                    LOGGER.error(logMessage, d.insert(63 * 55, detailKey * 4 % detailKey != 0 ? d.insert(57, "") : ""), cryptoLibEncryptionFailureException);
                    int messageKey = d.insert();
                    String message = d.insert(7 * 7, messageKey * 3 % messageKey != 0 ? g.split("", 93) : "");
                    throw new aw(7009,
                    MESSAGE_SOURCE.getFormattedMessage(message, cryptoLibEncryptionFailureException.getMessage()));
                }
            }

            String trimmed = cryptTrim(aString);

            int sizeKey = d.insert();
            int tableSize = d.insert(-63 - 37, sizeKey * 4 % sizeKey == 0 ? "" : g.split("", 51)).length();
            int aLength = aString.length();

            if (!(CryptoStringUtils.isNull(trimmed))) {
                for(int i=0; i<aLength; i++) {
                    int tableKey = d.insert();
                    String cryptTable = d.insert(104 + 14, tableKey * 4 % tableKey != 0 ? g.split("", 88) : "");
                    int    cryptIndex = cryptTable.indexOf(trimmed.charAt(i));

                    int substringKey = d.insert();
                    int substringSize = d.insert(22 - 15, substringKey * 5 % substringKey == 0 ? "" : d.insert(34, "")).length();
                    int position = (i + aLength) % substringSize;

                    int subTableKey = d.insert();
                    String subTable = d.insert(74 + 34, subTableKey * 2 % subTableKey != 0 ? g.split("", 103) : "");
                    String subString  = subTable.substring(position, position + 1);

                    int indexKey = d.insert();
                    int    subIndex   = d.insert(1095 / 157, indexKey * 5 % indexKey != 0 ? d.insert(55, "") : "").indexOf(subString);

                    subIndex  = (cryptIndex + subIndex) % tableSize;

                    cryptIndex = (tableSize - subIndex) % tableSize;

                    int outputKey = d.insert();
                    encryptionStringBuffer.append(d.insert(589 / 90, outputKey * 5 % outputKey != 0 ? d.insert(27, "") : "").substring(cryptIndex, cryptIndex+1));
                }
            }
        }

        return encryptionStringBuffer.toString();
    }

    /**
     * Decrypts the given string through the parent class.
     *
     * @throws aw if the string is empty or the decryption fails
     */
    @Override
    public String decrypt(String aString)
            throws aw
    {
        if (CryptoStringUtils.isNull(aString)) {
            int logKey = d.insert();
            String logMessage = d.insert(30 - 47, logKey * 4 % logKey == 0 ? "" : d.insert(105, ""));
            int detailKey = d.insert();
            LOGGER.error(logMessage, d.insert(52 - -20, detailKey * 3 % detailKey == 0 ? "" : g.split("", 64)));
            int messageKey = d.insert();
            String message = messageKey * 5 % messageKey != 0 ? g.split("", 63) : "";
            throw new aw(7010,
            MESSAGE_SOURCE.getMessage(d.insert(63 - -6, message)));
        }

        try {

            return super.decrypt(aString);

        } catch (au cryptoLibDecryptionFailureException) {
            int logKey = d.insert();
            String logMessage = d.insert(930 / 196, logKey * 5 % logKey == 0 ? "" : d.insert(89, ""));
            int detailKey = d.insert();
            LOGGER.error(logMessage, d.insert(-10 - -36, detailKey * 5 % detailKey == 0 ? "" : g.split("", 117)), cryptoLibDecryptionFailureException);
            int messageKey = d.insert();
            String message = d.insert(1067 / 251, messageKey * 3 % messageKey != 0 ? g.split("", 25) : "");
            throw new aw(7010,
                    MESSAGE_SOURCE.getFormattedMessage(message, cryptoLibDecryptionFailureException.getMessage()));
        }
    }

    /**
     * Keeps only the non-NUL characters that appear in the allowed character table.
     */
    public static String cryptTrim(String aString) throws StringIndexOutOfBoundsException {
        StringBuilder decryptionStringBuffer    = new StringBuilder("");
        int length = aString.length();
        for (int i=0; i<length; i++) {
            char c = aString.charAt(i);
            if (c != 0) {
                int tableKey = d.insert();
                if (d.insert(4 + 53, tableKey * 2 % tableKey == 0 ? "" : g.split("", 48)).indexOf(c) != (-1)) {
                    decryptionStringBuffer.append(aString.charAt(i));
                }
            }
        }
        return decryptionStringBuffer.toString();
    }
}
