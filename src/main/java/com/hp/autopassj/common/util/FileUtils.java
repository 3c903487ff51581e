/*
 * Gathers file-system helpers that create files and folders on demand, build paths and copy
 * streams. The creation methods return the path they worked on but report failure in two ways:
 * createFile, createFolder and setWritePermission throw IOException, while createMultipleFolders
 * returns null. The public copy leaves both streams open; copyAndClose runs the same private loop,
 * then flushes and closes both.
 */
package com.hp.autopassj.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public final class FileUtils {

	/**
	 * Buffer size used by {@link #copy(InputStream, OutputStream)}.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8192;

	private FileUtils() {
	}

	/**
	 * @param argPath path of a file or directory, may be null
	 * @return true if the path is not blank and a file or directory exists there
	 */
	public static boolean checkIfFileExists(String argPath) {
		if (argPath == null || argPath.trim().isEmpty()) {
			return false;
		}
		return new File(argPath).exists();
	}

	/**
	 * @param argParentFolder the folder
	 * @param argFileName     the name of a file (or folder) in it
	 * @return the path of the file in the folder
	 */
	public static String getFilePath(String argParentFolder, String argFileName) {
		// A null folder is allowed: File then uses the file name alone as the path.
		return new File(argParentFolder, argFileName).getPath();
	}

	/**
	 * Creates an empty file in a folder, unless it exists already. The folder is
	 * created when missing.
	 *
	 * @param argParentFolder the folder
	 * @param argFileName     the file name
	 * @return the path of the file
	 * @throws IOException          if the file cannot be created
	 * @throws InterruptedException if the thread is interrupted while creating
	 *                              the file
	 */
	public static String createFile(String argParentFolder, String argFileName)
			throws IOException, InterruptedException {
		File file = new File(argParentFolder, argFileName);
		// Thread.interrupted() clears the interrupt flag as it tests it; the check runs once,
		// before any disk work.
		if (Thread.interrupted()) {
			throw new InterruptedException(file.getPath());
		}
		if (!file.exists()) {
			File parent = file.getParentFile();
			// The parent chain is created only when the parent is not already a directory, and a
			// false result from mkdirs then throws.
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				throw new IOException("Cannot create folder " + parent.getPath());
			}
			// createNewFile returns false when the file appeared meanwhile; that case passes,
			// since the file now exists.
			if (!file.createNewFile() && !file.exists()) {
				throw new IOException("Cannot create file " + file.getPath());
			}
		} else if (!file.isFile()) {
			// An existing folder under the file name is refused rather than returned as a file
			// path.
			throw new IOException("Not a file: " + file.getPath());
		}
		return file.getPath();
	}

	/**
	 * Creates a folder in a parent folder, unless it exists already.
	 *
	 * @param argParentFolder the parent folder
	 * @param argChildFolder  the name of the folder to create
	 * @return the path of the folder
	 * @throws IOException if the folder cannot be created
	 */
	public static String createFolder(String argParentFolder, String argChildFolder) throws IOException {
		File folder = new File(argParentFolder, argChildFolder);
		// An existing folder makes this a no-op; an existing regular file of that name makes
		// mkdirs fail and so throws.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create folder " + folder.getPath());
		}
		return folder.getPath();
	}

	/**
	 * Creates the folders of a path (a folder and the sub folders given) and
	 * gives the path of a file in the innermost one. The file itself is not
	 * created.
	 *
	 * @param argBaseFolder the base folder, e.g. "/usr/share"
	 * @param argSubFolders the sub folders, e.g. "com.hp.autopass/"
	 * @param argFileName   the file name
	 * @return the path of the file, or null when the folders cannot be created
	 */
	public static String createMultipleFolders(String argBaseFolder, String argSubFolders, String argFileName) {
		// A null sub-folder text is passed as an empty child, and sub-folder texts with separators
		// such as "a/b/" create every level.
		File folder = new File(argBaseFolder, argSubFolders == null ? "" : argSubFolders);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		return new File(folder, argFileName).getPath();
	}

	/**
	 * Gives the owner of the JVM write permission on a file or folder.
	 *
	 * @param argPath the path
	 * @throws IOException if the path does not exist or the permission cannot be
	 *                     set
	 */
	public static void setWritePermission(String argPath) throws IOException {
		if (argPath == null) {
			throw new IOException("No path given");
		}
		File file = new File(argPath);
		if (!file.exists()) {
			throw new IOException("No such file: " + argPath);
		}
		// A file that is already writable is left as it is; setWritable(true) changes only the
		// owner's permission.
		if (!file.canWrite() && !file.setWritable(true)) {
			throw new IOException("Cannot set write permission on " + argPath);
		}
	}

	/**
	 * Copies all the bytes of a stream to another; neither stream is closed.
	 *
	 * @param argInput  the source
	 * @param argOutput the destination
	 * @throws IOException if reading or writing fails
	 */
	public static void copy(InputStream argInput, OutputStream argOutput) throws IOException {
		copy(argInput, argOutput, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Copies all the bytes of a stream to another, then closes both.
	 *
	 * @param argInput      the source
	 * @param argOutput     the destination
	 * @param argBufferSize size of the copy buffer
	 * @throws IOException if reading, writing or closing fails
	 */
	public static void copyAndClose(InputStream argInput, OutputStream argOutput, int argBufferSize)
			throws IOException {
		try {
			copy(argInput, argOutput, argBufferSize);
			// Flushing inside the try reports write errors before the streams are closed.
			argOutput.flush();
		} finally {
			// The nested finally closes the output even when closing the input throws.
			try {
				argInput.close();
			} finally {
				argOutput.close();
			}
		}
	}

	private static void copy(InputStream argInput, OutputStream argOutput, int argBufferSize) throws IOException {
		// A size of zero or less falls back to 8192 bytes.
		byte[] buffer = new byte[argBufferSize > 0 ? argBufferSize : DEFAULT_BUFFER_SIZE];
		int read;
		// read returns -1 only at end of stream; a count of 0 just writes nothing and loops again.
		while ((read = argInput.read(buffer)) != -1) {
			argOutput.write(buffer, 0, read);
		}
	}
}
