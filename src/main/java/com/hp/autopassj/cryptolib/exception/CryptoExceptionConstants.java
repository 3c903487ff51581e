package com.hp.autopassj.cryptolib.exception;

/**
 * Consists of the autopassj exception constants.
 */
public final class CryptoExceptionConstants {
    /**
     * Default error code.
     */
    public static final int DEFAULT_ERROR = -105635;

    /**
     * Error code used when no specific error code is given.
     */
    public static final int DUMMY_ERROR = -591107;

    /**
     * The access allowed constant
     */
    public static final int ACCESS_ALLOWED = 0;

    /**
     * The access disallowed constant
     */
    public static final int ACCESS_DISALLOWED = 1;

    /**
     * The OS version could not be obtained.
     */
    public static final int OS_VERSION_NOT_FOUND = 2;

    /**
     * Invalid license file name.
     */
    public static final int INVALID_LIC_FILE_NAME = 3;

     /**
     * Invalid local application data path.
     */
    public static final int INVALID_LOCAL_APPDATA = 4;

    /**
     * The virtual licence deletion fails.
     */
    public static final int VIRTUAL_LIC_FILE_DELETE_ERROR = 5;

    /**
     * The Appending of licence file fails.
     */
    public static final int LIC_FILE_APPEND_ERROR = 6;

    /**
     * This exception code starts with 10; It is used when the content in the
     * license file is not per the specified format.
     */

    /**
     * Invalid rule in the feature.
     */
    public static final int INVALID_FEATURE_RULE = 1001;

    /**
     * Invalid rule in the capacity.
     */
    public static final int INVALID_CAPACITY_RULE = 1002;

    /**
     * The first 5 fields in a license content are lost.
     */
    public static final int LICENSE_FIELDS = 1006;

    /**
     * If license for loopback IP address is tampered,this execption is thrown.
     */
    public static final int LOOPBACK_IP = 1007;

    /**
     * While opening the licence file Exception occured.
     */
    public static final int FILE_OPEN = 1008;

    /**
     * The licence file could not be opened.
     */
    public static final int FILE_NOT_OPENED = 1009;

    /**
     * The decrypt is having a problem.
     */
    public static final int LICENSE_DECRYPT = 1010;

    /**
     * Thrown when we cant write the content to the secret key file.
     */
    public static final int RE_SECRET_KEY_WRITING = 1011;

    /**
     * Invalid password is used for addon.
     */
    public static final int INVALID_PASSWORD = 1012;

    /**
     * Password/key is already present in sk file.
     */
    public static final int PASSWORD_EXISTS = 1013;

    /**
     * Invalid Version is given
     */
    public static final int INVALID_VERSION = 1014;

    /**
     * Invalid Directory is found
     */
    public static final int INVALID_DIRECTORY = 1015;

    /**
     * This exception code starts with 20; It is used when the content in the
     * cluster file is not per the specified format.
     */

    /**
     * Product is present in cluster file.
     */
    public static final int CLUSTER_PRODUCT_EXISTS = 2001;

    /**
     * Product is not present in cluster file.
     */
    public static final int CLUSTER_PRODUCT_NOT_EXISTS = 2002;

    /**
     * Invalid installation directory.
     */
    public static final int INVALID_INSTALL_DIR = 2003;

    /**
     * Invalid data directory.
     */
    public static final int INVALID_DATA_DIR = 2004;

    /**
     * Invalid cluster IP.
     */
    public static final int INVALID_CLUSTER_IP = 2005;

    /**
     * Base path is not initialized.
     */
    public static final int PATH_NOT_INITIALIZED = 2006;

    /**
     * Re- Initialization of path is not allowed.
     */
    public static final int PATH_REINITIALIZATION_NOT_ALLOWED = 2007;

    /**
     * Error occurred while creating logging directory
     */
    public static final int ERROR_CREATING_LOG_DIR = 2008;

    /**
     * The file to be read is a directory.
     */
    public static final int ERROR_FILE_IS_DIRECTORY = 2009;

    /**
     * Path used to read the XML file is invalid.
     */
    public static final int INVALID_LICENSE_PATH = 2010;

    /**
     * Property file used for ConfigClass is not present/invalid.
     */
    public static final int INVALID_CONFIG_FILE = 2011;

    /**
     * Creation of backup file has failed.
     */
    public static final int ERROR_CREATING_BACKUP_FILE = 2012;

    /**
     * Creation of folder has failed.
     */
    public static final int ERROR_CREATING_FOLDER = 2013;

    /**
     * Creation of proxy file has failed.
     */
    public static final int ERROR_CREATING_PROXY_FILE = 2014;

    /**
     * Failed in vista check
     */
    public static final int ERROR_IN_VISTA_CHECK = 2015;

    /**
     * Permission error on the proxy properties.
     */
    public static final int ERROR_IN_PROXY_PROPERTIES_PERMISSION = 2016;

    /**
     * This exception code starts with 58; It is used when the content in PDF
     * is not correct and if the content present in PDF is cannot be parsed.
     */

    /**
     * Exception occured while initializing the 'callback'.
     */
    public static final int CALLBACK_INIT_FAILED = 5801;

    /**
     * This constant was in use for checking the synchronisation preformed
     * between first BL file and second BL file.
     */
    public static final int CALLBACK_SYNC_FAILED = 5802;

    /**
     * Occurs when neither primary, secondary nor third file is not found.
     */
    public static final int DATASOURCE_NOT_FOUND = 5805;

    /**
     * Occurs when any of the three datasource access fails.
     */
     public static final int DATASOURCE_ACCESS_FAILED = 5806;

    /**
     * Synchronization between the backup files is failed.
     */
    public static final int DATASOURCE_SYNC_FAILED = 5807;

    /**
     * Input Output operation failed.
     */
    public static final int DATASOURCE_INPUT_OUTPUT_OPERATION_FAILED = 5808;

    /**
     * Occurs when trying to save the fileSize , after initialization of
     * license file datasource
     */
    public static final int LICENSE_SCHEDULER_INIT_FAILED = 5809;

    /**
     * Occurs when trying to save the fileSize , after initialization of
     * SecretKey file datasource
     */
    public static final int SECRET_KEY_SCHEDULER_INIT_FAILED = 5810;

    /**
     * Each code is also the key for its message text. For example, 5903 is looked up as "5903", so
     * renumbering a constant means its message entry has to move with it.
     */
    public static final int DEVICE_ID_NOT_PASSED = 5901;
    /**
     * This has the same value as DEV_ID_LEN_ZERO, so both names give the same message and cannot
     * both be case labels in one switch.
     */
    public static final int DEVICE_ID_LENGTH_ZERO = 5902;
    /**
     * These are compile-time constants copied into the classes that use them, so a changed value
     * takes effect only in classes recompiled against it.
     */
    public static final int PDF_BUILDER_CREATION_FAILED = 5903;
    public static final int PDF_READER_FAILED = 5904;
    /**
     * This is a separate code from PDF_DEC_FAIL (7012) and LICENSE_DECRYPT (1010), and each of
     * them keys its own message.
     */
    public static final int PDF_DECRYPTION_FAILED = 5905;
    public static final int PDF_CONSTRUCTION_FAILED = 5906;
    public static final int ADDING_PASSWORDS_FAILED = 5907;
    /**
     * This is the last of the 59xx codes before 5978. No constant in this class uses 5909 to 5977.
     */
    public static final int PDF_PARSE_FAILED = 5908;

    /**
     * If anyone tamper the format in XML content or the content is not correct,
     * This exception is thrown.
     */
    public static final int NOT_ENOUGH_XML_DATA = 5978;

    /**
     * The license fields are incorrect.
     */
    public static final int LICENSE_FIELDS_INCORRECT = 5979;

    /**
     * Some exception occurs while decrypting license file.
     */
    public static final int LICENSE_DECRYPT_FAILED = 5980;

    /**
     * When reader fails to read local secret key file, the following error
     * code is thrown.
     */
    public static final int SECRET_KEY_READING = 5981;

    /**
     * Writing the content to the back up file failed.
     */
    public static final int SECRET_KEY_WRITING = 5982;

    /**
     * This exception is thrown when Exception occurs while reading or writing
     * as back up.
     */
    public static final int BACKUP_FILE_ERROR = 5983;

    /**
     * This exception occurs due to a fault in XML parser.
     */
    public static final int CACHE_READING_ERROR = 5984;

    /**
     * This exception occurs when a request sent to the license server is
     * having a format problem.
     */
    public static final int INVALID_REQUEST = 5985;

    /**
     * This exeption is thrown when there is an exception while parsing the
     * certificate during license file count response validation.
     */
    public static final int PDFILE_CRT = 5986;

    /**
     * This exception is thrown when there is a verification problem
     * during license file count response validation.
     */
    public static final int CRT_SCR = 5987;

    /**
     * When Manager fails to initialize Certificate Manager due to tampering.
     */
    public static final int COM_MAN_NOT_CRTD = 5988;

    /**
     * Exception code used to handle the scenario when DOM parser class fails to
     * parse the server returned data null(or) data tampered.
     */
    public static final int INVALID_XML_RESPONSE = 5989;

    /**
     * Exception code used to handle the scenario when failed to get the name
     * of the local host from the UE.
     */
    public static final int ERROR_GETTING_LOCAL_HOST = 5990;

    /**
     * Exception code used to handle the Get PDF operation failure.
     */
    public static final int PDF_NOT_FOUND = 5991;

    /**
     * Exception code used for handling invalid features/capacities size
     * passed as parameters in the lock() API
     */
    public static final int INVALID_VALUE_IN_LOCK_PARAM = 5992;

    /**
     * Exception code used to indicate that permission denied
     * for creating the license sub directory in the file system
     * due to its unavailability or the user does not have enough
     * privileges
     */
    public static final int LICENSE_FILE_PERMISSION_DENIED = 5993;

    /**
     * Exception code used to handle the LicenseFileDataSource
     * creation failure, it is thrown when the control flow
     * trying to read the KeyProvider factory from the GlobalContext
     */
    public static final int LICENSE_FILE_INIT_FAILED = 5994;

    /**
     * Exception code used to handle the missing of PDF key when
     * trying to sign license file
     */
    public static final int PDF_KEY_NOT_FOUND = 5995;

    /**
     * Exception code used to handle the failure when trying to
     * intialize an instance of PDF
     */
    public static final int PDF_INIT_FAILED = 5996;

    /**
     * Exception code used to indicate that none of the searched
     * licenses have been found in the useable licenses list.
     */
    public static final int NO_LICS_FOUND = 5997;

    /**
     * Exception code used to indicate that one of the mandatory lockparam
     * parameter has not been set.
     */
    public static final int LOCK_PARAM_NOT_SET = 5998;

    /**
     * If there is any invalid license key format.
     */
    public static final int INVALID_LICENSE_KEY = 5999;

    /**
     * If there is an exit error setting the environ variables
     */
    public static final int AUTOPASS_EXIT_ERROR = 6000;

    /**
     * Invalid IPAddress Error
     */
    public static final int INVALID_IP_ADDRESS = 7000;

    /**
     * Unsupported IPAddress family
     */
    public static final int IP_ADDRESS_NOT_SUPPORTED = 7001;

    /**
     * Filtered adapters List error (0.0.0.0 / 127.0.0.1 / no active adapter)
     */
    public static final int PDF_FILTERED_IP_ADDRESS = 7002;

    /**
     * No Licenses for feature error
     * thrown when the specific feature is not found in the license xml
     */
    public static final int NO_LICS_FOR_FEATURE = 7003;

    /*
     * PDF has integrity issues
     */
    public static final int INVALID_PDF = 7004;

    /*
     * Cannot acces the directory related to PDF
     */
    public static final int PDF_PERMISSION_DENIED = 7005;

    /*
     * Device ID length is zero
     */
    public static final int DEV_ID_LEN_ZERO = 5902;

    /*
     * License key has been tampered
     */
    public static final int LIC_KEY_TAMPERED = 7006;

    /* License Type is not supported */
    public static final int LIC_TYPE_NOTSUPPORTED = 7007;

    /*
     * Method not present exception
     */
    public static final int METHOD_NOT_PRESENT = 7008;

    /*
     * Secret Key Encryption failed
     */
    public static final int SECKEY_ENC_FAIL = 7009;

    /*
     * Secret Key Decryption failed
     */
    public static final int SECKEY_DEC_FAIL = 7010;

    /*
     * PDF Encryption failed
     */
    public static final int PDF_ENC_FAIL = 7011;

    /*
     * PDF Decryption failed
     */
    public static final int PDF_DEC_FAIL = 7012;

    /*
     * Crypto handler error
     */
    public static final int ERROR_CRYPTO_HANDLER = 7013;

    /*
     * Invalid Secret Key
     */
    public static final int INVALID_SECRET_KEY = 7014;

    /*
     * Secret Key not found
     */
    public static final int SECRET_KEY_NOTFOUND = 7015;

    /*
     * Secret Key Handler Error
     */
    public static final int SECRET_KEY_HANDLER = 7016;

    /*
     * Invalid Device ID
     */
    public static final int INVALID_DEVICE_ID = 7017;

    /*
     * Encrypt Fail
     */
    public static final int ENCRYPT_FAIL = 7018;

    /*
     * Decrypt Fail
     */
    public static final int DECRYPT_FAIL = 7019;

    /**
     * Exception code used to handle UI if any generic error occurs.
     */
    public static final int UI_GENERIC_ERROR = 7998;

     /**
     * An exception thrown where the blacklist store operation fails in some situation.
     */
    public static final int BLACK_LIST_STORE_EXCEPTION = 8101;

    /**
     * thrown in case of there is a mismatch between the signature present in binary file and
     * pdfile.
     */
    public static final int SIGNATURE_MISMATCH = 8102;

    /**
     * Exception occurred when there is an issue with the local blacklist file
     */
    public static final int BLACKLIST_FILE_IS_DELETED = 8103;

    /**
     * Exception occurs where the pdfile does not contain the blacklist file signature
     */
    public static final int PDFILE_DOES_NOT_CONTAIN_BLFILE_SIGNATURE = 8104;

    /**
     * Exception occurs when the local blacklist file is not able to decrypt for some reason.
     */
    public static final int UNABLE_TO_READ_BLACKLIST_FILE = 8105;

    /**
     * This exception occurs when the LicenseDescription is too long for the lock.
     */
    public static final int LICENSE_DESCRIPTION_LENGTH_IS_MORE = 8106;

    /**
     * Unsupported licenses in blacklist file.
     */
    public static final int UNSUPPORTED_LICENSES_IN_BLACKLIST_FILE = 13004;

    /**
     * Failed to convert binary file to pdfile.
     */
    public static final int BLACK_LIST_CONVERSION_FAILED = 13005;

     /**
     * License decryption failed because of the safe crypto flag.
     */
    public static final int LICENSE_DECRYPT_BECAUSE_OF_SAFECRYPTO_FLAG = 13010;

    /* Exception while parsing the licenseKeysFile */
    /* KeyID is null in KeyData */
    public static final int LICENSE_KEYID_IS_NULL = 15000;

    /* KeyID is empty in KeyData */
    public static final int LICENSE_KEYID_IS_EMPTY = 15001;

    /* Common Name is empty in PublicKeyData */
    public static final int IN_LICENSE_KEYID_CNAME_IS_EMPTY = 15002;

    /* In LicenseKey the Secret Key is empty */
    public static final int IN_LICENSE_KEYID_SECRET_KEY__IS_EMPTY = 15003;

    /* In LicenseKey the Secret Key is null */
    public static final int IN_LICENSE_KEYID_SECRET_KEY__IS_NULL = 15004;

    /* In LicenseKey the Common Name is null */
    public static final int IN_LICENSE_KEYID_CNAME_IS_NULL = 15005;

    /* licenseKeyID is not valid in license key data */
    public static final int INVALID_LICENSE_KEY_ID_FORMAT = 15006;

    /* Common Name in PublicKeyData is not Valid in PublicKey List */
    public static final int INVALID_COMMON_NAME = 15007;

    /* Public Key is null in PublicKey Data */
    public static final int INVALID_PUBLIC_CERT = 15008;

}
