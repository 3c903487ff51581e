/*
 * Null and whitespace checks, and parsers for int, float and long that return -1 instead of
 * throwing when the input is null or malformed.
 */
package com.hp.autopassj.cryptolib.common.util;

import unnamed.k;

public class CryptoStringUtils
{
	public static boolean isNull(String s)
	{
		return (null == s);
	}

	public static boolean isNullOrWhitespace(String s)
	{
		boolean bReturnValue = false;

		try
		{
			// isNull short-circuits, so trim is never called on null; "" and "   " both give true.
			bReturnValue =  isNull(s) || "".equals(s.trim());
		}
		catch(k ex)
		{}

		return bReturnValue;
	}

	public static String trimText(String s)
	{
		String retText = null;

		try
		{
			if(!isNull(s))
			{
				// A null input is passed through as null rather than turned into an empty string.
				retText = s.trim();
			}
		}
		catch(k ex)
		{}

		return retText;
	}
	
	public static int getIntegerValue(String strValue) 
	{
		// -1 stands for both null and unparsable input, so a literal "-1" cannot be told apart
		// from a failure.
		int intVal = -1;
		
		if( !isNull(strValue) ) 
		{
			try 
			{
				// Integer.parseInt rejects surrounding spaces, so " 5" yields -1.
				intVal = Integer.parseInt(strValue);
			} 
			catch(NumberFormatException ex) 
			{
				intVal = -1;
			}

		}
		
		return intVal;
	}
	
	public static float getFloatValue(String strValue) 
	{
		float fltVal = -1.0f;

		if( !isNull(strValue) ) 
		{
			try 
			{
				// Float.parseFloat ignores leading and trailing whitespace, so " 5" parses to 5.0
				// here.
				fltVal = Float.parseFloat(strValue);
			} 
			catch(NumberFormatException ex) 
			{
				fltVal = -1.0f;
			}

		}
		
		return fltVal;			
	}
	
	public static long getLongValue(String strValue)
	{
		long longVal = -1l;
		
		if(!isNull(strValue) ) 
		{
			try 
			{
				longVal = Long.parseLong(strValue);
			} 
			catch(NumberFormatException ex) 
			{
				longVal = -1l;
			}

		}		
				
		return longVal;
		
	}

}
