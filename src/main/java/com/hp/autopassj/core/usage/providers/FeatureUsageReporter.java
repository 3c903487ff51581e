/*
 * Serializes access to line-based usage files through one reporter instance per key, each owning a
 * fair write lock. getFeatureUsageReporter creates instances lazily under the lock of a static
 * placeholder reporter, so concurrent first calls for the same key get the same object. Write
 * appends a line ending in CRLF while holding both the in-process lock and an OS file lock, and
 * forces it to disk. Read returns the first N lines, or all lines when N is 0. Remove deletes the
 * first N lines by shifting the remaining bytes up in place. The static helpers create the usage
 * directory or file on demand.
 */
package com.hp.autopassj.core.usage.providers;

import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.services.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FeatureUsageReporter {

	private static final String CLASS = FeatureUsageReporter.class.getName();
	private static final Logger LOG = Logger.getLogger(CLASS);

	/**
	 * Placeholder instance whose write lock guards creation of new map entries; it is never stored
	 * in the map itself.
	 */
	private static final FeatureUsageReporter FEATURE_USAGE_REPORTER = new FeatureUsageReporter("dummy");

	/**
	 * One reporter per key; the concurrent map lets the unlocked first check and the final get run
	 * without taking the creation lock.
	 */
	private static final Map<String, FeatureUsageReporter> FEATURE_MAP = new ConcurrentHashMap<>();
	private String feature;
	/**
	 * Fair, so waiting threads acquire it in arrival order; only the write side is used, which
	 * makes reads exclusive as well.
	 */
	private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
	private ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

	private FeatureUsageReporter(String argFeature)
	{
		this.feature = argFeature;
	}


	/**
	 * Returns the instance of this class with singelton pattern for the given feature.
	 */
	public static FeatureUsageReporter getFeatureUsageReporter(String argString) {

		try {
			if(FEATURE_MAP.get(argString) == null){
				FEATURE_USAGE_REPORTER.writeLock.lock();
				// Second check after locking: another thread may have inserted the key between the
				// first check and the lock, and without this check two instances with separate
				// locks could exist for one key.
				if(FEATURE_MAP.get(argString) == null){
					FeatureUsageReporter fur = new FeatureUsageReporter(argString);
					FEATURE_MAP.put(argString, fur);
				}
			}
		}
		finally
		{
			// Unlocks only if this thread took the lock, which happens only when the first check
			// found no entry.
			if(FEATURE_USAGE_REPORTER.writeLock.isHeldByCurrentThread())
				FEATURE_USAGE_REPORTER.writeLock.unlock();
		}


		return FEATURE_MAP.get(argString);
	}

	/**  Method which verifyDirectoryExistance */
	public static synchronized boolean verifyDirectoryExistance(String argUsageDirectory) {
		String methodName = "verifyDirectoryExistance()";
		try {
			if(StringUtils.isNullOrWhitespace(argUsageDirectory))
				return false;
			File directory = new File(argUsageDirectory).getCanonicalFile();
			if(directory.exists())
				return true;
			// mkdirs also creates missing parent directories, and returns false when they cannot
			// be created.
			return directory.mkdirs();
		} catch (SecurityException argSecurityException) {
			LOG.debug(methodName, "security exception occured with error message : " + argSecurityException.getMessage());
			return false;
		} catch (IOException argException) {
			LOG.debug(methodName, "IO exception occured with error message : " + argException.getMessage());
			return false;
		}
	}

	/**  Method which Verifies the existance of file or creates it if it doesnt exists */
	public static synchronized boolean verifyFileExistanceOrCreation(String argUsageFilePath) {
		String methodName = "verifyFileExistanceOrCreation()";
		try {
			if(StringUtils.isNullOrWhitespace(argUsageFilePath))
				return false;
			File file = new File(argUsageFilePath).getCanonicalFile();
			if(file.exists())
				return true;
			// A missing parent directory makes createNewFile throw IOException, which is reported
			// as false; verifyDirectoryExistance can create the directory first.
			return file.createNewFile();
		} catch (SecurityException argSecurityException) {
			LOG.debug(methodName, "security exception occured with error message : " + argSecurityException.getMessage());
			return false;
		} catch (IOException argException) {
			LOG.debug(methodName, "IO exception occured with error message : " + argException.getMessage());
			return false;
		}
	}

	/**  Method which Read the content from existing file */
	public List<String> Read(String argFilePath, long recordCount) throws IOException {
		List<String> usageRecordsList = new ArrayList<>();
		if(StringUtils.isNullOrWhitespace(argFilePath))
			return usageRecordsList;
		try {
			// This is the same per-key lock used by Write and Remove, so within this process a
			// read never sees a file half-shifted by Remove.
			writeLock.lock();
			try (BufferedReader reader = new BufferedReader(new FileReader(argFilePath))){
				String line;
				int counter = 0;
				if(recordCount == 0) {
					line = reader.readLine();
					while(line != null) {
						usageRecordsList.add(line);
						line = reader.readLine();
						counter++;
					}
				}
				else {
					line = reader.readLine();
					while(line != null) {
						if(counter < recordCount) {
							usageRecordsList.add(line);
							line = reader.readLine();
							counter++;
						} else {
							break;
						}
					}
				}
			}
		}
		finally {
			if(writeLock.isHeldByCurrentThread())
				writeLock.unlock();
		}
		return usageRecordsList;
	}

	/**  Method which Write the content to existing file */
	public void Write(String argFilePath,String argToWrite) throws IOException {
		if(StringUtils.isNullOrWhitespace(argFilePath) || StringUtils.isNullOrWhitespace(argToWrite))
			return;
		try {
			writeLock.lock();

			// The stream opens in append mode. The in-process lock is taken first because a second
			// channel lock on the same file from the same JVM throws instead of waiting; the
			// FileLock keeps other processes out.
			try (FileOutputStream fos = new FileOutputStream(argFilePath, true); FileChannel fc = fos.getChannel()) {
				try (FileLock fl = fc.lock()) {
					fos.write(argToWrite.getBytes());
					fos.write("\r\n".getBytes());
					// Flushes content and metadata to the device before the file lock is released.
					fc.force(true);  
				}	            
			} 
		}
		finally {
			if(writeLock.isHeldByCurrentThread())
				writeLock.unlock();
		}
	}

	/**  Method which Remove the records from existing file */
	public void Remove(String argFilePath,String argToWrite, long recordCount) throws IOException {

		if(StringUtils.isNullOrWhitespace(argFilePath))
			return;

		try {
			writeLock.lock();
			try (RandomAccessFile raf = new RandomAccessFile(new File(argFilePath), "rw")){
				// Initial write position
				long writePosition = raf.getFilePointer();
				// Skips recordCount lines. If the file has fewer lines, readLine stops at the end,
				// and the truncation below leaves the file empty.
				for(long counter = 0; counter < recordCount; counter++){
					raf.readLine();
				}
				// Shift the next lines upwards.
				long readPosition = raf.getFilePointer();
				byte[] buff = new byte[1024];
				int n;
				while (-1 != (n = raf.read(buff))) {
					raf.seek(writePosition);
					raf.write(buff, 0, n);
					readPosition += n;
					writePosition += n;
					raf.seek(readPosition);
				}
				// Truncates to the shifted data's length, dropping the stale tail left after
				// copying.
				raf.setLength(writePosition);
			}
		}
		finally 
		{
			if(writeLock.isHeldByCurrentThread())
				writeLock.unlock();
		}
	}
}
