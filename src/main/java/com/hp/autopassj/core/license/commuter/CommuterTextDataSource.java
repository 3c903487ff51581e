/*
 * Stores commuter licenses as lines of a text file and answers lookups by checkout description or
 * unique id. Every operation reads the whole file into entries of three decoded strings; persist
 * and remove change that list and rewrite the whole file. A fair in-JVM read/write lock orders the
 * threads of this process. Shared and exclusive locks on the file channel order access with other
 * processes. Writers hold the write lock across both their read and their rewrite.
 */
package com.hp.autopassj.core.license.commuter;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.license.DataSourcePersistException;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The commuter license data source kept in a flat file (the file named by
 * "autopassj.commuter.license.file"). Each line holds one commuter license: the unique id of its
 * checkout, the description of the checkout and the raw license, each Base64-encoded and
 * separated by a tab. An empty file holds no license. Any I/O failure is reported with code 5808.
 */
public class CommuterTextDataSource implements CommuterDataSource {

	/** Package used to look up the message source */
	private static final Package PACKAGE = CommuterTextDataSource.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(CommuterTextDataSource.class.getName());

	/** Error code of a failed I/O operation on the file. */
	private static final int IO_OPERATION_FAILED = 5808;

	/** Separates the fields of a line. */
	private static final String FIELD_SEPARATOR = "\t";

	/** The path of the commuter license file. */
	private final String m_filePath;

	/** Serializes the accesses of this JVM. */
	private final ReentrantReadWriteLock m_readWriteLock = new ReentrantReadWriteLock(true);

	/**
	 * @param argFilePath the path of the commuter license file
	 */
	public CommuterTextDataSource(String argFilePath) {
		m_filePath = argFilePath;
	}

	@Override
	public List<String> getAllCheckedOutDetails(boolean argDescriptionsOnly, String argCheckOutId)
			throws AutopassJException {
		// No lock is taken here, but readEntries takes the read lock, which waits while a writer
		// of this process holds the write lock, so a lookup sees the file either before or after a
		// whole rewrite.
		List<String> details = new ArrayList<String>();
		for (String[] entry : readEntries()) {
			if (argDescriptionsOnly) {
				// Each description is listed once, in first-seen file order, even when several
				// licenses share it.
				if (!details.contains(entry[1])) {
					details.add(entry[1]);
				}
			} else if (argCheckOutId != null
					&& (argCheckOutId.trim().equals(entry[0]) || argCheckOutId.trim().equals(entry[1]))) {
				details.add(entry[2]);
			}
		}
		return details;
	}

	@Override
	public void persist(DescriptionBean argDescriptionBean, List<String> argLicenses) throws AutopassJException {
		// A missing bean or field is stored as an empty string, because encode calls getBytes on
		// its argument and would throw on null.
		String checkOutId = argDescriptionBean == null || argDescriptionBean.getCheckOutId() == null ? ""
				: argDescriptionBean.getCheckOutId();
		String description = argDescriptionBean == null || argDescriptionBean.getDescription() == null ? ""
				: argDescriptionBean.getDescription();
		// The write lock spans reading and rewriting, so no other thread of this process can
		// change the file in between. readEntries can still take the read lock because a thread
		// holding the write lock of a ReentrantReadWriteLock may also acquire its read lock.
		m_readWriteLock.writeLock().lock();
		try {
			List<String[]> entries = readEntries();
			for (String license : argLicenses) {
				// Null and blank licenses are skipped; all others are stored trimmed.
				if (license == null || license.trim().isEmpty()) {
					continue;
				}
				boolean stored = false;
				for (String[] entry : entries) {
					// Duplicates are detected by raw license alone, so a license already stored
					// keeps its original checkout id and description.
					if (entry[2].equals(license.trim())) {
						stored = true;
						break;
					}
				}
				if (!stored) {
					entries.add(new String[] { checkOutId, description, license.trim() });
				}
			}
			// The file is rewritten even when nothing new was added.
			writeEntries(entries);
		} finally {
			m_readWriteLock.writeLock().unlock();
		}
	}

	@Override
	public void remove(List<String> argLicenses) throws AutopassJException {
		m_readWriteLock.writeLock().lock();
		try {
			List<String[]> entries = readEntries();
			List<String[]> kept = new ArrayList<String[]>();
			for (String[] entry : entries) {
				boolean removed = false;
				// An entry is dropped when any given license, trimmed, equals its raw license;
				// null items in the list are ignored.
				for (String license : argLicenses) {
					if (license != null && entry[2].equals(license.trim())) {
						removed = true;
						break;
					}
				}
				if (!removed) {
					kept.add(entry);
				}
			}
			// Rewrites only when something was removed, so removing unknown licenses never creates
			// or touches the file.
			if (kept.size() != entries.size()) {
				writeEntries(kept);
			}
		} finally {
			m_readWriteLock.writeLock().unlock();
		}
	}

	/**
	 * The entries of the file: unique id, description and raw license. A missing file has none.
	 */
	private List<String[]> readEntries() throws AutopassJException {
		List<String[]> entries = new ArrayList<String[]>();
		File file = new File(m_filePath);
		// A missing path, or one naming a directory, reads as no entries rather than as an error.
		if (!file.isFile()) {
			return entries;
		}
		m_readWriteLock.readLock().lock();
		try (RandomAccessFile raFile = new RandomAccessFile(file, "r")) {
			FileChannel channel = raFile.getChannel();
			// Shared lock over the whole possible range: other readers may proceed at the same
			// time, while the call blocks until a writer holding the exclusive lock in
			// writeEntries lets go.
			FileLock fileLock = channel.lock(0, Long.MAX_VALUE, true);
			try {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				ByteBuffer buffer = ByteBuffer.allocate(8192);
				// Reads to end of file in 8 KB chunks; flip exposes the bytes just read and clear
				// readies the buffer for the next read.
				while (channel.read(buffer) != -1) {
					buffer.flip();
					content.write(buffer.array(), 0, buffer.limit());
					buffer.clear();
				}
				// Accepts both \r\n and \n line ends, since writeEntries uses the platform
				// separator. An empty file splits into one empty line, which has one field and is
				// skipped.
				for (String line : new String(content.toByteArray(), StandardCharsets.UTF_8).split("\\r?\\n")) {
					// The -1 limit keeps empty fields, so a line with an empty description,
					// written as "A\t\tB", still has three fields.
					String[] fields = line.split(FIELD_SEPARATOR, -1);
					// Lines without exactly three fields are skipped silently.
					if (fields.length != 3) {
						continue;
					}
					entries.add(new String[] { decode(fields[0]), decode(fields[1]), decode(fields[2]) });
				}
			} finally {
				fileLock.release();
			}
		} catch (IOException | IllegalArgumentException argException) {
			throw failure(argException);
		} finally {
			m_readWriteLock.readLock().unlock();
		}
		return entries;
	}

	private void writeEntries(List<String[]> argEntries) throws AutopassJException {
		StringBuilder content = new StringBuilder();
		for (String[] entry : argEntries) {
			// Each field is Base64-encoded, so tabs or line breaks inside a description or license
			// cannot break the line format.
			content.append(encode(entry[0])).append(FIELD_SEPARATOR).append(encode(entry[1])).append(FIELD_SEPARATOR)
					.append(encode(entry[2])).append(System.lineSeparator());
		}
		// Mode "rw" creates the file when it does not exist.
		try (RandomAccessFile raFile = new RandomAccessFile(new File(m_filePath), "rw")) {
			FileChannel channel = raFile.getChannel();
			FileLock fileLock = channel.lock(0, Long.MAX_VALUE, false);
			try {
				// Truncating only after the exclusive lock is held discards the old content, so
				// the new list fully replaces it.
				channel.truncate(0);
				ByteBuffer buffer = ByteBuffer.wrap(content.toString().getBytes(StandardCharsets.UTF_8));
				while (buffer.hasRemaining()) {
					channel.write(buffer);
				}
				// Forces content and metadata to the storage device before the lock is released.
				channel.force(true);
			} finally {
				fileLock.release();
			}
		} catch (IOException argException) {
			throw failure(argException);
		}
	}

	/**
	 * Logs the cause with the file path, then returns rather than throws a
	 * DataSourcePersistException with code 5808, so callers write throw failure(...).
	 */
	private DataSourcePersistException failure(Exception argException) {
		String message = MESSAGES.getFormattedMessage("exception.commuter.datasource.io.operation.failed", m_filePath);
		LOG.error("fileAccess", message, argException);
		return new DataSourcePersistException(IO_OPERATION_FAILED, message);
	}

	private static String encode(String argValue) {
		return Base64.getEncoder().encodeToString(argValue.getBytes(StandardCharsets.UTF_8));
	}

	private static String decode(String argValue) {
		return new String(Base64.getDecoder().decode(argValue), StandardCharsets.UTF_8);
	}
}
