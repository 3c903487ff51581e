package com.hp.autopassj.cryptolib.cp;

import com.hp.autopassj.common.util.Version;

import java.util.Properties;

/**
 * This interface hides the details of a communication protocol whether it be
 * public or private from the consumer of the communication protocol.  Provided
 * here is information about the communication protocol as well as access to
 * services provided by the protocol such as encryption and decryption.
 */
public interface CommunicationProtocol {

    /**
     * Get the implementation class for the communication protocol.
     * 
     * @return Implementation class.
     */
    public String getImplementation ();

    /**
     * Get the name of the encrpytion method used by this communication
     * protocol.  This name can be used to instantiate OS specific objects.
     * 
     * @return Encryption name.
     */
    public String getEncryptionName ();

    /**
     * Get the version of the communication protocol.
     * 
     * @return Version of the protocol.
     */
    public Version getVersion ();

    /**
     * Get the crypto instance for this protocol implementation for the
     * supported set of crypto operations.
     * 
     * @return Crypto The crypto object for this protocol version.
     */
    public Crypto getCrypto ();

    /**
     * Get the crypto instance for this protocol implementation for the
     * requested crypto operations.
     * 
     * @param mode Crypto mode, see {@link Crypto}.
     * 
     * @return Crypto The crypto object for this protocol version.
     */
    public Crypto getCrypto (int mode);

    /**
     * Get the properties for this protocol version.
     * 
     * @return Properties The protocol properties.
     */
    public Properties getProperties ();

    /**
     * Returns true if the communication protocol is compatible with the
     * minimum requirements, false if not.
     * 
     * @param cp Communication protocol.
     * 
     * @return True if compatible, otherwise false.
     */
    public boolean isCompatible (CommunicationProtocol cp);

    /**
     * Returns true if the communication protocol is compatible with the
     * minimum requirements, false if not.
     * 
     * @param protocolVersion The version of the protocol to check for compatibility
     * 
     * @return True if compatible, otherwise false.
     */
    public boolean isCompatible (String protocolVersion);


    /**
     * Returns the Public Key identifier for the current communication protocol
     *
     * @return Public Key identifier.
     */
    public String getPublicKeyId ();

    /***
    *   Returns true if FIPS is enabled, otherwise false.
    *
    *   @return boolean   True if the Communication protocol FIPS is enabled.
    */
    public boolean	isCommunicationProtocolFipsEnabled();

} // interface: CommunicationProtocol
