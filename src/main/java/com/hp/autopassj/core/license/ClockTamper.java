/*
 * Detects a system clock that has been set back by keeping the last access time, encrypted with
 * HPCrypto in CLOCKTAMPERING mode, in a registry item on Windows or in
 * /usr/share/com.hp.autopass/lsstore.properties elsewhere. Callers construct with early init (or
 * run init) and call createClockTamperingKeys before reading, so that the encrypted store key and
 * the store exist. getLicenseStoreLastAccessTime tries a static in-memory cache, then the store,
 * and otherwise falls back to updateLicenseStoreLastAccessTime, which caches the current time and
 * writes it on a background thread. checkIfMachineIsClockTampered and checkIfExceedsGracePeriod
 * compare that time with now, and getClockTamperedLicenseKeys combines both checks to select valid
 * licenses for clock-tampering features. File access is guarded by a static fair read/write lock
 * and then a FileChannel lock; a built-in license can also be added to or removed from license
 * lists.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionCache;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.trackingstore.ItemAccessor;
import com.hp.autopassj.core.trackingstore.registry.RegistryItemAccessor;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.TrackingStoreAccessException;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.exception.license.LicenseStoreException;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** 
 * <p>
 * Class providing ways for handling clock tampered products. This consists of the CT license, checking for
 * clock tampering and accessing the last access time from its store on windows and non windows machines respectively.
 * </p>
 * <p>
 * Clock tampering is detected when the current system time is earlier than the last recorded access time.
 * {@link #checkIfExceedsGracePeriod(boolean)} additionally allows a grace period and can notify the license handler.
 * </p>
 * <p>
 * The last access time is stored in the file <i>lsstore.properties</i> on non-windows machines and in a registry
 * entry on windows.
 * </p>
 * <p>
 * Encryption of the time and of the CT license key is done via hpcrypto
 * </p>
 */
public class ClockTamper 
{
    /**
     * Package used to look up the messages.
     */
    private static final Package PACKAGE = ClockTamper.class.getPackage();

    /**
     * Message utilities derived from Java locale bundle.
     */
    private static final MessageImpl  MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    /** <p>class name variable for logger instance</p> */
    private static final String CLASS = ClockTamper.class.getName();
    /** <p> log instance providing for logging errors and messages</p> */
    private static final Logger LOG = Logger.getLogger(CLASS);
    /** <p>variable used for last access time</p> */
    private static String LAST_ACESS_TIME = "LicenseStoreLastAccessTime";
    /**
     * Set once in the static block below and read by every store access to choose between the
     * registry path and the file path.
     */
    private static boolean IS_WINDOWS = false;
    /** <p>String saving the operating system name</p> */
    private static String OS_NAME = null;
    static {
    	
        // Lowercasing lets the substring test below match any capitalisation of the name; for
        // example "Windows Server" becomes "windows server" and contains "windows".
        OS_NAME = System.getProperty("os.name").toLowerCase();   	            
        /** <code>Flag variable {@link #IS_WINDOWS IS_WINDOWS} </code> variable containing if the installation is on the windows platform. */
        IS_WINDOWS = (OS_NAME.indexOf("windows") != -1);        
        
    }
    
    /** <p>  Crypto type reported when encryption fails</p> */
    private String m_cryptoType = DefaultValues.getDefaultProductDefinitionCryptoType();

    /** <p>Encrypted key under which the last access time is stored</p>*/
    private static String m_lastAccessTimeKey = null;
    
    /**
     * Assigned only by createClockTamperingKeys on Windows; while it is null, Windows reads find
     * no stored value and background writes are skipped.
     */
    private ItemAccessor licStoreLastAccessTimePrefs = null;

    /**
     * Decrypted by HPCrypto.decryptLicense in addClockTamperLicense and removeClockTamperLicense
     * and used as the template that isDuplicateLicense compares installed licenses against.
     */
    private static final  String CLOCK_TAMPER_LICNESE_KEY="<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><HPLicense>"
	    + "<licenseVersion>1.0</licenseVersion><licenseID>4ef6a9ee-4d22-4277-aa99-d1c7c687f24a</licenseID><keyID>b75f4b8650d2fb951dbcdf815ea8083787d1eaff~f211abdfd4a9ef7f3e3143fe540cff378d8fd116</keyID>"
	    + "<productInfo>iLAGwRX18S420rZy/09+1WcrRw87f65YFCbsOg52vOE=</productInfo><ltu>1</ltu>"
	    + "<creation>02/12/2014T18:22:13+0530</creation><activation>02/12/2014T18:22:13+0530</activation>"
	    + "<expiration type=\"com.hp.license.expirationValueType.date\">FOREVER</expiration>"
	    + "<capacity uom=\"units\">1</capacity><validity>permanent</validity><origin>"
	    + "<system>APSC</system><user>HPCLTP</user><purpose>ClockTamper</purpose></origin><constraints><lockList><lock type=\"com.hp.license.lockType.ipAddress\">*.*.*.*</lock>"
	    + "<lock type=\"com.hp.license.lockType.deviceID\">any</lock>"
	    + "<lock type=\"com.hp.license.lockType.hostName\">any</lock>"
	    + "<lock type=\"com.hp.license.lockType.cloudID\">any</lock></lockList></constraints><description>HP Clock Tampering Explicit Feature</description>"
	    + "<signature>fLpS6hjvniWhfLzL8QGUCCsofHtKtGh1n8UqGWi36gKIfYdlSpOyzKhEdHB4roo5Xz/Bsd+7hoK0OLjsMQLMXuss7DwQNn1Xnu/BN6xvRSCdDFfmfbY7NQ4e6GlK/AEP8/TSC7zUWT6Zs+hV3dNfUbTH6xVh2I8JOTxn1bS9VNN8eQ+vwmtkxzw8CK7rNK1Za8se43ywt5tyfPI2bgGX2nF59k67KouUxeprTxdC9F/uWUQVR9iw8/Brx/UIdGwds7Gxnf3i1+95aYFAJ7AwAbG7v9p1tPSDd/UFcVhnRl6/cLyoBx7Vn6VDz/6WEuPT8chnqioD3q/bNnL6fK175A==</signature></HPLicense>";
    /**  <p>feature ID of the clock tampering feature </p>*/
    public static final int CLOCK_TAMPER_FEATURE_ID = 11111;
    /** <p> variable saving clocktampering feature version </p> */
    public static final String CLOCK_TAMPER_FEATURE_VERSION = "1";
    
    /**
     * Assigned only by createClockTamperingKeys on non-Windows; while it is null,
     * getLastAccessTime returns 0 and setLastAccessTime does nothing.
     */
    private File m_lsStoreProperties = null;
    
    /**
     * Static and only ever set to true in this class, so after one product definition is found to
     * contain the feature, isClockTamperingEanabled returns true for every later call.
     */
    public static boolean isClockTamperingTracked = false;
    /** <p>boolean signifying whether the clock tampering store has been created</p>*/
    private static boolean entriesExist = false;
    
    /**
     * This fair lock is shared by all instances in the JVM: getLastAccessTime takes the read lock
     * and setLastAccessTime takes the write lock, each before its file lock. s_isReadLock records
     * which kind was taken last so that releaseAllLocks knows which one to unlock.
     */
    private static ReentrantReadWriteLock s_reentarantReadWriteLock = new ReentrantReadWriteLock(true);
    private static ReentrantReadWriteLock.ReadLock s_readLock = s_reentarantReadWriteLock.readLock();
    private static ReentrantReadWriteLock.WriteLock s_writeLock = s_reentarantReadWriteLock.writeLock();
    private static boolean s_isReadLock = false;
    
    /** {@link #m_autopassGroup holds autopassGroup} for file locks and other such configurations */
    private String m_autopassGroup = null;
	
	/**
	 * With argEarlyInit false the static m_lastAccessTimeKey may stay null, and in that case the
	 * cache is neither read nor written and registry writes are skipped.
	 */
	public ClockTamper(String argAutopassJGroup, boolean argEarlyInit) throws LicenseStoreException {
		m_autopassGroup = argAutopassJGroup;
		if(argEarlyInit){
			init();
		}
	}

    /** <p> clock tamper grace period in milliseconds</p>*/
	private long m_gracePeriod = 600000;
    /** <p> last access time read successfully from the file, used when reading fails</p>*/
    private static long lastKnownAccessTime = 0;
    /**
     * Keyed by the static encrypted key, so in practice it holds one entry shared by all
     * instances; a non-zero entry lets reads skip the store entirely.
     */
    private static ConcurrentMap<String, Long> lastAccessTImeCache = new ConcurrentHashMap<String, Long>();
    /**
     * Labels used as logger method names and message keys.
     */
    private static final String LICENSE_STORE			    = "LicenseStore";
    private static final String LICENSE_STORE_INIT 			= LICENSE_STORE + ".init()";
    private static final String EXCEPTION_PDF_ENCRYPTION_FAILED =  "exception.pdf.encryption.failed";
    private static final String GET_LAST_ACCESS_TIME 			= "getLastAccessTime";
    private static final String ACQUIRE_LOCK 					= "acquireLock";
	/**
	 * This method carries out below process:
	 * <li>On windows, creates the registry accessor licStoreLastAccessTimePrefs for the clock tampering store.</li>
	 * <li>Else creates the file lsstore.properties under /usr/share/com.hp.autopass.</li>
	 * </p>
	 * @exception Throws an LicenseStoreException in case the registry tracking store cannot be accessed
	 */
    public void createClockTamperingKeys() throws LicenseStoreException {
 		// entriesExist is static, so once any instance has set it this method does nothing for
 		// later instances. On non-Windows it is set only when the file had to be created, so if
 		// the file already existed the method runs again on the next call.
 		if (!entriesExist) {
			if (IS_WINDOWS) {
				try {				
					// Create an accessor for the registry key of the clock tampering store
					licStoreLastAccessTimePrefs = new RegistryItemAccessor("ccb0889197a159684d33ecc970d7b57593004781", HPCrypto.EncryptionMode.CLOCKTAMPERING);
					LOG.debug(LICENSE_STORE, MESSAGES.getMessage("Clock.tampering.store.is.created.successfully"));
					entriesExist = true;
				} catch (TrackingStoreAccessException trackingstore) {
					LOG.error(LICENSE_STORE_INIT, "Tracking store error");
					// Registry access failure is surfaced to the caller as LicenseStoreException
					// carrying the tracking-store error details.
					throw new LicenseStoreException(trackingstore.getAutopassJErrorDetails());
				}
			} else {
				LOG.debug(LICENSE_STORE, MESSAGES.getMessage("Clock.Tampering.is.enabled.in.NonWinodws.Creating.clocktampering.store"));
				String path = FileUtils.createMultipleFolders("/usr/share", "com.hp.autopass/",
						"lsstore.properties");
				// A null path is only logged; m_lsStoreProperties then stays null and file reads
				// and writes become no-ops.
				if (path != null) {
					LOG.debug(LICENSE_STORE_INIT, MESSAGES.getFormattedMessage("The.file.is.created", path));
					m_lsStoreProperties = new File(path);
					// An existing file is left untouched so that the time stored in it survives;
					// only a missing file is created, empty.
					if (!FileUtils.checkIfFileExists(path)) {
						try {
							m_lsStoreProperties.createNewFile();
							entriesExist = true;
						} catch (IOException ioException) {
							LOG.error(LICENSE_STORE_INIT, ioException.toString());
						}
					}
				} else {
					LOG.debug(LICENSE_STORE_INIT, "The file /usr/share/com.hp.autopass/lsstore.properties could not be created");
					}
				}
			}
		}
		
	/**
	 * <p>
	 * This method carries out below process:
	 * <li> Generates an encrypted m_lastAccessTimeKey from the constant LAST_ACESS_TIME.</li>
	 * </p>
	 * @exception Throws an LicenseStoreException in case there are encountered issues with encryption of a key via hpcrypto
	 */
    private void init() throws LicenseStoreException {        
	
	    try {
	        // The key is static and computed once per JVM; the store is always addressed by the
	        // encrypted form of the fixed name, never by the plain name.
	        if (m_lastAccessTimeKey == null) {
	            m_lastAccessTimeKey = HPCrypto.encryptString(LAST_ACESS_TIME,
	                    HPCrypto.EncryptionMode.CLOCKTAMPERING);
	        }
	        
	    } catch (CryptoException e) {
	        LOG.debug(LICENSE_STORE, MESSAGES.getMessage(EXCEPTION_PDF_ENCRYPTION_FAILED),e);
	        // Encryption failure is logged and rethrown, with the configured crypto type in the
	        // message, so construction with early init fails.
	        throw new LicenseStoreException(7011,
	                MESSAGES.getFormattedMessage(EXCEPTION_PDF_ENCRYPTION_FAILED, m_cryptoType));
	    }      
	}

  	/**
	 * <p>
	 * This method carries out below process:
	 * <li> Obtains a ProductDefinitionCache and checks whether it contains the clock tampering feature.</li>
	 * <li> If found sets the clock Tampering flag  isClockTamperingTracked = true</li>
	 * </p>
	 * isClockTamperingEanabled
	 * @param argProductDefinition, A ProductDefinition instance containing the necessary product definition objects
	 * @return Returns the status of the flag isClockTamperingTracked 
	 */
  	public boolean isClockTamperingEanabled(ProductDefinition argProductDefinition){ 	 
		 ProductDefinitionCacheFactory productDefinitionCacheFactory = ProductDefinitionCacheFactory.getInstance();
		 // The feature is looked up by the fixed ID 11111 and version "1" in the cached
		 // definition; a missing feature leaves the static flag as it was.
		 ProductDefinitionCache productDefinitionCache =  productDefinitionCacheFactory.getProductDefinitionCache(argProductDefinition);
		 Feature feature = productDefinitionCache.getFeature(CLOCK_TAMPER_FEATURE_ID,CLOCK_TAMPER_FEATURE_VERSION);
		 if (feature != null){
			    isClockTamperingTracked = true;
		 }
		 return isClockTamperingTracked;
	}

	/**
	 * <p>
	 * This method carries out below process:
	 * <li> Check if the Clock Tampering License already exists in the installed license key list</li>
	 * <li> If not found, adds it to the list</li>
	 * </p>
	 * @param argLicList  
	 * @throws InvalidLicenseException If the  found license is found to be of invalid type  
	 */
	public void addClockTamperLicense(List<License> argLicList) throws InvalidLicenseException { 
		
		License clockTamperLicense = null;
		try {
			// A matching installed license makes the method return with the list unchanged, so
			// repeated calls never add the license twice; an InvalidLicenseException from the
			// comparison propagates to the caller.
			clockTamperLicense = HPCrypto.decryptLicense(CLOCK_TAMPER_LICNESE_KEY,0);
			for(License lic:argLicList)
			{			 
				if(LicenseUtility.isDuplicateLicense(lic,clockTamperLicense))
				return;
			}

		} catch (CryptoException exception) {
			// the clock tampering license cannot be read, so there is nothing to add
			return;
		}
		// Reached only when decryption succeeded and no duplicate was found; the list must be
		// modifiable.
		argLicList.add(clockTamperLicense);
		
	}

 	/**
	 * <p>
	 * This method carries out below process:
	 *  retrieves  the last access time from the licensestore via getLicenseStoreLastAccessTime and compares it
	 *  with the current time
	 * </p>
	 * @return true if the current time is earlier than the last access time
	 * @throws LicenseStoreException 
	 */
    public boolean checkIfMachineIsClockTampered() throws LicenseStoreException {
        // retrieve the last access time from the licensestore
    	boolean result = false;
        // If no time is stored yet, this writes and returns the current time, and because the date
        // below is taken later the first run is never reported as tampered.
        long lastAccessTimeInTicks = getLicenseStoreLastAccessTime();
        Date currentAccessTime = new Date();
        long currentAccessTimeInTicks =  currentAccessTime.getTime();

        
        // The test is strict: a stored time equal to now is not tampering. For example, stored
        // 1,000 and now 900 gives true.
        if (currentAccessTimeInTicks < lastAccessTimeInTicks) {
            LOG.debug("checkIfExceedsGracePeriod=>(currentAccessTime < lastAccessedTimed",
                String.valueOf(currentAccessTimeInTicks) + "<"
                        + String.valueOf(lastAccessTimeInTicks));
            
            result = true;
        }
        return result;
    }
	/**
	 * <p>
	 * This method carries out below process:
	 * <li> retrieves  the last access time from the licensestore via getLicenseStoreLastAccessTime, a long type call value</li>
	 * <li> Based on boolean flag notifyListeners, calls back the license handler obtained via getConfiguration</li>
	 * </p>
	 * @param notifyListeners
	 * @throws LicenseStoreException
	 */
    public boolean checkIfExceedsGracePeriod(boolean notifyListeners)
            throws LicenseStoreException {
        // retrieve the last access time from the licensestore
    	boolean result = false;
        long lastAccessTimeInTicks = getLicenseStoreLastAccessTime();
        Date currentAccessTime = new Date();
        // Adding the grace period to now means only rollbacks larger than it count. With the
        // default 600,000 ms, now 1,000,000 and stored 1,500,000 give 1,600,000 < 1,500,000, which
        // is false; stored 1,700,000 gives true.
        long currentAccessTimeInTicks = currentAccessTime.getTime() + m_gracePeriod;


        if (currentAccessTimeInTicks < lastAccessTimeInTicks) {
            LOG.debug("checkIfExceedsGracePeriod=>(currentAccessTime < lastAccessedTimed",
                String.valueOf(currentAccessTimeInTicks) + "<"
                        + String.valueOf(lastAccessTimeInTicks));
            
            result = true;
            
            // The handler receives the stored time and the real current time without the grace
            // period; the configuration for m_autopassGroup must exist.
            if (notifyListeners)
                ConfigurationManager.getConfiguration(m_autopassGroup).getLicenseHandler().clockTamperingNotification(new Date(lastAccessTimeInTicks),
                        currentAccessTime);
        }
        	
        return result;
    }

	/**
	 * <p>
	 * This method carries out below process:
	 *  <li>Obtains the last access time from the cache lastAccessTImeCache via the key m_lastAccessTimeKey </li>
	 *  <li>if not cached and IS_WINDOWS is true, reads the time from the registry </li>
	 *  <li>else gets the time from file</li>
	 *  <li>if no time can be read, the current time is stored and returned</li>
	 *  </p>
	 * @return lastAccessTime longvalue of the last access time from the licensestore
	 * @throws LicenseStoreException
	 */
    private long getLicenseStoreLastAccessTime() throws LicenseStoreException {
        long lastAccessTime = 0;
        String strEncryptedLastAccessTime = null;
        // The cache is used only once the key is known; a cached 0 is treated as a miss and falls
        // through to the store.
        if(null != m_lastAccessTimeKey && lastAccessTImeCache.containsKey(m_lastAccessTimeKey))
        {
        	lastAccessTime = lastAccessTImeCache.get(m_lastAccessTimeKey);
        }
        
        if (lastAccessTime == 0) {

        boolean isWindows = IS_WINDOWS;
        if (isWindows) {
            try {
                // if windows, read the last access time from the ls store and
                // return the access time
                //registry entry has Keys as lastAccessedTime and value as encrypted lastAccessed time
            	 	if(licStoreLastAccessTimePrefs != null) {
            	 		// A read error is logged and treated the same as a missing value.
            	 		strEncryptedLastAccessTime = licStoreLastAccessTimePrefs.get(m_lastAccessTimeKey);
            	 	}                
            }
            catch (TrackingStoreAccessException e)
            {
                LOG.debug("getLicenseStoreLastAccessTime", e.toString());
            }

            // With no stored value, the current time is written and returned, which starts the
            // baseline.
            if (strEncryptedLastAccessTime == null) {                
                lastAccessTime = updateLicenseStoreLastAccessTime();
            } else {

                String strLastAccessTime = null;

                try {
                    //Get the Decrypted Last Access time out of the stored encryption for Windows
                    strLastAccessTime = HPCrypto.decryptString(strEncryptedLastAccessTime,
                        HPCrypto.EncryptionMode.CLOCKTAMPERING);

                    lastAccessTime = StringUtils.getLongValue(strLastAccessTime);

                } catch (CryptoException argException) {
                    // A value that cannot be decrypted is replaced by the current time, which
                    // resets the baseline.
                    lastAccessTime = updateLicenseStoreLastAccessTime();
                }
            }
        } else {
         
        	// Returns 0 when there is no file, or the last successfully read time when reading
        	// fails; a value of zero or less causes the current time to be written. A value read
        	// from either store is not put into the cache, so later calls read the store again
        	// until an update caches one.
        	lastAccessTime = getLastAccessTime();      	
            if(lastAccessTime <= 0)
            	lastAccessTime = updateLicenseStoreLastAccessTime();
        }
        }
        return lastAccessTime;
    }

	/**
	 * <p>
	 * This method carries out below process:
	 * <li> Sets the current time as the new last access time in the cache</li>
     * <li> Starts a thread that encrypts the time and, based on IS_WINDOWS, stores it in the registry </li>
     * <li>else stores it in the file</li>
     *</p>
	 * @return lastAccessTime long of the current time 
	 * @throws LicenseStoreException
	 */
    public long updateLicenseStoreLastAccessTime() throws LicenseStoreException {
        // The cache entry set below lets subsequent reads see this time at once, before the
        // background write has finished.
        long lastAccessTime = (new Date()).getTime();

        if(null != m_lastAccessTimeKey)
        {
        	lastAccessTImeCache.put(m_lastAccessTimeKey, lastAccessTime);
        }
        
        // The write runs on its own thread so that callers are not blocked by encryption, registry
        // access or file locking; the time returned does not depend on whether the write succeeds.
        Thread t = new Thread(new Runnable() {        
            String strEncryptedLastAccessTime = null;

            public void run() {
                try {
                    strEncryptedLastAccessTime = HPCrypto.encryptString(
                        String.valueOf(lastAccessTime), HPCrypto.EncryptionMode.CLOCKTAMPERING);
                } catch (CryptoException e) {
                    LOG.debug("updateLicenseStoreLastAccessTime", MESSAGES.getMessage(EXCEPTION_PDF_ENCRYPTION_FAILED),e);
                }
                if (IS_WINDOWS) {
                    try {                                          
                     	// The registry write is skipped when the accessor or the key has not been
                     	// set up.
                     	if(licStoreLastAccessTimePrefs != null && null != m_lastAccessTimeKey){
	                    	licStoreLastAccessTimePrefs.put(m_lastAccessTimeKey, strEncryptedLastAccessTime);
	                    }
                    } catch (Exception e) {
                        LOG.debug("updateLicenseStoreLastAccessTime", e.toString());
                    }
                } else {
                    // setLastAccessTime takes the JVM write lock and an exclusive file lock before
                    // replacing the file content.
                    setLastAccessTime(strEncryptedLastAccessTime);
                }
                Thread.currentThread().interrupt();
            }         
        });

        t.start();

        return lastAccessTime;
    }

	/**
     * Method: Get the last access time value.
     * <li>Reads and decrypts the last access time from the file under a shared lock</li>
     * <li>if reading fails, the last successfully read time is returned</li>
     *  </p>
     * @return lastAccessTime long value of the last accessed time from the file
     */
    private long getLastAccessTime() {
    	RandomAccessFile raLicFile = null;
    	FileChannel channel = null;
    	long lastAccessTime =0 ;
		FileLock fileLock = null;
        // With no file configured, this returns 0, which makes the caller write the current time.
        if (m_lsStoreProperties != null) {
            try {
            	// The JVM read lock is taken before the file lock; the finally block releases them
            	// in the reverse order.
            	acquireLock(true);
            	raLicFile = new RandomAccessFile(m_lsStoreProperties, "r");
            	channel = raLicFile.getChannel();
            	// true requests a shared lock, which a channel opened with "r" permits; several
            	// readers can hold it at once while writers wait.
            	fileLock=acquireFileLock(channel, true);
                String strInputLine = null;
                String strLastAccessTime = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Prepare: Read content from a file
                byte[] b=new byte[1024];  
                int count=0; 
                // The whole file is collected in 1024-byte chunks because its entire content is a
                // single encrypted string.
                while ((count = raLicFile.read(b))!= -1) {
    				baos.write(b, 0, count);
				}	
                
                // Decoded as ASCII to match the ASCII encoding applied in setLastAccessTime.
                strInputLine=new String(baos.toString("ASCII"));
                
                if (strInputLine != null) {
                    try {
                        strLastAccessTime = HPCrypto.decryptString(strInputLine,
                            HPCrypto.EncryptionMode.CLOCKTAMPERING);
                    } catch (CryptoException e) {
                        LOG.debug("getLastAccessTime", e.toString());
                    }

                    lastAccessTime = StringUtils.getLongValue(strLastAccessTime);
                    // Remembered in a static field so that a later failed read can fall back to
                    // it.
                    lastKnownAccessTime = lastAccessTime;
                }
            } 
            catch (Exception ioException) 
            {
            	LOG.debug("getLastAccessTime", ioException.toString());
            	// Any failure, including a failure while locking, returns the last good value,
            	// which is 0 if nothing has been read yet, so the caller then writes the current
            	// time.
            	lastAccessTime = lastKnownAccessTime;
            }
            finally{
        		try {
        			// Runs even if opening or locking failed part-way: a null file lock is
        			// skipped, and the JVM lock taken above is still released.
        			releaseAllLocks(fileLock);
    				} catch (Exception e1) {
    					LOG.debug("getLastAccessTime", e1.toString(),e1);
    				}
        		if(raLicFile != null){
        			try {
        				raLicFile.close();
        			} catch (IOException ioException) {
        				LOG.debug("getLastAccessTime", ioException.toString());
        			}
        		}
        	}
        }
		return lastAccessTime;
    }
    /**
     * <li>sets the last access time in the file</li>
     * @param argLastAccessTime
     */
    private void setLastAccessTime(String argLastAccessTime) {
    	
    	RandomAccessFile raLicFile = null;
    	FileChannel channel = null;
		FileLock fileLock = null;
        if (m_lsStoreProperties != null) {
            try {
            	acquireLock(false);
            	// Mode "rws" opens the file for reading and writing, creates it if it is missing,
            	// and writes content and metadata to storage synchronously.
            	raLicFile = new RandomAccessFile(m_lsStoreProperties, "rws");
            	raLicFile.seek(raLicFile.length() ); 
            	channel = raLicFile.getChannel();
            	// false requests an exclusive lock, which blocks both readers and writers in other
            	// processes.
            	fileLock=acquireFileLock(channel, false);
            	
            	if(raLicFile.getChannel().isOpen()) {
            		  // Passing the text through the ASCII charset keeps the file in the encoding
            		  // that getLastAccessTime decodes.
            		  Charset chset = Charset.forName("ASCII");
            	      ByteBuffer bytBuf = chset.encode(argLastAccessTime);
            	      byte[] bytArr = bytBuf.array();
            	      argLastAccessTime = new String(bytArr);                   
                      // delete existing  and write desired content to file
            	      raLicFile.setLength(0);
                      raLicFile.write(argLastAccessTime.getBytes());
            	}
            } catch (Exception ioException) {
                // A failure is only logged: the file keeps the previous time while the cache
                // already holds the new one.
                LOG.debug("setLastAccessTime", ioException.toString());
            }
            finally{
	    		try {
	    			releaseAllLocks(fileLock);
					} catch (Exception e1) {
						LOG.debug("setLastAccessTime", e1.toString(),e1);
					}
	    		if(raLicFile != null){
	    			try {
						raLicFile.close();
					} catch (IOException ioException) {
						LOG.debug("setLastAccessTime", ioException.toString(),ioException);
					}
	    		}
	    	}
        }
    }
    
   /**
     * <li>Acquire appropriate locks </li>
     * @param argReadLock
     */
     private static void acquireLock(boolean argReadLock) {
 	    // lock() blocks until the lock is available, and the fair lock grants it in arrival order;
 	    // the flag is recorded only after the lock is held.
 	    if(argReadLock)
 		   s_readLock.lock();
 	    else
 		   s_writeLock.lock();
 	    
 		s_isReadLock = argReadLock;
 	}
 	
    /**
     * <li>Acquire appropriate file locks over the configured file lock size</li>
     * @param argFileChannel
     * @param argIsReadLock
     */
 	private FileLock acquireFileLock(FileChannel argFileChannel, boolean argIsReadLock) throws IOException {
 		//Acquire Shared lock for reading and exclusive lock for writing
 		 LOG.debug(ACQUIRE_LOCK, MESSAGES.getFormattedMessage("File.lock.size.is",ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getFileLockSize()));
 		 // Locks bytes from 0 up to the configured file lock size, and blocks until other
 		 // processes release conflicting locks; the configuration for m_autopassGroup must exist.
 		 FileLock lock = argFileChannel.lock(0, ConfigurationManager.getConfiguration(m_autopassGroup).getConfigurationManager().getFileLockSize(), argIsReadLock);
	     if(argIsReadLock)
			 LOG.debug(ACQUIRE_LOCK, MESSAGES.getMessage("Datasource.locked.for.Reading"));
		 else
			 LOG.debug(ACQUIRE_LOCK, MESSAGES.getMessage("Datasource.locked.for.writing"));
		 return lock;
 	}
    
 	/**
 	 * The file lock is released before the JVM lock, so that another thread in this JVM cannot
 	 * request an overlapping region while it is still held, which FileChannel.lock would reject
 	 * with OverlappingFileLockException.
 	 */
 	private static void releaseAllLocks(FileLock argLock)
	{
		releaseLock(argLock); 		
		if(s_isReadLock)
			s_readLock.unlock();
		else
			s_writeLock.unlock();
	}

	private static void releaseLock(FileLock argLock)
	{
		// Skips a lock that was never acquired or is no longer valid; an error during release is
		// swallowed so that the JVM lock is still released.
		if(argLock !=null && argLock.isValid())
		{
			try {
				argLock.release();
			} catch (IOException unlockException) 
			{
				// failure to release the file lock is ignored
			}
		}
	}
     
    
    /**
     * Removes every entry equal to the built-in license, using the iterator so that removing
     * during the loop does not throw ConcurrentModificationException; on failure the stack trace
     * is printed and the list may be only partly processed.
     */
    public static void removeClockTamperLicense(List<License> lics, String argAutopassGroup){
    	try{
    		License ctLic = HPCrypto.decryptLicense(CLOCK_TAMPER_LICNESE_KEY,0);
			Iterator<License> lstIter = lics.iterator();
			while(lstIter.hasNext())
			{
				License lic = lstIter.next();
				if(LicenseUtility.isDuplicateLicense(lic,ctLic)){					
					lstIter.remove();
				}				
			}

		} catch (InvalidLicenseException exception) {
			exception.printStackTrace();
		} catch (CryptoException exception) {
			exception.printStackTrace();
		}
    }


	public List<License> getClockTamperedLicenseKeys(String argProductContext, Lock argLock) throws AutopassJException {
		List<License> clockTamperedLicenseKeys = new ArrayList<License>();
		LOG.debug("getClockTamperedLicenseKeys", "Start");
		boolean isMachineClockTampered;

		// Both checks read the store; a rollback larger than the grace period implies the first
		// check, so an empty list comes back unless the clock is set back by more than the grace
		// period.
		isMachineClockTampered = checkIfMachineIsClockTampered();
		if (isMachineClockTampered) {
			if (checkIfExceedsGracePeriod(false)) {
				ProductDefinitionCacheFactory productDefinitionCacheFactory = ProductDefinitionCacheFactory.getInstance();
				ProductDefinitionCache productDefinitionCache = productDefinitionCacheFactory.getProductDefinitionCache(argProductContext);
				// Only licenses whose feature is in this clock-tampering feature list and which
				// pass validation are collected.
				List<Feature> clockTamperingFeatureList = productDefinitionCache.getClockTamperedEnabledFeatureList();
				if (clockTamperingFeatureList != null) {
					HashMap<String, License> allLicenses = LicenseUtility.getLicenses(productDefinitionCache.getProductDefinition(), m_autopassGroup);
					for (String key : allLicenses.keySet()) {
						License license = allLicenses.get(key);
						int featureID = license.getFeatureID();
						String featureVersion = license.getFeatureVersion();
						Feature licFeature = productDefinitionCache.getFeature(featureID, featureVersion);
						// The same feature lookup that the license's ID and version select must
						// match an entry in the list, and validation uses the caller's lock and
						// this instance's group.
						if (clockTamperingFeatureList.contains(licFeature) && LicenseUtility.validate(productDefinitionCache.getProductDefinition(), license, argLock, m_autopassGroup, false, false)) {
							clockTamperedLicenseKeys.add(license);
						}
					}
				}
			}
		}
		LOG.debug("getClockTamperedLicenseKeys", "End with license keys tampered " + clockTamperedLicenseKeys.size());
		return clockTamperedLicenseKeys;
	}


	/**
     * Method that allows changing the grace period, in milliseconds.
     * */
    public void setGracePeriod(long argGracePeriod)
    {
        // No range check is applied: 0 makes checkIfExceedsGracePeriod behave like
        // checkIfMachineIsClockTampered, and -60,000 also flags stored times up to one minute
        // before now.
        m_gracePeriod = argGracePeriod;
    }
    
}
