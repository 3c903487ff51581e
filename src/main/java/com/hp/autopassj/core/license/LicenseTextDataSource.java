/*
 * Stores raw license strings in one file as an XML LicenseList. Every read, add and remove is a
 * single locked pass through fileAccess: take the in-JVM lock, open the file, take a file lock,
 * parse the whole file, change the list in memory, rewrite the whole file, then release in reverse
 * order. Strings become elements through toElement and come back through toLicenseString, so
 * getLicenses returns the normalized form and all comparisons are made in that form. Change
 * detection uses the file's modification time, which LicenseStore saves and passes back to
 * isDirty.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.cryptolib.core.hplicense.APLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.HPLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.LicenseList;
import com.hp.autopassj.cryptolib.core.hplicense.RawLicenseType;
import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.DataSourcePersistException;
import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The license data source kept in a flat file (the file named by "autopassj.license.file"). The
 * file holds one XML LicenseList with the licenses as they were installed: HPLicense and APLicense
 * elements as such, any other license key as a RawLicense element. An empty file holds no
 * license. Access is serialized within the JVM by a read/write lock and between processes by a
 * file lock; any I/O failure is reported with code 5808.
 */
public class LicenseTextDataSource extends LicenseDataSource {

	/** to indicate it is operation of read all license */
	private static final int READ_ALL_LICENSES = 1;

	/** to indicate it is operation of persist license */
	private static final int PERSIST_LICENSES = 2;

	/** to indicate it is operation of remove license */
	private static final int REMOVE_LICENSES = 3;

	/** Error code of a failed I/O operation on the file. */
	private static final int IO_OPERATION_FAILED = 5808;

	/** Type given to a license key that is not XML when it is kept as a RawLicense element. */
	private static final String RAW_LICENSE_TYPE = "OvKey4";

	/** Package used to look up the message source */
	private static final Package PACKAGE = LicenseTextDataSource.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Variable to maintain current class */
	private static final String CLASS = LicenseTextDataSource.class.getName();

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(CLASS);

	/** Constant for the method name - fileAccess */
	private static final String FILE_ACCESS = "fileAccess";

	/** Constant for the message key of a failed I/O operation */
	private static final String EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED = "exception.license.datasource.io.operation.failed";

	/** The path of the license file. */
	private final String m_licFilePath;

	/** Size of the region locked by the file lock; the whole file when not positive. */
	private final long m_fileLockSize;

	/** Fair read write lock */
	private final ReentrantReadWriteLock m_readWriteLock = new ReentrantReadWriteLock(true);

	/**
	 * @param argFilePath     path of the license file
	 * @param argFileLockSize size of the file region to lock; null or not positive locks the whole
	 *                        file
	 */
	public LicenseTextDataSource(String argFilePath, Long argFileLockSize) {
		this.m_licFilePath = argFilePath;
		// Null or non-positive sizes become Long.MAX_VALUE, so the lock from offset 0 covers the
		// file however far it grows.
		this.m_fileLockSize = (argFileLockSize == null || argFileLockSize.longValue() <= 0) ? Long.MAX_VALUE
				: argFileLockSize.longValue();
	}

	@Override
	public List<String> getLicenses() throws DataSourceNotFoundException, DataSourcePersistException {
		// A read does not use the empty list.
		return fileAccess(new ArrayList<String>(), READ_ALL_LICENSES);
	}

	@Override
	public boolean persist(List<String> argLicenses) throws DataSourceNotFoundException, DataSourcePersistException {
		// Always true; failures arrive as exceptions.
		fileAccess(argLicenses, PERSIST_LICENSES);
		return true;
	}

	@Override
	public boolean remove(List<String> argLicenses) throws DataSourceNotFoundException, DataSourcePersistException {
		fileAccess(argLicenses, REMOVE_LICENSES);
		return true;
	}

	/**
	 * The file changed when its modification time differs from the given one. A missing file has
	 * the time 0.
	 */
	@Override
	public boolean isDirty(long argLastSyncTime) {
		// A missing file gives 0. A file deleted since the last sync therefore reads as changed,
		// and the read that follows reports it as not found.
		return new File(m_licFilePath).lastModified() != argLastSyncTime;
	}

	@Override
	public long getCurrentAccessTime() {
		// Same clock as isDirty, so a value saved from here compares equal until the file is
		// modified.
		return new File(m_licFilePath).lastModified();
	}

	/**
	 * Reads the file, and for a persist or remove operation writes it back with the given licenses
	 * added or removed.
	 *
	 * @return the raw licenses in the file after the operation
	 */
	private List<String> fileAccess(List<String> argLicenses, int argOperation)
			throws DataSourceNotFoundException, DataSourcePersistException {
		// Checked before any lock is taken; this DataSourceNotFoundException is not wrapped by the
		// catch below.
		if (m_licFilePath == null) {
			throw new DataSourceNotFoundException(IO_OPERATION_FAILED, MESSAGES.getFormattedMessage(
					"exception.invalid.licensefile.path", m_licFilePath));
		}
		File file = new File(m_licFilePath);
		// Only a read needs the file to exist. Persist and remove go on, and the rw mode below
		// creates a missing file.
		if (!file.isFile()) {
			if (argOperation == READ_ALL_LICENSES) {
				throw new DataSourcePersistException(IO_OPERATION_FAILED, MESSAGES.getFormattedMessage(
						"exception.license.file.not.found", m_licFilePath));
			}
		}
		// Reads share the JVM read lock and a shared file lock, while persist and remove take both
		// exclusively. A shared file lock needs a channel open for reading and an exclusive one
		// needs a writable channel, which the r and rw modes give.
		boolean readOnly = argOperation == READ_ALL_LICENSES;
		if (readOnly) {
			m_readWriteLock.readLock().lock();
		} else {
			m_readWriteLock.writeLock().lock();
		}
		try (RandomAccessFile raFile = new RandomAccessFile(file, readOnly ? "r" : "rw")) {
			FileChannel channel = raFile.getChannel();
			// Blocks until another process releases a conflicting lock on the region.
			FileLock fileLock = channel.lock(0, m_fileLockSize, readOnly);
			try {
				LOG.debug(FILE_ACCESS, MESSAGES.getFormattedMessage("info.lic.reading", m_licFilePath));
				LicenseList licenseList = read(channel);
				// elements is the live list inside licenseList, so changing it changes what write
				// marshals.
				List<Object> elements = licenseList.getAPLicenseOrHPLicenseOrRawLicense();
				// licenses is kept index-aligned with elements, so an index found in one removes
				// the same entry from both.
				List<String> licenses = new ArrayList<String>();
				for (Object element : elements) {
					licenses.add(toLicenseString(element));
				}
				if (argOperation == PERSIST_LICENSES || argOperation == REMOVE_LICENSES) {
					for (String license : argLicenses) {
						if (license == null || license.trim().isEmpty()) {
							continue;
						}
						// Compared in the form the file gives back, so that a license reads the
						// same however it was laid out when installed.
						Object element = toElement(license.trim());
						// The string is normalized through toElement and toLicenseString before
						// lookup. A plain key keeps its trimmed text, while an XML license becomes
						// its re-marshalled form.
						String rawLicense = toLicenseString(element);
						int index = licenses.indexOf(rawLicense);
						// Persist skips a license already present, so a repeated entry in the
						// argument is added once; remove drops only the first occurrence.
						if (argOperation == PERSIST_LICENSES && index < 0) {
							elements.add(element);
							licenses.add(rawLicense);
						} else if (argOperation == REMOVE_LICENSES && index >= 0) {
							elements.remove(index);
							licenses.remove(index);
						}
					}
					// The file is rewritten for every persist or remove, even when nothing
					// changed, which moves its modification time.
					write(channel, licenseList);
				}
				return licenses;
			} finally {
				// Release is only tried on a lock that is still valid.
				if (fileLock.isValid()) {
					fileLock.release();
				}
			}
		} catch (IOException | JAXBException | RuntimeException argException) {
			// Parse, I/O and runtime failures all become DataSourcePersistException 5808, logged
			// here with their cause.
			String message = MESSAGES.getFormattedMessage(EXCEPTION_LICENSE_DATASOURCE_IO_OPERATION_FAILED,
					m_licFilePath);
			LOG.error(FILE_ACCESS, message, argException);
			throw new DataSourcePersistException(IO_OPERATION_FAILED, message);
		} finally {
			// Runs after try-with-resources has closed the file, so the JVM lock is held until the
			// file is closed.
			if (readOnly) {
				m_readWriteLock.readLock().unlock();
			} else {
				m_readWriteLock.writeLock().unlock();
			}
		}
	}

	/**
	 * Reads the LicenseList of the file; an empty (or blank) file gives an empty list.
	 */
	private LicenseList read(FileChannel argChannel) throws IOException, JAXBException {
		// The channel is read to its end from offset 0 in 8 KB chunks, whatever its current
		// position.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		ByteBuffer buffer = ByteBuffer.allocate(8192);
		argChannel.position(0);
		while (argChannel.read(buffer) != -1) {
			buffer.flip();
			// After flip, the limit is the number of bytes read, so only filled bytes are copied.
			content.write(buffer.array(), 0, buffer.limit());
			buffer.clear();
		}
		// Decoded as UTF-8 and trimmed, so a file holding only whitespace holds no license.
		String text = new String(content.toByteArray(), StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) {
			return new LicenseList();
		}
		Object root = getContext().createUnmarshaller().unmarshal(new StringReader(text));
		if (root instanceof LicenseList) {
			return (LicenseList) root;
		}
		// Any other root element is refused as a format error, which fileAccess reports as 5808.
		throw new JAXBException(MESSAGES.getFormattedMessage("exception.license.file.format", m_licFilePath));
	}

	/**
	 * Replaces the content of the file with the given LicenseList.
	 */
	private void write(FileChannel argChannel, LicenseList argLicenseList) throws IOException, JAXBException {
		// Marshalling to memory comes first, so a marshalling failure leaves the file unchanged.
		Marshaller marshaller = getContext().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		marshaller.marshal(argLicenseList, content);
		// Truncating and then rewinding makes the new content replace the old completely, whether
		// it is shorter or longer.
		argChannel.truncate(0);
		argChannel.position(0);
		ByteBuffer buffer = ByteBuffer.wrap(content.toByteArray());
		// A channel write may write only part of the buffer, hence the loop.
		while (buffer.hasRemaining()) {
			argChannel.write(buffer);
		}
		// Forces content and metadata to storage before the file lock is released.
		argChannel.force(true);
	}

	/**
	 * The element kept for a raw license: the HPLicense or APLicense element it is, or a
	 * RawLicense element holding a license key that is not XML.
	 */
	private static Object toElement(String argRawLicense) throws JAXBException {
		// Anything starting with < is parsed as XML and must be one of the three license elements;
		// a whole LicenseList, for example, is refused.
		if (argRawLicense.startsWith("<")) {
			Object element = getContext().createUnmarshaller().unmarshal(new StringReader(argRawLicense));
			if (element instanceof HPLicenseType || element instanceof APLicenseType
					|| element instanceof RawLicenseType) {
				return element;
			}
			throw new JAXBException(MESSAGES.getMessage("exception.license.not.single"));
		}
		// A non-XML key is wrapped with the fixed type RAW_LICENSE_TYPE, which toLicenseString
		// uses to recognize it and return the bare key.
		RawLicenseType rawLicense = new RawLicenseType();
		rawLicense.setType(RAW_LICENSE_TYPE);
		rawLicense.setValue(argRawLicense);
		return rawLicense;
	}

	/**
	 * The raw license string of a kept element: the element written as an XML document, or the
	 * text of a RawLicense element that holds a license key.
	 */
	private static String toLicenseString(Object argElement) throws JAXBException {
		if (argElement instanceof RawLicenseType) {
			RawLicenseType rawLicense = (RawLicenseType) argElement;
			// A RawLicense of another type, or one with no value, falls through and is returned as
			// its XML.
			if (RAW_LICENSE_TYPE.equals(rawLicense.getType()) && rawLicense.getValue() != null) {
				return rawLicense.getValue().trim();
			}
		}
		StringWriter writer = new StringWriter();
		// Marshalled without formatting. Both sides of every comparison use this same path, so the
		// layout of the installed text does not affect matching.
		getContext().createMarshaller().marshal(argElement, writer);
		return writer.toString().trim();
	}

	private static JAXBContext getContext() throws JAXBException {
		return APJAXBContextFactory.getInstance().getJaxBContext(LicenseList.class);
	}
}
