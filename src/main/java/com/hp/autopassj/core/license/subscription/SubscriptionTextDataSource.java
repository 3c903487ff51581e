package com.hp.autopassj.core.license.subscription;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.PlatformUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.xml.XMLParser;
import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.DataSourcePersistException;
import com.hp.autopassj.exception.license.SubscriptionConstructException;
import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *The SubscriptionTextDataSource class works with a flat file to store subscription objects
 * 
 *
 */
public class SubscriptionTextDataSource implements SubscriptionDataSource
{

    /**
    * The variable to keep path for license file
    */
    private String licFilePath = null;
    
    /**
    * to indicate it is operation of read all license
    */
    private final int read_All_licenses = 1;
    
    /**
    * to indicate it is operation of persist license .
    */
    private final int persist_Licenses = 2;
    
    /**
    * to indicate it is operation of  remove license.
    */
    private final int remove_Licenses = 3;
    
    /** Package used to look up the message source */
    private static final Package PACKAGE = SubscriptionTextDataSource.class.getPackage();
    
    /** Localized messages */
    private static final MessageImpl MESSAGES;
    
    /** Static reference to Logger to log messages.*/
    private static final Logger LOG;
    
    /** Variable to maintain current class */
    private static final String CLASS = SubscriptionTextDataSource.class.getName();
    
    /** Fair read write lock */
    private ReentrantReadWriteLock s_reentarantReadWriteLock = new ReentrantReadWriteLock(true);
    
    /** Fair ReadLock*/
    private ReentrantReadWriteLock.ReadLock s_readLock = s_reentarantReadWriteLock.readLock();
    
    /** Fair WriteLock */
    private ReentrantReadWriteLock.WriteLock s_writeLock = s_reentarantReadWriteLock.writeLock();
    
    /** Read lock flag */
    private boolean s_isReadLock = false;
    
    /** Size of the region locked by acquireFileLock */
    private long m_fileLockSize = 0;
    
    /** Constant for the method name - fileAccess */
    private static final String FILE_ACCESS = "fileAccess";
    
    /** Constant for the message constant - exception.local.app.data */
    private static final String EXCEPTION_LOCAL_APP_DATA = "exception.local.app.data";
    
    /** Constant for the message constant - exception.license.datasource.i/o.operation.failed */
    private static final String EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED = "exception.license.datasource.i/o.operation.failed";
    
    /** Constant for the method name - acquireLock*/
    private static final String ACQUIRE_LOCK = "acquireLock";
    
    /** Method Name */
    private static final String VISTA_FILE_VIRTUALIZATION_CHECK = "VistaFileVirtualizationCheck";
    
    /*
     * Static block to initialize various vaiable 
     */
    static
    {
        MESSAGES = MessageFactory.getMessageSource(PACKAGE);
        LOG =  Logger.getLogger(CLASS);
    }
    
    /**
    * Parameterized Constructor
    */
    public SubscriptionTextDataSource(String filePath,Long argFileLockSize)
    {
       this.licFilePath=filePath;
       // argFileLockSize is unboxed, so passing null throws NullPointerException here.
       this.m_fileLockSize = argFileLockSize;
    }
    
    /**
    * Default Constructor
    */
    public SubscriptionTextDataSource()
    {
        // Only the path is set; m_fileLockSize keeps 0.
        this.licFilePath="C:\\test_setup\\data\\licfile.xml";
    }
    
    /**
     * This method reads from a file and returns a list of persisted subscriptions
     * 
     * @return a list of subscription objects
     * @exception SubscriptionConstructException thrown when failed to create subscription from datasource
     */
  
    public List<SubscriptionParameter> getSubscriptions() throws SubscriptionConstructException, DataSourceNotFoundException
    {
        SubscriptionResult r;
        try
        {
            List<SubscriptionParameter> l = new ArrayList<SubscriptionParameter>();
            r = fileAccess(licFilePath, l, 1);//1 to get all the licenses
        }
        catch (DataSourcePersistException e)
        {
            String message = MESSAGES.getFormattedMessage("exception.license.construction.from.datasource",licFilePath);
            LOG.error(FILE_ACCESS,message,e);
            // Error code 5994 marks a failed read. The message repeats the one logged above with
            // the same file path.
            throw new SubscriptionConstructException(5994,MESSAGES.getFormattedMessage("exception.license.construction.from.datasource", licFilePath));
        }
        // The returned list can be null (empty or unparseable file), not only an empty list.
        return r.getLicFromDS();
    }

    /**
     * This method persists a new subscription into the data source.
     * @param licString Subscription object need to be persist
     * @return true/false. True after the persist operation has been called successfully 
     */
    public boolean persist(SubscriptionParameter licString) throws DataSourceNotFoundException, DataSourcePersistException
    {
        ArrayList<SubscriptionParameter> licStrings = new ArrayList<SubscriptionParameter>();
        licStrings.add(licString);
        // A single subscription goes through the same dedupe as a list, so one whose ID is already
        // stored is not written again.
        SubscriptionResult r = fileAccess(licFilePath, licStrings, 2);// 2 for persisting the license
        return r.isSuccess;
    }
    /**
     * @see com.hp.autopassj.core.license.subscription.SubscriptionDataSource#persist(java.util.List)
     */
    public boolean persist(List<SubscriptionParameter> arlStrLics) throws DataSourceNotFoundException,
            DataSourcePersistException
    {

        SubscriptionResult r = fileAccess(licFilePath, arlStrLics, 2);// 2 for persisting the license
        return r.isSuccess;

    }
    /**
     * @see com.hp.autopassj.core.license.subscription.SubscriptionDataSource#removeSubscriptionSet(java.util.Map)
     */
    public boolean removeSubscriptionSet(Map<SubscriptionParameter, List<LicenseBean>> arlStrLics)
        throws DataSourceNotFoundException, DataSourcePersistException
    {
        SubscriptionResult r = fileAccess(licFilePath, arlStrLics, 3);// 3 for removing the license
        return r.isSuccess;
    }

    /**
     * @see com.hp.autopassj.core.license.subscription.SubscriptionDataSource#persist(java.util.Map)
     */
    public boolean persist(Map<SubscriptionParameter, List<LicenseBean>> arlStrLics) throws DataSourceNotFoundException,
        DataSourcePersistException
    {
        SubscriptionResult r = fileAccess(licFilePath, arlStrLics, 2);// 2 for persisting the license
        return r.isSuccess;
    }

    /**
     * SubscriptionTxtDataSource:fileAccess
     * 
     * @param String
     *            licFilePath
     * @param argSubscriptionToProcess
     * @param fileOperation
     * @return SubscriptionResult
     * @throws DataSourcePersistException
     * @throws DataSourceNotFoundException
     */
    private SubscriptionResult fileAccess(String licFilePath,
            Map<SubscriptionParameter, List<LicenseBean>> argSubscriptionToProcess, int fileOperation)
        throws DataSourcePersistException, DataSourceNotFoundException
    {
        File f = new File(licFilePath);
        SubscriptionResult r = new SubscriptionResult();
        
        /** Jaxb context instance variable */
        JAXBContext jaxbContext = null;
        
        /** To check whether file has data */
        int fileBytes = -1;
        FileInputStream fis;
        // This is the same emptiness probe as the List overload: -1 means an empty file.
        // FileNotFoundException maps to persist code 5808 and any other IOException to not-found
        // code 4.
        try(FileInputStream fis1 = new FileInputStream(f))
        {
            /**
             * Checking whether file has any data or not, if file not has data then don't sync to persist
             */
             fileBytes = fis1.read();
             // This assignment gives fis a definite value before the finally block reads it. The
             // probe stream is fis1, which the try-with-resources closes; only a stream opened
             // later by case 2 or 3 is closed in finally.
             fis = null;
        }
        catch (FileNotFoundException argException)
        {
            throw new DataSourcePersistException(5808, argException.toString());
        }
        catch (IOException argException)
        {
            throw new DataSourceNotFoundException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
        }        
        
        try
        {
            switch (fileOperation)
            {
                case 2:
                {
                    /**
                     * if window platform, enable vista file virtualization check for persisting operation
                     */
                    if (PlatformUtils.isWindows()) {
                    	vistaFileVirtualizationCheck();
                    }
                    // This overload is not synchronized, so s_writeLock alone orders it against
                    // the other writers and the readers of this instance.
                    s_writeLock.lock();
                    /**
                     * List to hold all the subscriptions to be persisted
                     */
                    List<SubscriptionParameter> subscriptionList = new ArrayList<SubscriptionParameter>();
                    /**
                     * Object of Root pojo class
                     */
                    Root root = new Root();
                    jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(Root.class);
                    if (fileBytes != -1)
                    {
                        fis = new FileInputStream(f);
                        
                        root = XMLParser.xmlParse(fis, Root.class);                        
                        if (root != null)
                        {
                            if (root.getSubscriptionParameters() != null)
                            {
                                
                                /**
                                 * List to hold all the subscriptions present in the license file
                                 */
                                subscriptionList = root.getSubscriptionParameters();
                            }
                        }
                        else
                        {
                            root = new Root();
                        }
                    }                    
                    
                    for (Map.Entry<SubscriptionParameter, List<LicenseBean>> pair : argSubscriptionToProcess.entrySet())
                    {
                        for (SubscriptionParameter subFromFile : subscriptionList)
                        {

                             /**
                              * If subscription ID matched then set license to existing subscription
                              */
                            if (pair.getKey().getID() == subFromFile.getID())
                            {
                                for (LicenseBean temp : pair.getValue())
                                {
                                    subFromFile.getLicenses().getLicenses().add(temp);
                                }
                                // Only the first file subscription with a matching ID receives the
                                // licenses. Later duplicates of that ID in the file are left
                                // unchanged.
                                break;
                            }
                        }                        
                    }                    
                    try
                    {
                        Marshaller marshaller = jaxbContext.createMarshaller();
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                        // marshal writes straight to f, replacing the whole file with root's
                        // contents.
                        marshaller.marshal(root, f);
                    }
                    catch (JAXBException e)
                    {
                        String message = MESSAGES.getFormattedMessage(EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED,licFilePath);
                        LOG.error(FILE_ACCESS,message,e);
                        throw new DataSourcePersistException(5808,message);
                    }
                                        
                    LOG.debug("fileAccess", "persisting all licenses : ");
                    s_writeLock.unlock();
                    r.setSuccess(true);
                    break;
                }

                case 3:
                    LOG.debug("fileAccess", "remove_Many_License");
                    /**
                     * Code to remove all the license for the subscription from the datasource
                     */
                    s_writeLock.lock();
                    LOG.debug("fileAccess", "Reading the license file" + licFilePath);
                    try
                    {
                        if (fileBytes != -1)
                        {

                            fis = new FileInputStream(f);
                            
                            Root fromFile = XMLParser.xmlParse(fis, Root.class);
    
                            /**
                             * List to hold all the subscriptions present in the license file
                             */
                            List<SubscriptionParameter> subscriptionList = new ArrayList<SubscriptionParameter>();
                            if (fromFile != null)
                            {
                                if (fromFile.getSubscriptionParameters() != null)
                                {
                                    /**
                                     * Retrieving all subscriptions from file
                                     */
                                    subscriptionList = fromFile.getSubscriptionParameters();
                                }
                            }
    
                            for (Map.Entry<SubscriptionParameter, List<LicenseBean>> pair : argSubscriptionToProcess.entrySet())
                            {
                                for (SubscriptionParameter subFromFile : subscriptionList)
                                {
    
                                     /**
                                     * check if subscription matched with existing subscription, 
                                     * then remove the licenses from existing subscription
                                     */
                                    if (pair.getKey().getID() == subFromFile.getID())
                                    {
                                        /**
                                         * loop through the list if license and 
                                         * check if license matched with existing license then remove if from list 
                                         */
                                        for (LicenseBean temp : pair.getValue())
                                        {
                                           
                                            // Every license in the matching file subscription
                                            // whose ID equals the given one is removed. This
                                            // covers repeated IDs, and it repeats for each
                                            // LicenseBean in the entry's list.
                                            for (int count = 0; count < subFromFile.getLicenses().getLicenses().size(); count++)
                                            {
                                                if (subFromFile.getLicenses().getLicenses().get(count).getLicenseID() == temp
                                                    .getLicenseID())
                                                {
                                                    subFromFile.getLicenses().getLicenses().remove(count);
                                                    // Removing at count shifts the next license into the
                                                    // same slot, so count steps back to examine it. For
                                                    // example, licenses with IDs [5,5,7] and a removal
                                                    // of 5 end as [7], with no 5 left behind.
                                                    count--;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                              
                                // fromFile is marshalled with only the licenses removed.
                                // Subscriptions stay in the file even when left with no licenses.
                                jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(Root.class);
                                Marshaller marshaller = jaxbContext.createMarshaller();
                                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                                marshaller.marshal(fromFile, f);
                            
                        }
                    }
                    catch (JAXBException argException)
                    {
                        throw new DataSourcePersistException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
                    }
                    s_writeLock.unlock();
                    r.setSuccess(true);
                    break;
            }
        }
        catch (Exception e)
        {
            String message = MESSAGES.getFormattedMessage(EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED,licFilePath);
            LOG.error(FILE_ACCESS,message,e);
            throw new DataSourcePersistException(5808,message);
        }
        finally
        {
            releaseHeldLocks();
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
                LOG.debug("SubscriptionTextDataSource:fileAccess", e.toString());
            }
        }
        return r;
    }

    /**
     * This method is responsible to remove the subscription from a file and return boolean 
     *  
     * @param licString
     * @return true/false after the remove operation has been called 
     */
    public boolean remove(SubscriptionParameter licString) throws DataSourceNotFoundException,
                                                           DataSourcePersistException
    {
        
        ArrayList<SubscriptionParameter> licStrings = new ArrayList<SubscriptionParameter>();
        licStrings.add(licString);
       
        SubscriptionResult r = fileAccess(licFilePath, licStrings, 3);//3 for removing the license    
        return r.isSuccess;
    }


    /**
     * SubscriptionTextDataSource:acquireLock
     * 
     * @param argFileChannel
     * @param argReadLock
     * @return FileLock
     * @throws IOException
     */
    private FileLock acquireFileLock(FileChannel argFileChannel, boolean argReadLock) throws IOException
    {
        LOG.debug(ACQUIRE_LOCK, "File lock size is, "+ m_fileLockSize);
        // This locks bytes 0 to m_fileLockSize. It is shared when argReadLock is true and
        // exclusive otherwise, and it blocks until the region is free. The default constructor
        // leaves the size at 0.
        FileLock lock = argFileChannel.lock(0, m_fileLockSize, argReadLock);
        if (argReadLock)
        {
            LOG.debug(ACQUIRE_LOCK, MESSAGES.getMessage("info.datasource.locked.reading"));
        }
        else
        {
            LOG.debug(ACQUIRE_LOCK, MESSAGES.getMessage("info.datasource.locked.writing"));
        }
        return lock;
    }
    
    /**
     * Utility method to release a lock and close a FileChannel.
     * 
     * @param argLock
     *            will be released.
     */
    private void releaseLock(FileLock argLock)
    {
        // A null or already invalid lock is skipped, and its channel is then left open. Release
        // and close failures are ignored.
        if (argLock != null && argLock.isValid())
        {
            try
            {
                argLock.release();
                // Closing the channel also closes the stream that opened it, so the lock's channel
                // must not be reused afterwards.
                argLock.channel().close();
            }
            catch (IOException argException)
            {
                // swallow
            }
        }
    }

    /**
     * This method is responsible for accesing the licefile for persisting, removing or retriving all the licenses
     * 
     * @param licFilePath
     * @param argSubscriptionToProcess
     * @param fileOperation
     * @return true/false after the respective operation has been finished 
     */
    @SuppressWarnings("resource")
    private synchronized SubscriptionResult fileAccess(String licFilePath,List<SubscriptionParameter> argSubscriptionToProcess, int fileOperation)
        throws DataSourceNotFoundException, DataSourcePersistException
    {
        File f = new File(licFilePath);
        SubscriptionResult r = new SubscriptionResult();
        
        /** Jaxb context instance variable */
        JAXBContext jaxbContext = null;
        
        /** To check whether file has data */
        int fileBytes = -1;

        // read() returns -1 only at end of stream, so fileBytes == -1 means the file exists but is
        // empty. A missing file is reported as DataSourcePersistException 5808, while any other
        // read error becomes DataSourceNotFoundException code 4.
        try(FileInputStream fis = new FileInputStream(f))
        {
            /**
             * Checking whether file has any data or not, if file not has data then don't 
             * sync to persist
             */
             fileBytes = fis.read();
        }
        catch (FileNotFoundException argException)
        {
            throw new DataSourcePersistException(5808, argException.toString());
        }
        catch (IOException argException)
        {
            throw new DataSourceNotFoundException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
        }        
        
        try
        {
            switch (fileOperation)
            {
                case 1:
                    {
                    	s_readLock.lock();
                        LOG.debug("fileAccess", MESSAGES.getFormattedMessage("info.lic.reading", licFilePath));
                        // The list stays null when the file is empty, fails to parse, or parses to
                        // a null root. getSubscriptions passes that null on to its caller.
                        List<SubscriptionParameter> allSubscription = null;

                        /**
                         * Checking whether file has any data or not, if file has data then proceed with syncing
                         */
                        if (fileBytes != -1)
                        {

                            /**
                             * Code to read and return all the license
                             */
                            try (FileInputStream fis1 = new FileInputStream(f))
                            {
                                Root fromFile = XMLParser.xmlParse(fis1, Root.class);
                                if (fromFile != null)
                                {
                                    allSubscription = fromFile.getSubscriptionParameters();
                                }
                            }
                            catch (Exception argException)
                            {
                                LOG.debug("fileAccess", argException.getMessage(), argException);
                            }                               
                        }
                        r.setSuccess(true);
                        r.setLicFromDS(allSubscription);
                        s_readLock.unlock();
                        break;
                    }
                    
                case 2:
                {

                    /**
                     * if window platform, enable vista file virtualization check for persisting operation
                     */
                    if (PlatformUtils.isWindows())
                    {
                        vistaFileVirtualizationCheck();
                    }
                    s_writeLock.lock();
                    boolean added = false;

                    /**
                     * Object of Root pojo class
                     */
                    Root root = new Root();

                    /**
                     * List to hold all the subscriptions present in the license file
                     */
                    List<SubscriptionParameter> subscriptionList = new ArrayList<SubscriptionParameter>();
                    List<SubscriptionParameter> finalSubscriptionList = new ArrayList<SubscriptionParameter>();
                    if (fileBytes != -1)
                    {

                        /**
                         * Code to add the subscription to existing list and persist all to datasource
                         */
                        try (FileInputStream fis1 = new FileInputStream(f))
                        {

                            root = XMLParser.xmlParse(fis1, Root.class);

                            /**
                             * assign the existing subscriptions to subscriptionList
                             */
                            if (root != null)
                            {
                                if (root.getSubscriptionParameters() != null)
                                {
                                    subscriptionList = root.getSubscriptionParameters();
                                    finalSubscriptionList.addAll(subscriptionList);
                                }
                            }
                            else
                            {
                                root = new Root();
                            }
                        }
                        catch (Exception argException)
                        {
                            LOG.debug("fileAccess", argException.getMessage(), argException);
                        }
                    }

                    /**
                     * Boolean to check whether license already available in datasource
                     */
                    Boolean presentInStore = false;
                    /**
                     * Loop to go through each new subscription and check whether it present in subscription list.
                     * If available then skip it; if not then add it to final list
                     */
                    for (SubscriptionParameter sub : argSubscriptionToProcess)
                    {
                        for (SubscriptionParameter subFromFile : subscriptionList)
                        {
                            if (sub.getID() == subFromFile.getID())
                            {
                                presentInStore = true;
                            }
                        }
                        /**
                         * Checking whether license was already exit in datasource, if not add it to final list
                         */
                        if (!presentInStore)
                        {
                            finalSubscriptionList.add(sub);
                        }
                        else
                        {
                            // Resetting the flag lets the next incoming subscription start as not
                            // found. Otherwise one match would suppress every later addition.
                            presentInStore = false;
                        }
                    }
                    // The file keeps its existing order, and new subscriptions are appended after
                    // it.
                    root.setSubscriptionParameters(finalSubscriptionList);
                    try
                    {
                        jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(Root.class);
                        Marshaller marshaller = jaxbContext.createMarshaller();
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                        marshaller.marshal(root, f);
                    }
                    catch (JAXBException e)
                    {
                        String message = MESSAGES.getFormattedMessage(EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED,licFilePath);
                        LOG.error(FILE_ACCESS,message,e);
                        throw new DataSourcePersistException(5808,message);
                    }

                    LOG.debug("fileAccess", "persisting all licenses : ");
                    s_writeLock.unlock();
                    r.setSuccess(true);
                    break;
                }

                case 3:
                    LOG.debug("fileAccess", "remove_Many_License");
                    /**
                     * Code to remove the given subscriptions from the datasource
                     */
                    s_writeLock.lock();
                    LOG.debug("fileAccess", "Reading the license file" + licFilePath);
                    // When the file is empty, nothing is read or written, yet the operation still
                    // reports success.
                    if (fileBytes != -1)
                    {

                        try (FileInputStream fis1 = new FileInputStream(f))
                        {
                            Root fromFile = XMLParser.xmlParse(fis1, Root.class);

                            /**
                             * List to hold all the subscriptions present in the license file
                             */
                            List<SubscriptionParameter> subscriptionList = new ArrayList<SubscriptionParameter>();

                            /**
                             * List to hold all the final subscriptions to be persisted in datasource
                             */
                            List<SubscriptionParameter> finalSubscriptionList = new ArrayList<SubscriptionParameter>();
                            if (fromFile != null)
                            {
                                if (fromFile.getSubscriptionParameters() != null)
                                {
                                    /**
                                     * Retrieving all subscriptions from file
                                     */
                                    subscriptionList = fromFile.getSubscriptionParameters();
                                }
                            }
                            // The copy is edited while subscriptionList is iterated. Removing from
                            // the iterated list itself would raise
                            // ConcurrentModificationException.
                            finalSubscriptionList.addAll(subscriptionList);

                            /** 
                             * Loop to go through subscription list and check against 
                            * new resource subscription and if new resource subscription already 
                            * available in list then remove it from list 
                            */
                            for (SubscriptionParameter sub : argSubscriptionToProcess)
                            {
                                for (SubscriptionParameter subFromFile : subscriptionList)
                                {

                                    /**
                                     * check if subscription matched with existing subscription,
                                     * remove the existing subscription from the final list
                                     * */
                                    if (sub.getID() == subFromFile.getID())
                                    {
                                        // The file's own instance is removed from the copy, so a
                                        // match on ID removes exactly the stored entry. Every
                                        // stored entry with that ID is removed.
                                        finalSubscriptionList.remove(subFromFile);
                                    }
                                }
                            }
                            fromFile.setSubscriptionParameters(finalSubscriptionList);
                                
                           jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(Root.class);
                           Marshaller marshaller = jaxbContext.createMarshaller();
                           marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                           marshaller.marshal(fromFile, f);
                        }
                        catch (JAXBException argException)
                        {
                            throw new DataSourcePersistException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
                        }                        
                    }
                    s_writeLock.unlock();
                    r.setSuccess(true);
                    break;
            }
        }
        catch (Exception e)
        {
            String message = MESSAGES.getFormattedMessage(EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED,licFilePath);
            LOG.error(FILE_ACCESS,message,e);
            throw new DataSourcePersistException(5808,message);
        }
        finally
        {
            releaseHeldLocks();
        }
        return r;
    }
    
    /**
     * This method check the last modified time on the datasource and returns if a change is detected since the last 
     * time value passed  to it
     * @param lastSyncTime timestamp of the last time we performed the operation
     * @return true if a change have been detected, false otherwise
     */
    public boolean isDirty(long lastSyncTime)
    {
        // File.lastModified returns 0 for a missing file. A missing file is therefore dirty unless
        // lastSyncTime is also 0.
        return (new File(licFilePath).lastModified() != lastSyncTime);
    }
    
    /**
     * This method returns the current last modified time, it will be called after each operation on the data source.
     * @return the last modified time
     */
    public long getCurrentAccessTime()
    {
        // This returns 0 when the file does not exist, the same value isDirty compares against.
        return (new File(licFilePath).lastModified());
    }

    /**
     * No-op; this data source does not take an external lock.
     * 
     * @param readOnly A boolean to indicate if the caller wish to acquire a read lock (true) or write lock (false)
     */
    public void lockDataSource(boolean readOnly)
    {
        return;
        
    }

    /**
     * No-op; there is no external lock to release.
     */
    public void releaseDataSource()
    {
        return;
        
    }
    
    /**
     * This method is responsible to remove the subscription from a file and return boolean value.
     *  
     * @param licStrings list of all subscription
     * @return true/false after the remove operation has been called 
     */
    public boolean removeSubscriptionSet(List<SubscriptionParameter> licStrings) throws DataSourceNotFoundException,
                                                                                 DataSourcePersistException
    {
        SubscriptionResult r = fileAccess(licFilePath, licStrings, 3);//3 for removing the license  
        return r.isSuccess;
    }
    
    /**
     * Releases the locks this thread still holds when an operation failed before its unlock.
     */
    private void releaseHeldLocks()
    {
        while (s_reentarantReadWriteLock.getReadHoldCount() > 0)
        {
            s_readLock.unlock();
        }
        while (s_writeLock.isHeldByCurrentThread())
        {
            s_writeLock.unlock();
        }
    }

    /**
     * This method is responsible to check the vista file virtualization check 
     * @throws DataSourcePersistException
     */
    private void vistaFileVirtualizationCheck() throws DataSourcePersistException
    {
        String strLocalVirtualDir;
        String strLicVirtualFilePath;
        String strUserHomeDir;
        File f = null;
        File strLocalVirtualFile;
        String v = PlatformUtils.getOSVersion();
        if (!StringUtils.isNull(v))
        {
            float version = StringUtils.getFloatValue(v);
            // OS versions below 6.0 skip the whole check and persisting goes ahead. A version
            // string that isNull rejects fails with code 2 instead.
            if (version >= 6.0)
            {
                try
                {
                    f = new File(licFilePath);
                }
                catch (Exception n)
                {
                    String message = MESSAGES.getFormattedMessage("exception.invalid.licensefile.path",licFilePath);
                    LOG.error(FILE_ACCESS,message,n);
                    throw new DataSourcePersistException(3, MESSAGES.getFormattedMessage("exception.invalid.licensefile.path", licFilePath));
                }
                // A file this process cannot write fails with code 6 before the virtual store is
                // looked at.
                if (!f.canWrite())
                {
                    throw new DataSourcePersistException(6, MESSAGES.getMessage("exception.licfile.not.writable"));
                }                
                f = null;
                strUserHomeDir = PlatformUtils.getUserHome();
                // Three characters are dropped as the drive prefix. "C:\data\lic.xml" becomes
                // "data\lic.xml", checked under <home>\AppData\Local\VirtualStore\data\lic.xml. A
                // path shorter than three characters throws StringIndexOutOfBoundsException.
                strLicVirtualFilePath = licFilePath.substring(3);
                //Throw an exception if local app data path is not found.
                if (strUserHomeDir.length() == 0)
                {
                    LOG.error(VISTA_FILE_VIRTUALIZATION_CHECK,MESSAGES.getMessage("info.vista.check.local.application.data.directory"));
                    throw new DataSourcePersistException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
                }
                //Only C:\ is supported as of now
                //Get the local app data path and check whether file is present under virtual store
                StringBuilder strLocalVirtualDir1 = new StringBuilder(strUserHomeDir);
                strLocalVirtualDir1.append(File.separatorChar);
                strLocalVirtualDir1.append("AppData");
                strLocalVirtualDir1.append(File.separatorChar);
                strLocalVirtualDir1.append("Local");
                strLocalVirtualDir1.append(File.separatorChar);
                strLocalVirtualDir1.append("VirtualStore");
                strLocalVirtualDir1.append(File.separatorChar);
                strLocalVirtualDir1.append(strLicVirtualFilePath);
                strLocalVirtualDir = strLocalVirtualDir1.toString();
                strLocalVirtualFile = new File(strLocalVirtualDir);
                // When a redirected copy exists, persisting always fails. Code 1 is thrown after a
                // successful delete and code 5 when the delete fails, so the caller must retry
                // after code 1.
                if (strLocalVirtualFile.exists())
                {
                    /* Redirected copy deleted, so throw an exception informing that writes were redirected */
                    if (strLocalVirtualFile.delete())
                    {
                        LOG.error(VISTA_FILE_VIRTUALIZATION_CHECK,MESSAGES.getMessage("info.vista.check.lic.deneid"));
                        throw new DataSourcePersistException(1, MESSAGES.getFormattedMessage("exception.licensefile.write", licFilePath));
                    }
                    /* If we can't delete the redirected copy, throw an exception */
                    else
                    {
                        LOG.error(VISTA_FILE_VIRTUALIZATION_CHECK,MESSAGES.getMessage("info.vista.check.license.file.delete"));
                        throw new DataSourcePersistException(5, MESSAGES.getFormattedMessage("exception.virtual.licfile.delete", licFilePath));
                    }
                }
            }
        }
        else
        {
            throw new DataSourcePersistException(2, MESSAGES.getMessage("exception.os.version"));
        }
    }

    public Boolean setStatus(List<Integer> TenantID, Boolean value) throws DataSourceNotFoundException, DataSourcePersistException
    {
        File f;
        /** Jaxb context instance variable */
        JAXBContext jaxbContext = null;
        
        /** To check whether file has data */
        int fileBytes = -1;
        
        f = new File(licFilePath);
        
        try(FileInputStream fis = new FileInputStream(f))
        {
            /**
             * Checking whether file has any data or not, if file not has data then don't 
             * sync to persist
             */
             fileBytes = fis.read();
        }
        catch (FileNotFoundException argException)
        {
            throw new DataSourcePersistException(5808, argException.toString());
        }
        catch (IOException argException)
        {
            throw new DataSourceNotFoundException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
        }  
        
        s_writeLock.lock();
        if (fileBytes != -1)
        {

            /**
             * Set the active flag on subscriptions of the given tenants and persist to datasource
             */
            try (InputStream inputStream = new FileInputStream(f))
            {                
                                        
                Root fromFile = XMLParser.xmlParse(inputStream, Root.class);

                if (fromFile != null)
                {
                    for (int tID : TenantID)
                    {

                        // A null subscription list in the file or a null tenant ID in the argument
                        // throws here. Like parse and marshal failures, it is reported as
                        // DataSourcePersistException code 4.
                        for (SubscriptionParameter sp : fromFile.getSubscriptionParameters())
                        {
                            // Every subscription of a listed tenant is set to the given value,
                            // across all of its subscriptions. Tenants not present in the file are
                            // silently ignored.
                            if (sp.getTenantID() == tID)
                            {
                                sp.setActive(value);
                            }
                        }    
                        
                    }                    
                    jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(Root.class);
                    Marshaller marshaller = jaxbContext.createMarshaller();
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                    marshaller.marshal(fromFile, f);
                }            
            }
            catch (Exception argException)
            {
                releaseHeldLocks();
                throw new DataSourcePersistException(4, MESSAGES.getMessage(EXCEPTION_LOCAL_APP_DATA));
            }
        }
        s_writeLock.unlock();
        // true is returned even when the file is empty and nothing was changed.
        return true;
    }

    @Override
    public boolean activate(List<Integer> tenantIDs) throws DataSourceNotFoundException, DataSourcePersistException
    {
        // The file is rewritten even when no tenant matches.
        return setStatus(tenantIDs, true);
    }

    @Override
    public boolean deactivate(List<Integer> tenantIDs) throws DataSourceNotFoundException, DataSourcePersistException
    {
        return setStatus(tenantIDs, false);
    }

}
