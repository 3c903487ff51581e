package com.hp.autopassj.core.secretkey;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.SecretKeyReadException;
import com.hp.autopassj.exception.core.SecretKeyWriteException;

import java.util.HashMap;

/**
 * Where the secret key pairs of an autopass group are kept: "name,value" pairs, where the name is
 * a product key followed by a field identifier (see {@link SecretKeyConstants}) and the value the
 * encrypted field with its checksum. The default is {@link SecretKeyTextDataSource} (files in the
 * data directory); a product may pass its own to AutopassJ instead.
 */
public abstract class SecretKeyDataSource {

    /**
     * Creates a data source.
     */
    public SecretKeyDataSource() {
    }

    /**
     * Reads every pair kept.
     *
     * @return the pairs, name to value; empty when none are kept
     * @throws SecretKeyReadException when the data source cannot be read
     */
    public abstract HashMap<String, String> readSecretKeys() throws SecretKeyReadException;

    /**
     * Merges the given pairs into the ones kept: a name already kept gets the new value, the
     * other pairs kept stay.
     *
     * @param argSecretKeys the pairs to write, name to value
     * @throws SecretKeyWriteException when the data source cannot be written
     * @throws SecretKeyReadException  when the pairs kept cannot be read for the merge
     */
    public abstract void writeSecretKeys(HashMap<String, String> argSecretKeys) throws SecretKeyWriteException,
            SecretKeyReadException;

    /**
     * @return true when the pairs kept may have changed since they were last read
     */
    public abstract boolean isSecretKeyModified();

    /**
     * Removes every pair kept.
     *
     * @throws AutopassJException when the pairs cannot be removed
     */
    public abstract void deleteSecretKeys() throws AutopassJException;
}
