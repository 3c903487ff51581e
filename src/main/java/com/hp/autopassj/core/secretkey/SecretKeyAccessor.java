/*
 * Reads and writes per-product secret key records held in a SecretKeyDataSource as a flat map of
 * encrypted strings. Each field of a record is stored under the product key plus a field
 * identifier, as an encrypted value, the ":*:" separator and a signature over the key and the
 * encrypted value. readSecretKeyObject groups the raw entries by product key, checks each
 * signature, decrypts the fields and builds SecretKey objects, deferring to the configured
 * SecretKeyStore when its used day count wins. writeSecretKeyObject reads the current records
 * first and then rewrites only the valid in-memory keys whose used day count has not fallen behind
 * the stored one.
 */
package com.hp.autopassj.core.secretkey;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.cryptolib.common.util.SignatureCalculator;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.SecretKeyNotValidException;
import com.hp.autopassj.exception.core.SecretKeyReadException;
import com.hp.autopassj.exception.core.SecretKeyWriteException;
import com.hp.autopassj.exception.secretkey.SecretKeyStoreException;
import com.hp.autopassj.services.logger.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Converts between SecretKey objects and the flat encrypted key/value map that the data source
 * keeps, using field positions 0 to 4 as a shared convention between the read, write, retrieve and
 * populate methods.
 */
public class SecretKeyAccessor
{
    /**
     * SecretKey secretKey Data Source.
     */
    public static SecretKeyDataSource seckeyDS = null;

    /**
     * Names the configuration group whose SecretKeyStore is consulted while reading.
     */
    private String m_autopassGroup = null;

    private static final Package PACKAGE = SecretKeyAccessor.class.getPackage();

    private static final String CLASS = SecretKeyAccessor.class.getName();

    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * The data source goes into a static field, so every instance shares the one most recently
     * passed to any constructor.
     */
    public SecretKeyAccessor(SecretKeyDataSource argSecretKeyDataSource, String argAutopassGroup)
        throws CryptoException, SecretKeyStoreException
    {
        seckeyDS = argSecretKeyDataSource;
        m_autopassGroup = argAutopassGroup;
    }

    /**
     * Read the SecretKey values from the datasource
     * form a hashmap with each productKey as key and SecretKey object as its value.
     * @return HashMap
     * @exception SecretKeyReadException
     */
    public HashMap<String, SecretKey> readSecretKeyObject() throws SecretKeyReadException
    {
        // Builds one SecretKey per product key found in the data source, keyed by product key; a
        // record that fails any check is still returned, marked invalid, with only the fields read
        // before the failure filled in.
        HashMap<String, SecretKey> hmProductKeysSecKeyObjects = new HashMap<String, SecretKey>();
        LinkedHashSet<String> lsetProductKeys = new LinkedHashSet<String>();

        final String methodName = "readSecretKeyObject";
        boolean readStoreobj = false;
        //Read productKeys
        HashMap<String, String> hmSecretKeysValues = seckeyDS.readSecretKeys();
        // Product keys come back in the order they were first seen in the data source's map, with
        // duplicates removed.
        lsetProductKeys = readProductKeys(hmSecretKeysValues);

        /**Read the Secret Key field values*/
        String strValue = null;
        String strTmp = null;

        String strtmpKVPair = null;
        String sReadCheckSum = null;
        String sCalculatedCheckSum = null;
        int field = 0;

        // Field position i, from 0 to this size minus 1, is read here and decoded by
        // populateSecretKey, whose switch only accepts 0 to 4.
        int fieldIDlen = SecretKeyConstants.m_FieldIdentifiers.size();

        // The store may be null, in which case the used day count is never compared and every
        // record comes from the data source.
        SecretKeyStore secretKeyStore = ConfigurationManager.getConfiguration(m_autopassGroup).getSecretKeyStore();


        /*
         * For every productkey construct and populate the SecretKey Object.
         */
        for (String strProductKey : lsetProductKeys)
        {
            // A fresh object per product, so a failure on one product never leaks partial fields
            // into another.
            SecretKey objSecretKey = new SecretKey();
            LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Reading.SecretKey.info.ProductKey", strProductKey));
            // Decrypt and populate the fields of SecretKey for this product key.
            for (field = 0; field < fieldIDlen; field++)
            {
                LOG.debug(methodName, MESSAGES.getFormattedMessage("Field.Identifiers", SecretKeyConstants.m_FieldIdentifiers
                    .get(field)));
                // Get the encrypted value for this key.
                String strEncryptedValue = null;
                // The map lookup uses the product key with the field identifier appended, the same
                // key writeSecretKeyObject builds.
                if (!hmSecretKeysValues.isEmpty())
                {
                    strEncryptedValue = hmSecretKeysValues.get(strProductKey + SecretKeyConstants.m_FieldIdentifiers.get(field));
                }
                // A missing field ends this product's loop at once; later fields stay unset and
                // the object is kept as invalid.
                if (strEncryptedValue == null)
                {
                    LOG.debug(methodName, MESSAGES.getMessage("info.Missing.value.key"));
                    objSecretKey.setBIsValidSecretKey(false);
                    break;
                }

                //find the index where value is forllowed by :*:
                // <encrypted value>:*:checksum
                int index = -1;
                // An entry without the ":*:" separator cannot be split into value and signature,
                // so the record is rejected.
                index = strEncryptedValue.indexOf(":*:");
                if (index == -1)
                {
                    LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Invalid.tokens", strEncryptedValue));
                    objSecretKey.setBIsValidSecretKey(false);
                    break;
                }

                // Get encodedvalue.
                strValue = strEncryptedValue.substring(0, index);
                // Index now points just past the separator; for "abc:*:0X%Xdef" the separator
                // starts at 3, so index becomes 6.
                index = index + ":*:".length();

                //extract Checksum
                strTmp = strEncryptedValue.substring(index + 2);

                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Checksum.Value.Key", strTmp));

                // Skips the four-character "0X%X" prefix that writeSecretKeyObject puts before the
                // signature; with index 6 in the example above, substring(10) gives "def".
                sReadCheckSum = strEncryptedValue.substring(index + 4);

                // Rebuilds exactly the "key,encryptedValue" string that was signed on write, so
                // the recalculated signature can be compared with the stored one.
                strtmpKVPair = strProductKey + SecretKeyConstants.m_FieldIdentifiers.get(field) + "," + strValue;

                //calculating checksum for the each encrypted value
                try
                {
                    // If the algorithm is missing, sCalculatedCheckSum keeps its earlier value,
                    // which is null for the first field read.
                    sCalculatedCheckSum = SignatureCalculator.signature(strtmpKVPair);
                }
                catch (NoSuchAlgorithmException argException)
                {
                    argException.printStackTrace();
                }

                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Checksum.Value.Calculated", sReadCheckSum));

                //validate the checksum
                if (!sCalculatedCheckSum.equals(sReadCheckSum))
                {
                    LOG.debug(methodName, MESSAGES
                        .getMessage("info.Checksum.doesnt.Key.tampered.product"));
                    // A signature mismatch marks the whole record invalid and stops reading its
                    // remaining fields.
                    objSecretKey.setBIsValidSecretKey(false);
                    break;
                }

                // Decrypt the secret key.
                String strDecryptedValue = null;
                try
                {
                    // Start populating the individual fields of SecretKey class Object.
                    strDecryptedValue = HPCrypto.decryptString(strValue, HPCrypto.EncryptionMode.SECRETKEY);

                    // Using a keystore lib check if usedDayCount is ahead of store count value
                    // Make a scret key object based on the info in store
                    if (field == 3  &&  secretKeyStore != null &&
                        !StringUtils.isNullOrWhitespace(strDecryptedValue))
                    {
                        // Position 3 holds the used day count; a non-numeric value throws
                        // NumberFormatException here, which the catch blocks below do not handle,
                        // so it leaves this method.
                        int usedDayCountFile = Integer.parseInt(strDecryptedValue);
                        // When the store reports that its count should win, reading stops; fields
                        // 0 to 2 already decoded are discarded in favour of the store's object.
                        if (secretKeyStore.comparewithStore(strProductKey, usedDayCountFile))
                        {
                            readStoreobj = true;
                            break;
                        }
                    }

                    // Must come after the store check, otherwise the used day count from the data
                    // source would be set on an object that is about to be replaced.
                    populateSecretKey(field, strDecryptedValue, objSecretKey);
                }
                catch (CryptoException excCrypto)
                {
                    // Decryption failed, assume this secret key is invalid.
                    LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Decryption.Failed.key", strValue));
                    // A value that cannot be decrypted invalidates the record just like a bad
                    // signature.
                    objSecretKey.setBIsValidSecretKey(false);
                    break;
                }
                catch (SecretKeyNotValidException excSecKeyNotValid)
                {
                    objSecretKey.setBIsValidSecretKey(false);
                    break;
                }
            }

            // The flag is reset after use because it is shared across the loop over product keys.
            if (readStoreobj)
            {
                // Use the store's copy of the secret key instead of the one read from the data source.
                objSecretKey = secretKeyStore.getStoreSecKeyObject(strProductKey);
                readStoreobj = false;
            }
            // Every product key gets an entry, valid or not, so callers can tell rejected records
            // from absent ones.
            hmProductKeysSecKeyObjects.put(strProductKey, objSecretKey);
        }
        return hmProductKeysSecKeyObjects;
    }

    // Break the fieldName from productKey.
    private LinkedHashSet<String> readProductKeys(HashMap<String, String> hmSecretKeyValue)
    {
        // Derives product keys by cutting each stored key at the first field identifier it
        // contains, taken from positions 0 to 4 in order; for a key made of product key "P1"
        // followed by the identifier for position 2, the result is "P1".
        Iterator<String> itKeys = hmSecretKeyValue.keySet().iterator();
        String strKeywithFieldName = null;
        String strProductKey = null;
        int iIndex = -1;
        LinkedHashSet<String> lsetProductKeys = new LinkedHashSet<String>();
        boolean bFound = false;
        final String methodName = "readProductKeys";

        /*For example consider key IBMNNN001-aaaaNN-052111401343
         *This key do not include its fieldname [position identifier]
         *Now based on IBMNNN001-aaaa-Built key + fieldname
         *identify its product key. For example this product key is IBMNNN001-aaaa.
         */
        // Get the individual keys from the retrieved hashmap object.
        while (itKeys.hasNext())
        {
            strKeywithFieldName = itKeys.next();
            LOG.debug(methodName, "Key: " + strKeywithFieldName);
            // The break only leaves this inner loop, so this scan has no effect on the result
            // below.
            for (String value : lsetProductKeys)
            {
                if (strKeywithFieldName.contains(value))
                {
                    break;
                }
            }

            // Break the fieldName from productKey.
            bFound = false;
            // Only the first five identifiers are tried; a key whose identifier is at a later
            // position is logged as invalid.
            for (int i = 0; i < 5; i++)
            {
                iIndex = strKeywithFieldName.indexOf(SecretKeyConstants.m_FieldIdentifiers.get(i));
                if (iIndex != -1)
                {
                    bFound = true;
                    // indexOf finds the first occurrence, so if an identifier text also appears
                    // inside the product key, the cut lands there instead.
                    strProductKey = strKeywithFieldName.substring(0, iIndex);
                    LOG.debug(methodName,
                        MESSAGES.getFormattedMessage("info.ProductKey", strProductKey));
                    // The LinkedHashSet already ignores duplicates; the contains check just keeps
                    // the first-seen order explicit.
                    if (!lsetProductKeys.contains(strProductKey))
                    {
                        lsetProductKeys.add(strProductKey);
                    }
                    break;
                }
            }
            // Keys with no identifier are only logged and skipped; they do not stop the scan.
            if (bFound == false)
            {
                LOG.debug(methodName,
                    MESSAGES.getMessage("Invalid.Secret.Key"),
                    MESSAGES.getFormattedMessage("info.Invalid.Secret.Key.entry",
                    strKeywithFieldName));
            }
        }
        return lsetProductKeys;
    }

    /**
     * writes the hashmap containing each productkey as key and secretkey object
     * @param hmProductkeySecKeyObjs
     * @throws SecretKeyWriteException
     * @throws SecretKeyReadException
     */
    public void writeSecretKeyObject(HashMap<String, SecretKey> hmProductkeySecKeyObjs)
        throws SecretKeyWriteException, SecretKeyReadException
    {
        // Encrypts and signs each field of every valid in-memory key and writes all of them in one
        // data source call, skipping keys that would move the used day count backwards.
        Iterator<String> itProductKeys = hmProductkeySecKeyObjs.keySet().iterator();
        String strProductKey = null;
        String strKey = null;
        String strDecValue = null;
        String strEncValue = null;
        String strValue = null;
        HashMap<String, String> hmSecKeysValues = new HashMap<String, String>();
        String sCheckSum = null;
        final String methodName = "writeSecretKeyObject";

        SecretKey secretKeyObjRead = null;
        HashMap<String, SecretKey> hmSecretKeys = null;

        //To check if secret key in memory is newer than one on disk
        hmSecretKeys = readSecretKeyObject();

        // The current records are read before this loop so each in-memory key can be compared with
        // its stored counterpart.
        while (itProductKeys.hasNext())
        {
            // Get the next product key.
            strProductKey = itProductKeys.next();

            // Get the SecretKey object mapped to this product key.
            SecretKey objSecretKey = hmProductkeySecKeyObjs.get(strProductKey);

            // Check if this is a valid secret key.
            if (!objSecretKey.isBIsValidSecretKey())
            {
                // Invalid keys are never written, which keeps rejected records from overwriting
                // stored ones.
                continue;
            }

            //get the on disk secret object for productkey
            secretKeyObjRead = hmSecretKeys.get(strProductKey);

            int memUsedDayCount = 0;
            int readUsedDayCount = 0;
            // A product not yet stored has no count to compare against and is always written when
            // valid.
            if (secretKeyObjRead != null)
            {
                //Compare used day count with store, if count is less then skip writing
                memUsedDayCount = objSecretKey.getUsedDayCount();
                readUsedDayCount = secretKeyObjRead.getUsedDayCount();
                // Ignore writing if mem usedDayCount is less than disk usedDayCount
                if (memUsedDayCount < readUsedDayCount)
                {
                    // Equal counts are written; only a strictly smaller in-memory count is
                    // skipped, so a key read earlier cannot undo newer progress.
                    continue;
                }
            }

            LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Writing.Secret.Keys.for.Product", strProductKey));

            // Encrypt SecretKey fields and write them corresponding productkey..
            try
            {
                // Encrypt information on all fields of SecretKey object.
                for (int i = 0; i < SecretKeyConstants.m_FieldIdentifiers.size(); i++)
                {
                    // Same key layout that readSecretKeyObject looks up: product key followed by
                    // the field identifier.
                    strKey = strProductKey + SecretKeyConstants.m_FieldIdentifiers.get(i);
                    LOG.debug(methodName, MESSAGES.getFormattedMessage("Field.Identifiers", SecretKeyConstants.m_FieldIdentifiers
                        .get(i)));
                    // Get SecretKey field information.
                    strDecValue = retreiveFieldInfo(i, objSecretKey);
                    // Encrypt the secret key.
                    strEncValue = HPCrypto.encryptString(strDecValue, HPCrypto.EncryptionMode.SECRETKEY);
                    // The signature covers "key,encryptedValue", matching what the read side
                    // recomputes before decrypting.
                    strValue = strKey + "," + strEncValue;
                    //calculate checksum for the each encrypted value
                    sCheckSum = SignatureCalculator.signature(strValue);
                    // Build string value - <encrypted value>:*:checksum
                    strValue = strEncValue + ":*:" + "0X%X" + sCheckSum;
                    LOG.debug(methodName, "-------- Checksum: " + "0X%X" + sCheckSum);
                    // Add them to the hashtable.
                    hmSecKeysValues.put(strKey, strValue);
                }
            }
            catch (Exception e)
            {
                // A failure stops this product's remaining fields, but fields already put into the
                // map are still written below.
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Encryption.Failed.key",
                    strDecValue), e.getMessage());
            }
        }

        // Write to disk.
        if (hmSecKeysValues.size() > 0)
        {
            // Nothing is written when no key qualified, so an empty map never reaches the data
            // source.
            seckeyDS.writeSecretKeys(hmSecKeysValues);
        }
    }
    /**
     * Retrieves the given field information form secret key obj.
     *
     * @param iField
     * @param objSecretKey
     * @return
     * @throws SecretKeyNotValidException
     */
    private String retreiveFieldInfo(int iField, SecretKey objSecretKey) throws SecretKeyNotValidException
    {
        // Turns field position 0 to 4 of a SecretKey into the plain string that is then encrypted;
        // the position mapping must stay the same as populateSecretKey's.
        String strTemp = null;
        int iTemp = -1;
        final String methodName = "retreiveFieldInfo";

        try
        {
            // Positions 0 to 2 are dates formatted by SecretKeyUtility; 3 and 4 are integers
            // written in decimal.
            switch (iField)
            {
                case 0:
                    {
                        Calendar calDate = objSecretKey.getDateOfInstallation();
                        strTemp = SecretKeyUtility.getDateString(calDate);
                        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.installDate.secretKey",
                            strTemp));
                    }
                    break;
                case 1:
                    {
                        Calendar calDate = objSecretKey.getDateOfFirstUse();

                        strTemp = SecretKeyUtility.getDateString(calDate);
                        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.firstuseDate.secretKey",
                            strTemp));
                    }
                    break;
                case 2:
                    {
                        Calendar calDate = objSecretKey.getDateOfLastUse();

                        strTemp = SecretKeyUtility.getDateString(calDate);
                        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.lastuseDate.secretKey",
                            strTemp));
                    }
                    break;
                case 3:
                    {
                        iTemp = objSecretKey.getUsedDayCount();
                        strTemp = String.valueOf(iTemp);
                        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.usedDayCount.secretKey",
                            iTemp));
                    }
                    break;
                case 4:
                    {
                        iTemp = objSecretKey.getTimeElapsed();
                        strTemp = String.valueOf(iTemp);
                        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.elapsed.secretKey", iTemp));
                    }
                    break;
                // Any other position throws, which writeSecretKeyObject catches through its
                // general Exception handler.
                default:
                    {
                        // Invalid.
                        throw (new SecretKeyNotValidException(MESSAGES.getFormattedMessage(
                            "info.Invalid.token.Secretkey.doesnt.contain.token", iField)));
                    }
            }
            return strTemp;
        }
        finally
        {
            // The return value is fixed before this block runs, so setting strTemp here does not
            // change what the caller receives.
            strTemp = "";
        }
    }

    /**
     * Populates secret key object
     *
     * @param iFieldId
     * @param strDecryptedValue
     * @param objSecretKey
     * @throws SecretKeyNotValidException
     */
    private void populateSecretKey(int iFieldId, String strDecryptedValue, SecretKey objSecretKey) throws SecretKeyNotValidException
    {
        // Sets one field of the SecretKey from its decrypted text, using the same positions as
        // retreiveFieldInfo; positions 0 and 1 are parsed with getDate and position 2 with
        // getUTCDate.
        final String methodName = "populateSecretKey";
        LOG.debug(methodName, MESSAGES.getFormattedMessage("info.SecretKeyDecrypted.value",
            strDecryptedValue));
        switch (iFieldId)
        {
            case 0:
                Calendar cal = SecretKeyUtility.getDate(strDecryptedValue);
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.InstallDate.from.secretKey", cal));
                objSecretKey.setDateOfInstallation(cal);

                break;
            case 1:
                Calendar cal1 = SecretKeyUtility.getDate(strDecryptedValue);
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.FirstUseDate.from.secretKey", cal1));
                objSecretKey.setDateOfFirstUse(cal1);

                break;
            case 2:
                Calendar cal2 = SecretKeyUtility.getUTCDate(strDecryptedValue);
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.lastUseDate.from.secretKey", cal2));
                objSecretKey.setDateOfLastUse(cal2);

                break;
            case 3:
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.UsedDayCount.from.secretKey", Integer
                    .parseInt(strDecryptedValue)));
                // The value is parsed twice, once for logging and once here; non-numeric text
                // throws NumberFormatException, which is not a SecretKeyNotValidException.
                objSecretKey.setUsedDayCount(Integer.parseInt(strDecryptedValue));

                break;
            case 4:
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.elapsedTime.from.secretKey",
                    Integer.parseInt(strDecryptedValue)));
                objSecretKey.setTimeElapsed(Integer.parseInt(strDecryptedValue));

                break;
            default:
                LOG.debug(methodName, MESSAGES.getFormattedMessage("infoInvalid.ScretKey.field.Ignore.key",
                    iFieldId));
                // Thrown for positions outside 0 to 4, and the read loop marks the record invalid
                // when it sees it.
                throw (new SecretKeyNotValidException("Invalid SecretKey field"));
        }
    }

    public void deleteSecretKeys() throws AutopassJException
    {
        // Delegates to the shared static data source.
        seckeyDS.deleteSecretKeys();
    }
}
