/*
 * Holds shared constant values as static fields of a final class with no methods: delimiter
 * characters and strings, default locale and license-state labels, class references for
 * tracking-store and product-definition path types, fixed node and storage identifiers, and file
 * and classpath resource locations. NEW_LINE and FILE_SEPERATOR are read from system properties
 * once, when the class is initialized. Several fields are static but not final, so any code can
 * reassign them and every later reader sees the new value.
 */
package com.hp.autopassj.common;

import hpovlic.TrackingStorePath;

import pdf.ProductDefinitionFilePath;

/**
 * A constants file contains all constants to be used through the autopassj
 * application monitor the constants from time to time, that might give idea to
 * create a new class or reuse a existing constants
 */
public final class Constants {
    
    /**
     * Constants
     * Use all Constants rationally. 
     */
    public static final char COMMENT_CHAR = '#';
    public static final String ARROW = "->";
    public static final String SPACE = " ";
    public static final String EMPTY_STRING = "";
    public static final String FORWARD_SLASH = "/";
    /**
     * Read from the JVM's line.separator property, so it is "\n" on Linux and "\r\n" on Windows;
     * later changes to that property are not picked up.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String TAB = "\t";
    public static final String QUOTE = "\"";
    public static final char EXCL = '!';
    public static final char SEMI_COLON = ';';
    /**
     * '\0' is the NUL character, not a platform line ending.
     */
    public static final char END_OF_LINE = '\0';
    public static final char PIPE = '|';
    public static final char COLON = ':';
    public static final char COMMA = ',';
    public static final char TILDE = '~';
    /**
     * Despite the name, the Java literal "\\" is a single backslash character.
     */
    public static final String DOUBLE_SLASH = "\\";
    public static final int COMMUTER_CHECK_OUT_DESCIPTION_LENGTH = 64;
    /**
     * Unlike the fields above, these are not final, so an assignment anywhere changes the value
     * for the whole JVM.
     */
    public static String TRUE = "TRUE";
    public static String FALSE = "FALSE";
    public static String FILE_SEPERATOR = System.getProperty("file.separator");
    public static String DEFAULT_LANGUAGE = "en";
    public static String DEFAULT_COUNTRY = "US";
    public static String LICENSE_ADDED = "ADDED";
    public static String LICENSE_REMOVED = "REMOVED";
    public static String LICENSE_DEFAULT = "DEFAULT";
    public static String LICENSE_DEACTIVATED  = "DEACTIVATED";
    /**
     * Meant as a regular expression for String.split; the backslash escapes the pipe, which
     * unescaped would mean alternation and split between every character.
     */
    public static String RE_ISSUE_DELIMITER_SPLIT = "\\|"; 
    
    /**
     * Tracking store and PD file constant paths .
     * 
     */
    public static final Class<TrackingStorePath> primaryStorePath = TrackingStorePath.class;
    
    /**
     * The primary, secondary and clock-tampering entries all hold the same TrackingStorePath class
     * object.
     */
    public static final Class<TrackingStorePath> secondaryStorePath = TrackingStorePath.class;
    
    public static final Class<TrackingStorePath> clockTamperingStorePath = TrackingStorePath.class;
   
    public static final Class<ProductDefinitionFilePath> productDefinitionPath = ProductDefinitionFilePath.class;
    
    public static final String regVuhPrimaryNode = "dc7904d9782b86a969e95790e96783fefb4477e6";
    public static final String regVuhSecondaryNode = "f63686665f019caa9f0812a891c135f67618c908";    
    
    public static final String primaryNode = "f769af97f94ecafcf10b3edf3cc569f5e3f42023";
    public static final String secondaryNode = "j768b0d9825470f23f0974e742b014825b1f8330";
    public static final String clockTamperingNode = "ccb0889197a159684d33ecc970d7b57593004781";
    public static final String regConsumablePrimaryStoragePath = "g7a4de83be6f04d384101c96dd38ac9759dd2c6c";
    public static final String regConsumableSecondaryStoragePath = "k14ed4222fe329998b1a58475b96015f1457e764";
    public static final String regFeatureUsagePrimaryStoragePath = "5e8254f6777f7efde67850462e6a60bbf3c83606";
    public static final String regFeatureUsageSecondaryStoragePath = "9e454de7ba16958f4a74782d13c5407fd49098d0";
    
    /**
     * trim() on a literal without surrounding whitespace leaves its content unchanged, so this is
     * just "/usr/share".
     */
    public static final String linux_pdFileDir =  "/usr/share".trim();
    public static final String linux_pdFileProperties =  "pd.properties".trim();
    public static final String linux_time = "lsstore.properties".trim();
    
    public static final String regProductDefinitionPath = "/pdf/pdfilepath";
    /**
     * Classpath resource at the location where Maven writes pom.properties inside a built jar,
     * META-INF/maven/<groupId>/<artifactId>.
     */
    public static final String pom_properties = "META-INF/maven/com.hp.sw.bto.ast.autopass.autopassj/autopassj-core/pom.properties";
 
    public static final int waitInSeconds = 2;
    
    public static final String version_properties = "com/hp/autopassj/core/version.properties";
    public static final String PAS_LicenseUtility_version_properties ="com/hp/autopassj/core/pa/utility/version.properties";
    
    /**
     * Repeats the values of linux_pdFileDir, linux_pdFileProperties and linux_time; changing one
     * of a pair does not change the other.
     */
    public static final String NON_WINDOWS_USER_DIR = "/usr/share";
    public static final String discovery_pdFileProperties =  "pd.properties";
    public static final String LS_STORE_PROPERTIES = "lsstore.properties";
    public static final String LICENSE_KEYID_DELIMITER ="~"; 
    public static final String OVKEY4_LICENSE_CRYPTO = "OvKey4";
    /**
     * A relative path ending in a slash, so a file name can be appended directly.
     */
    public static final String NON_WINDOWS_TMP_DIR="tmp/";
    public static final String RAWLICENSE="RawLicense";
    public static final String HPLICENSE="HPLicense";
    public static final String APLICENSE="APLicense";
    public static final String LICENSELIST="LicenseList";
    public static final String SRVR_PASS_PHRASE_DEAFULT = "SQocjH2YAusSv+3T/MzmRo5vgBI+jyvCDHUAwc7N1eY=";
    public static final String SRVR_PASS_PHRASE_ADMIN = "3yomj4VMdQuCoB3flt1ihg==";
   }
