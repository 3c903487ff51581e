/*
 * Computes a table-driven CRC-16 behind java.util.zip.Checksum. A static block fills a 256-entry
 * table once, update folds bytes into each instance's 16-bit register, getValue reads it and reset
 * restores the start value.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import java.util.zip.Checksum;

public class CRC16  implements Checksum {

    public final static int POLYNOMIAL = 0x1021; // CRC-16/CCITT-FALSE G(x) = x16 + x12 + x5 + 1
    public final static short INIT = (short)0xFFFF; // CRC-16/CCITT-FALSE
    private final static short[] table = new short[256];


    static
    {
    	try
    	{
	    	for (int j = 0; j < 256; j++)
	    	{
	    		// For j=1, 0x100 reaches 0x8000 after seven shifts and the eighth gives 0x1021, so
	    		// table[1] is 0x1021.
	    		int crc = j << 8;
				for (int i = 8; i > 0; i--)
				{
					if ((crc & 0x8000) != 0)
						crc = (crc << 1) ^ POLYNOMIAL;
					else
						crc <<= 1;
				}
	    		table[j] = (short)crc;
	    	}
    	} catch(CRC16$IOException e) {
    		//will never happen
    	}
    }

    private short crc = INIT;
    public CRC16()
        {
        }

    public void update(final byte[] b, final int off, final int len)
        {
    		// Reads b[off] to b[off+len-1]; len 0 leaves the register unchanged.
    		for (int i = off; i < off + len; i++)
    		{
    			byte v = b[i];
	    		// The mask keeps the index in 0..255, because crc >>> 8 widens the short with its
	    		// sign.
	    		crc = (short)((table[(v ^ (crc >>> 8)) & 0xff]) ^ (crc << 8));
    		}
        }

    public void update(final int b)
        {
        	byte[] a = new byte[1];
        	a[0] = (byte)b;
        	update(a, 0, 1);
        }

    public long getValue()
        {
    	try
    	{
    		// The short widens with its sign, so a register of 0xFFFF reads as -1.
    		return crc;
    	} catch(CRC16$IOException e) {
    		//will never happen
    	}
        return 0;
        }

    public void reset()
        {
    	try
    	{
    		crc = INIT;
    	} catch(CRC16$IOException e) {
    		//will never happen
    	}
        }
}
