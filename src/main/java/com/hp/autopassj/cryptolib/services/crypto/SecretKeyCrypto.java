/*
 * Extends the parent cipher with logging and error wrapping around encrypt and decrypt. encrypt
 * sends input that forms exactly one token to the parent. For other non-empty input it runs a
 * table cipher: cryptTrim first filters the characters, then each character is shifted by a
 * position-dependent offset taken from decoded tables. decrypt rejects null or empty input with
 * fault 7010 and passes everything else to the parent. Parent CryptoFaults become
 * CryptoDetailedFaults, code 7009 for encryption and 7010 for decryption, with messages looked up
 * in the package message source.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.common.util.CryptoStringUtils;
import com.hp.autopassj.cryptolib.services.logger.CryptoLogger;

import java.util.StringTokenizer;

import unnamed.CryptoFault;
import unnamed.CryptoDetailedFault;
import unnamed.c;
import unnamed.StringDecoder;
import unnamed.MessageProvider;
import unnamed.TextTransformer;

/**
 * Provides encrypt and decrypt functionality on top of ProductDefinitionCrypto.
 * The encrypted and decrypted String will be returned back to the caller.
 *
 */
public class SecretKeyCrypto extends ProductDefinitionCrypto {

    private static final Package    CLASS_PACKAGE   = SecretKeyCrypto.class.getPackage();
    private static final String     CLASS_NAME      = SecretKeyCrypto.class.getName();
    /**
     * Fault messages are looked up by key in the message source tied to this class's package.
     */
    private static final MessageProvider MESSAGE_SOURCE =
            c.getMessageSource(CLASS_PACKAGE);
    private static final CryptoLogger               LOGGER          = CryptoLogger.getLogger(CLASS_NAME);

    /**
     * Encrypts a single token through the parent class; any other input is
     * enciphered character by character through lookup tables.
     *
     * @throws CryptoDetailedFault if the encryption fails
     */
    @Override
    public String encrypt(String aString)
            throws CryptoDetailedFault {

        // Stays empty when the input is null or empty, so encrypt returns "" for those inputs
        // instead of throwing.
        StringBuilder encryptionStringBuffer = new StringBuilder("");

        if (!(CryptoStringUtils.isNull(aString))) {
            // With an empty delimiter set there is nothing to split on, so a non-empty string
            // counts as a single token and goes to the parent encrypt.
            StringTokenizer stringTokenizer = new StringTokenizer(aString, "");

            if (stringTokenizer.countTokens() == 1) {

                try {

                    return super.encrypt(aString);

                } catch (CryptoFault cryptoLibEncryptionFailureException) {
                    // The parent fault is logged together with its stack trace, then rethrown as
                    // code 7009 with the parent's message formatted into the text.
                    int logKey = StringDecoder.randomSeed();
                    String logMessage = StringDecoder.decode(23 * 21, logKey * 5 % logKey == 0 ? "" : TextTransformer.decode("", 65));
                    int detailKey = StringDecoder.randomSeed();
                    LOGGER.error(logMessage, StringDecoder.decode(63 * 55, detailKey * 4 % detailKey != 0 ? StringDecoder.decode(57, "") : ""), cryptoLibEncryptionFailureException);
                    int messageKey = StringDecoder.randomSeed();
                    String message = StringDecoder.decode(7 * 7, messageKey * 3 % messageKey != 0 ? TextTransformer.decode("", 93) : "");
                    throw new CryptoDetailedFault(7009,
                    MESSAGE_SOURCE.getFormattedMessage(message, cryptoLibEncryptionFailureException.getMessage()));
                }
            }

            // Characters that are NUL or not in the allowed table are removed before enciphering,
            // so table lookups run on the filtered string.
            String trimmed = cryptTrim(aString);

            int sizeKey = StringDecoder.randomSeed();
            // Only the length of this decoded table is used; it is the modulus for all index
            // arithmetic below.
            int tableSize = StringDecoder.decode(-63 - 37, sizeKey * 4 % sizeKey == 0 ? "" : TextTransformer.decode("", 51)).length();
            int aLength = aString.length();

            if (!(CryptoStringUtils.isNull(trimmed))) {
                for(int i=0; i<aLength; i++) {
                    int tableKey = StringDecoder.randomSeed();
                    String cryptTable = StringDecoder.decode(104 + 14, tableKey * 4 % tableKey != 0 ? TextTransformer.decode("", 88) : "");
                    // Position of the current character in the cipher table; this is the base
                    // value the offset is added to.
                    int    cryptIndex = cryptTable.indexOf(trimmed.charAt(i));

                    int substringKey = StringDecoder.randomSeed();
                    int substringSize = StringDecoder.decode(22 - 15, substringKey * 5 % substringKey == 0 ? "" : StringDecoder.decode(34, "")).length();
                    // The offset depends on both the loop index and the input length, so the same
                    // character enciphers differently at different positions.
                    int position = (i + aLength) % substringSize;

                    int subTableKey = StringDecoder.randomSeed();
                    String subTable = StringDecoder.decode(74 + 34, subTableKey * 2 % subTableKey != 0 ? TextTransformer.decode("", 103) : "");
                    String subString  = subTable.substring(position, position + 1);

                    int indexKey = StringDecoder.randomSeed();
                    // The offset is the position, in another decoded table, of the one-character
                    // substring picked above.
                    int    subIndex   = StringDecoder.decode(1095 / 157, indexKey * 5 % indexKey != 0 ? StringDecoder.decode(55, "") : "").indexOf(subString);

                    subIndex  = (cryptIndex + subIndex) % tableSize;

                    // Takes the additive inverse modulo the table size; with a 10-character table,
                    // base 3 and offset 5, (3+5)%10=8 and then (10-8)%10=2.
                    cryptIndex = (tableSize - subIndex) % tableSize;

                    int outputKey = StringDecoder.randomSeed();
                    // Emits the single table character at the inverted index, so the output has
                    // one character per loop step.
                    encryptionStringBuffer.append(StringDecoder.decode(589 / 90, outputKey * 5 % outputKey != 0 ? StringDecoder.decode(27, "") : "").substring(cryptIndex, cryptIndex+1));
                }
            }
        }

        return encryptionStringBuffer.toString();
    }

    /**
     * Decrypts the given string through the parent class.
     *
     * @throws CryptoDetailedFault if the string is empty or the decryption fails
     */
    @Override
    public String decrypt(String aString)
            throws CryptoDetailedFault
    {
        // A null or empty string is logged and rejected with code 7010 before the parent is
        // called.
        if (CryptoStringUtils.isNull(aString)) {
            int logKey = StringDecoder.randomSeed();
            String logMessage = StringDecoder.decode(30 - 47, logKey * 4 % logKey == 0 ? "" : StringDecoder.decode(105, ""));
            int detailKey = StringDecoder.randomSeed();
            LOGGER.error(logMessage, StringDecoder.decode(52 - -20, detailKey * 3 % detailKey == 0 ? "" : TextTransformer.decode("", 64)));
            int messageKey = StringDecoder.randomSeed();
            String message = messageKey * 5 % messageKey != 0 ? TextTransformer.decode("", 63) : "";
            throw new CryptoDetailedFault(7010,
            MESSAGE_SOURCE.getMessage(StringDecoder.decode(63 - -6, message)));
        }

        try {

            // Non-empty input is decrypted entirely by the parent; there is no table path on this
            // side.
            return super.decrypt(aString);

        } catch (CryptoFault cryptoLibDecryptionFailureException) {
            // Parent failures are logged with their stack trace and rethrown as code 7010,
            // carrying the parent message.
            int logKey = StringDecoder.randomSeed();
            String logMessage = StringDecoder.decode(930 / 196, logKey * 5 % logKey == 0 ? "" : StringDecoder.decode(89, ""));
            int detailKey = StringDecoder.randomSeed();
            LOGGER.error(logMessage, StringDecoder.decode(-10 - -36, detailKey * 5 % detailKey == 0 ? "" : TextTransformer.decode("", 117)), cryptoLibDecryptionFailureException);
            int messageKey = StringDecoder.randomSeed();
            String message = StringDecoder.decode(1067 / 251, messageKey * 3 % messageKey != 0 ? TextTransformer.decode("", 25) : "");
            throw new CryptoDetailedFault(7010,
                    MESSAGE_SOURCE.getFormattedMessage(message, cryptoLibDecryptionFailureException.getMessage()));
        }
    }

    /**
     * Keeps only the non-NUL characters that appear in the allowed character table.
     */
    public static String cryptTrim(String aString) throws StringIndexOutOfBoundsException {
        StringBuilder decryptionStringBuffer    = new StringBuilder("");
        // A null argument throws NullPointerException here.
        int length = aString.length();
        for (int i=0; i<length; i++) {
            char c = aString.charAt(i);
            // NUL characters are always dropped, whatever the table holds.
            if (c != 0) {
                int tableKey = StringDecoder.randomSeed();
                // The remaining characters are kept in their original order only if the decoded
                // table contains them; for example, "a\0b" becomes "a" when only 'a' is in the
                // table.
                if (StringDecoder.decode(4 + 53, tableKey * 2 % tableKey == 0 ? "" : TextTransformer.decode("", 48)).indexOf(c) != (-1)) {
                    decryptionStringBuffer.append(aString.charAt(i));
                }
            }
        }
        return decryptionStringBuffer.toString();
    }
}
