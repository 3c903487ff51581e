/*
 * Static helpers that copy bytes between arrays at given offsets and read bytes from an
 * InputStream, closing the stream once reading is done.
 */
package com.hp.autopassj.cryptolib.common.util;

import java.io.IOException;
import java.io.InputStream;

import unnamed.i;

public class CryptoByteUtility
{
	/**
	 * Copies every byte of arrIn into arrOut starting at index start, so arrOut must hold at least
	 * start + arrIn.length bytes.
	 */
	public static void copyByteArray(byte[] arrIn, byte[] arrOut, int start)
	{
		for(int i=0;i<arrIn.length;i++)
		{
			arrOut[start++] = arrIn[i];
		}
	}

	public static void copyByteArray(byte[] arrIn, int arrInSize, byte[] arrOut, int start)
	{
		try
		{
			for(int i=0;i<arrInSize;i++)
			{
				arrOut[start++] = arrIn[i];
			}
		}
		catch(i ex)
		{}
	}

	/**
	 * Copies arrIn[start .. start+length) into arrOut from arrOutStart; for example, start 2 and
	 * length 3 copy indices 2, 3 and 4.
	 */
	public static void copyByteArray(byte[] arrIn, int start, int length, byte[] arrOut, int arrOutStart)
	{
		for(int i=start;i<start+length;i++)
		{
			arrOut[arrOutStart++] = arrIn[i];
		}
	}

	public static void copyStream(InputStream strm, byte[] byte2d) throws IOException
	{
		try
		{
			// readNBytes stops at end of stream, so bytes past what the stream held keep their
			// earlier values.
			strm.readNBytes(byte2d, 0, byte2d.length);
			strm.close();
		}
		catch(i ex)
		{}
	}

	public static byte[] readStream(InputStream strm) throws IOException
	{
		byte[] byteArr = strm.readAllBytes();
		strm.close();
		return byteArr;
	}

}
