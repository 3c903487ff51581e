package com.hp.autopassj.core.secretkey;

import com.hp.autopassj.common.Constants;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.PlatformUtils;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.SecretKeyReadException;
import com.hp.autopassj.exception.core.SecretKeyWriteException;
import com.hp.autopassj.services.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DataSource "text" file implementation of read/write secret key information.
 *
 */
public class SecretKeyTextDataSource extends SecretKeyDataSource
{

    /**
     * Message lookups use this class's package, so message keys must be defined for that package.
     */
    private static final Package PACKAGE = SecretKeyTextDataSource.class.getPackage();
    private static final String CLASS = SecretKeyTextDataSource.class.getName();
    private static final MessageImpl MESSAGES  =
                                                        MessageFactory.getMessageSource(SecretKeyTextDataSource.PACKAGE);
    private static final Logger LOG  = Logger.getLogger(SecretKeyTextDataSource.CLASS);

    private String              m_fileDirectory         = null;

    /** The size of the region locked in the secret key files. */
    private long m_fileLockSize;

    /** The name of the group being processed. */
    private String m_groupName;

    /** The last modified times of the secret key files. */
    private long         lastAccessTime1;
    private long         lastAccessTime2;
    private long         lastAccessTime3;

    private static final String INFO_IO_ERROR_CLOSING_SECRETKEY_FILE = "info.IO.Error.closing.stream.handle.SecretKey.file";

    private ConfigurationBean m_configurationBean;

    /**
     * Constructor - Initializes the configuration and the data directory of the group.
     */
    public SecretKeyTextDataSource(Long argFileLockSize, String argGroupName)
    {
        m_fileLockSize = argFileLockSize;
        m_groupName = argGroupName;

        m_configurationBean = ConfigurationManager.getConfiguration(m_groupName);

        m_fileDirectory = m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR;
    }

    /*
     * This method is responsible to read secret key name and
     * secretKey value pairs from the secret key files and return them in a
     * HashMap object. Each line holds a "key,value" pair; lines without
     * a comma are skipped. Missing files are skipped.
     *
     * @return HashMap
     * @throws SecretKeyReadException
     */
    @Override
    public HashMap<String, String> readSecretKeys()
                                    throws SecretKeyReadException
    {
        HashMap<String, String> hmSecretKeysValues = new HashMap<String, String>();
        FileInputStream fis = null;
        BufferedReader bufReader = null;
        String strKey = null;
        String strValue = null;
        String strInputLine = null;
        String methodName = "readSecretKeys";
        FileChannel fChannel = null;

        try
        {

            // Files are read in list order into one map, so a key repeated in a later file
            // overrides the value from an earlier one.
            for (String strSecKeyFileName : SecretKeyConstants.m_KeyFileNames)
            {
                strSecKeyFileName = m_fileDirectory+ strSecKeyFileName;
                LOG.debug(methodName, MESSAGES.getMessage("info.Opening.InputStream") + strSecKeyFileName);
                /* Shared lock on the file while it is read. */
                FileLock lock = null;
                try {


                    fis = new FileInputStream(strSecKeyFileName);
                    bufReader = new BufferedReader(new InputStreamReader(fis));

                    fChannel = fis.getChannel();
                    LOG.debug("readSecretKeys", MESSAGES.getMessage("info.File.lock.size") + m_fileLockSize);
                    // This takes a shared lock on bytes 0 to m_fileLockSize. Readers can overlap
                    // each other, but they wait while writeSecretKeys holds its exclusive lock on
                    // the same region.
                    lock = fChannel.lock(0,m_fileLockSize,true);
                } catch (FileNotFoundException fnfe) {
                    LOG.debug(methodName, "Secret Key File: "+" not found", fnfe.getMessage());
					// A missing file only skips that file, so the result can hold keys from the
					// remaining files or be empty.
					continue;
                } catch (java.lang.SecurityException secExc) {
                    LOG.error(methodName, MESSAGES.getMessage( "info.Secret.Key.Read.Access.Denied" ), secExc.getMessage());
                    throw new SecretKeyReadException(5981, MESSAGES.getMessage( "exception.seckey.readaccess.failed" ));
                }
                catch(java.nio.channels.OverlappingFileLockException fileLockException) {
                    // This JVM already holds an overlapping lock on the file, so the read is
                    // reported as denied rather than waiting.
                    LOG.warn(methodName, MESSAGES.getMessage( "info.Secret.Key.Read.Access.Denied" ), fileLockException.getMessage());
                    throw new SecretKeyReadException(5981, MESSAGES.getMessage( "exception.seckey.readaccess.failed" ));
                }



                /* Read till end of the file line by using buffered reader. */
                while((strInputLine = bufReader.readLine()) != null)
                {
                    int index = -1;

                    /* Get the location of , */
                    index = strInputLine.indexOf(",");
                    if(index == -1)
                    {
                        /* Invalid tokens */
                        LOG.debug(methodName, MESSAGES.getMessage( "info.Invalid.tokens.secretKey" ), strInputLine);
                    }
                    else
                    {
                        /*
                         * comma available, index will have the location of 0
                         * based location of the comma
                         */
                        strKey = strInputLine.substring(0, index);

                        /*
                         * add the length of comma itself.
                         */
                        index += ",".length();
                        strValue = strInputLine.substring(index);
                        LOG.debug(methodName, MESSAGES.getMessage("info.Tokens.SecretKey" ) + strKey);

                        hmSecretKeysValues.put(strKey, strValue);
                    }
                }
                LOG.debug(methodName, MESSAGES.getFormattedMessage("info.Closing.InputStream", strSecKeyFileName));
                if(!NullUtils.isNull(lock))
                {
                    // The lock is released before the streams close. The channel belongs to fis,
                    // so closing fis also closes it.
                    lock.release();
                }
                bufReader.close();
                fis.close();

            }

            File secKeyFile1 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + ".bmmYo8CaoYoXiFVtoyYJ");
            File secKeyFile2 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + ".FonMBttp");
			File secKeyFile3 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + SecretKeyConstants.FILE3);
            /**
             * Update the file access time.
             */
            lastAccessTime1 = secKeyFile1.lastModified();
            lastAccessTime2 = secKeyFile2.lastModified();
			lastAccessTime3 = secKeyFile3.lastModified();
			
        } // end of try
        catch (IOException e)
        {
            LOG.error(methodName, e.getMessage(), e);
            throw new SecretKeyReadException(5981,
                        MESSAGES.getMessage( "exception.seckey.read.fail" ));
        } // end of catch
        finally
        {
            try
            {
                if(!NullUtils.isNull(bufReader))
                {
                    bufReader.close();
                }

            } // end of try
            catch (IOException IOExce)
            {
                /* Unable to close when nothing can be done. */
                LOG.error(methodName, MESSAGES.getMessage( INFO_IO_ERROR_CLOSING_SECRETKEY_FILE ), IOExce.toString());
            } // end of catch

            // Close the input stream.
            if(!NullUtils.isNull(fis))
            {
                try
                {
                    fis.close();
                } // end of try
                catch (IOException e)
                {
                    /* Unable to close when nothing can be done. */
                    LOG.error(methodName, MESSAGES.getMessage( INFO_IO_ERROR_CLOSING_SECRETKEY_FILE ), e.toString());
                } // end of catch
            }

            // Close the FileChannel
            try
            {
                if(fChannel != null)
                {
                    fChannel.close();
                }
            }
            catch (IOException IOExce)
            {
                /* Unable to close when nothing can be done. */
                LOG.error(methodName, MESSAGES.getMessage( INFO_IO_ERROR_CLOSING_SECRETKEY_FILE ), IOExce.toString());
            }


            // An empty map is still returned rather than thrown, so callers must handle no keys.
            if(hmSecretKeysValues.isEmpty())
            {
                LOG.debug(methodName, MESSAGES.getMessage( "info.InstantOn.license.keys.not.found" ), MESSAGES.getMessage( "info.Either.not.installed.or.deleted" ));
            }

        } // end of finally

          return hmSecretKeysValues;

    } // -- End of reading values from secretKey File. --


    /*
     * This method merges the given secret key name and value pairs into
     * the existing ones and rewrites every secret key file with all pairs,
     * one "key,value" pair per line.
     *
     * @param hmUpdatedSecretKey HashMap
     */
    @Override
    public void writeSecretKeys(HashMap<String, String> hmUpdatedSecretKey)
                    throws SecretKeyWriteException,
                    SecretKeyReadException
    {
        char chNewLine = '\n';
        StringBuilder toWrite = new StringBuilder();

        boolean bOldKeyPresent = false;
        String methodName = "writeSecretKeys";

        // Existing pairs are read first so that keys not passed in survive the rewrite. Passed-in
        // values replace existing ones with the same name. The read also refreshes the stored
        // modification times, but the write below changes the files again, so the next
        // isSecretKeyModified returns true until the next read.
        HashMap<String, String> hmExistentSecretKeysValues =  readSecretKeys();

        Iterator<String> itHmUpdatedSecretKey = hmUpdatedSecretKey.keySet().iterator();
        String strUpdatedHashKey;
        String strUpdatedValue;

        while(itHmUpdatedSecretKey.hasNext())
        {
            strUpdatedHashKey = itHmUpdatedSecretKey.next();
            strUpdatedValue = hmUpdatedSecretKey.get(strUpdatedHashKey);

            hmExistentSecretKeysValues.put(strUpdatedHashKey, strUpdatedValue);
        }
        for(String strFileName: SecretKeyConstants.m_KeyFileNames){
            strFileName = m_fileDirectory+ strFileName;
            bOldKeyPresent = false;
            FileLock lock = null;

            File fileSecKey = new File(strFileName);
        /* A hidden file on Windows is written to a temporary file first and then replaced. */
        if(PlatformUtils.isWindows() && fileSecKey.exists() && fileSecKey.isHidden())
        {
            // The pairs go to a file named with the "_ApJ" suffix. After a successful write, the
            // original is deleted and the new file is renamed over it.
            strFileName += "_ApJ";
            bOldKeyPresent = true;
        }
        
        boolean fileAlreadyPresent = fileSecKey.exists();

        LOG.debug(methodName, MESSAGES.getMessage( "info.Opening.InputStream" ) + strFileName);

        // Mode "rws" writes content and metadata to storage synchronously with each write.
        try (RandomAccessFile fos = new RandomAccessFile(strFileName,"rws")) {
            FileChannel fChannel = fos.getChannel();
            LOG.debug("writeSecretKeys", MESSAGES.getMessage("info.File.lock.size") + m_fileLockSize);
            // This is an exclusive lock on the same region readers lock. Truncation happens only
            // after the lock is held, so a reader never sees a half-cleared file.
            lock = fChannel.lock(0,m_fileLockSize,false);
            fos.setLength(0);
            Iterator<String> itKeys = hmExistentSecretKeysValues.keySet().iterator();
            String strHashKey;
            while (itKeys.hasNext()) {
                strHashKey = (String) itKeys.next();
                String strValue = (String) hmExistentSecretKeysValues.get(strHashKey);
                toWrite.setLength(0);
                toWrite.append(strHashKey).append(",").append(strValue).append(chNewLine);
                // getBytes() uses the platform default charset, which must match the charset
                // InputStreamReader uses in readSecretKeys.
                fos.write(toWrite.toString().getBytes());
            }
            fos.close();
            // Closing the file closes its channel, and that already releases the lock. The isValid
            // check stops a second release on a closed channel.
            if (!NullUtils.isNull(lock)) {
                if(lock.isValid())
                {
                    lock.release();
                }
            }


            if (bOldKeyPresent) {
                boolean bFileOpr = false;

                File fileSecKeyNew = new File(strFileName);
                /* delete the old file */

                bFileOpr = fileSecKey.delete();


                if (bFileOpr) {
                    /* move the newly written file in place of the old one */
                    fileSecKeyNew.renameTo(fileSecKey);

                }
            }

        } catch (java.lang.SecurityException securityException) {
            LOG.error(methodName, MESSAGES.getMessage("info.Secret.ey.Write.Access.Denied"), securityException.getMessage());
            // A failure stops the loop, so files later in the list keep their old content.
            // revertIO then removes all of them only if one is missing.
            revertIO();
            throw new SecretKeyWriteException(5982, MESSAGES.getMessage("exception.seckey.write"));
        } catch (IOException ioExce) {
            LOG.error(methodName, MESSAGES.getMessage("info.Error.writing.Secret.Key.info"), ioExce);
            revertIO();
            throw new SecretKeyWriteException(5982, MESSAGES.getMessage("exception.seckey.write"));
        }

        }

    } // -- End of writing values to Secret Key file. --

    /**
     * Detect changes to secret key files.
     *
     * @return true if a file is missing or was modified since the last read
     */
    @Override
    public boolean isSecretKeyModified() {
        /**
         * Get the last modified time of the files.
         */
        File secKeyFile1 = new File(m_fileDirectory+ SecretKeyConstants.m_KeyFileNames.get(0));
        // Indices 0 to 2 require at least three names in m_KeyFileNames.
        long currentAccessTime1 = secKeyFile1.lastModified();
        File secKeyFile2 = new File(m_fileDirectory+ SecretKeyConstants.m_KeyFileNames.get(1));
        long currentAccessTime2 = secKeyFile2.lastModified();
        File secKeyFile3 = new File(m_fileDirectory+ SecretKeyConstants.m_KeyFileNames.get(2));
        long currentAccessTime3 = secKeyFile3.lastModified();

        /**
         * Check if the file exists or was updated.
         */
        if((secKeyFile1.exists() && secKeyFile2.exists() && secKeyFile3.exists()) &&
                ((lastAccessTime1 == currentAccessTime1) &&
                        (lastAccessTime2 == currentAccessTime2) &&
                        (lastAccessTime3 == currentAccessTime3))) {
            return false;
        }
        /**
         * Either the file did not exist or was updated.
         */
        return true;
    }


    /**
     * Deletes all secret key files when any of them is missing after
     * a failed write.
     */

    private void revertIO()
    {
        LOG.debug("revertIO", "Clean Secret Keys");
        File secKeyFile1 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + ".bmmYo8CaoYoXiFVtoyYJ");
        File secKeyFile2 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + ".FonMBttp");
        File secKeyFile3 = new File(m_configurationBean.getConfigurationManager().getDataDir() + Constants.FILE_SEPERATOR + SecretKeyConstants.FILE3);

        try
        {
            // All three are deleted only when at least one is already gone, so a partial set is
            // never left behind. If all exist, nothing is deleted. Results of delete are not
            // checked.
            if(!secKeyFile1.exists() || !secKeyFile2.exists() || !secKeyFile3.exists())
            {
                secKeyFile1.delete();
                secKeyFile2.delete();
                secKeyFile3.delete();
            }
        }
        catch(java.lang.SecurityException secException)
        {
            LOG.error("revertIO",MESSAGES.getMessage("info.Not.able.revert.IO.Security.Exception"));
        }
    }


    @Override
    public void deleteSecretKeys() throws AutopassJException
    {
        LOG.debug("deleteSecretKeys", "Clean Secret Keys");

        boolean isSecKeyDelFailed = false;

        for(String secKeyFileName : SecretKeyConstants.m_KeyFileNames)
        {
            secKeyFileName = m_fileDirectory + secKeyFileName;
            File secKeyFile = new File(secKeyFileName);
            try
            {
                // A delete that returns false is not treated as a failure. Only a
                // SecurityException sets the flag.
                if(secKeyFile.exists())
                {
                    secKeyFile.delete();
                }
            } catch (SecurityException ex) {
                    LOG.error("deleteSecretKeys", MESSAGES.getFormattedMessage("exception.specific.secret.key.delete.fail",secKeyFileName));
                    isSecKeyDelFailed = true;
            }
        }

        // The loop keeps going past a failed file, and a single exception is thrown after every
        // file was tried.
        if(isSecKeyDelFailed)
        {
            throw new AutopassJException(8201, MESSAGES.getMessage( "exception.secret.key.cleanup.fail" ));
        }

    } // End of deleteSecretKeys
}
