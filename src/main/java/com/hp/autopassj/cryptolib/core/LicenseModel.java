/*
 * HashMap subclass that defines integer codes 1 to 7 for license models and a static table mapping
 * each code to a name built when the class loads. getModel reads that table, while both put
 * methods store String keys with Integer values in the map itself.
 */
package com.hp.autopassj.cryptolib.core;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringDecoder;
import unnamed.TextTransformer;
import unnamed.p;

public class LicenseModel extends HashMap {

	public static final int SEAT_LICENSE_MODEL = 1;

	public static final int LIVE_CONCURRENT_LICENSE_MODEL = 2;

	public static final int COMMUTER_CONCURRENT_LICENSE_MODEL = 3;

	public static final int ALL_CONCURRENT_LICENSE_MODEL = 4;

	public static final int SEAT_LIVE_CONCURRENT_LICENSE_MODEL = 5;

	public static final int SEAT_CONCURRENT_COMMUTER_LICENSE_MODEL = 6;

	public static final int SEAT_ALL_CONCURRENT_LICENSE_MODEL = 7;

	private static final long serialVersionUID = 1L;

	private LicenseModel licenseModel = new LicenseModel();

	/**
	 * Shared by all instances and filled only in the static block; it is separate from the entries
	 * held in the map itself.
	 */
	private static Map<Integer, String> modelNames = new HashMap<Integer, String>();

	public LicenseModel getLicenseModel() {
		return licenseModel;
	}

	static {
		// Each name is produced by TextTransformer.decode with a fresh seed taken from randomSeed.
		int key = TextTransformer.randomSeed();
		modelNames.put(SEAT_LICENSE_MODEL, TextTransformer.decode(
				key * 4 % key != 0 ? TextTransformer.decode("", 21) : "", 19 + 67));
		key = TextTransformer.randomSeed();
		modelNames.put(LIVE_CONCURRENT_LICENSE_MODEL, TextTransformer.decode(
				key * 5 % key == 0 ? "" : StringDecoder.decode(116, ""), -28 - 9));
		key = TextTransformer.randomSeed();
		modelNames.put(COMMUTER_CONCURRENT_LICENSE_MODEL, TextTransformer.decode(
				key * 4 % key == 0 ? "" : StringDecoder.decode(81, ""), 41 - 31));
		key = TextTransformer.randomSeed();
		modelNames.put(ALL_CONCURRENT_LICENSE_MODEL, TextTransformer.decode(
				key * 4 % key != 0 ? TextTransformer.decode("", 87) : "", 55 * 41));
		key = TextTransformer.randomSeed();
		modelNames.put(SEAT_LIVE_CONCURRENT_LICENSE_MODEL, TextTransformer.decode(
				key * 3 % key == 0 ? "" : StringDecoder.decode(91, ""), 55 * 17));
		key = TextTransformer.randomSeed();
		modelNames.put(SEAT_CONCURRENT_COMMUTER_LICENSE_MODEL, TextTransformer.decode(
				key * 2 % key == 0 ? "" : StringDecoder.decode(84, ""), -25 - -31));
		key = TextTransformer.randomSeed();
		modelNames.put(SEAT_ALL_CONCURRENT_LICENSE_MODEL, TextTransformer.decode(
				key * 5 % key != 0 ? StringDecoder.decode(29, "") : "", 57 - 18));
	}

	/**
	 * Returns the Integer previously stored under key, or null when there was none.
	 */
	public Integer put(String key, Integer value)
	{
		Integer retVal = null;
		
		try
		{
			retVal = (Integer) super.put(key, value);
		}
		catch(p ex)
		{}
		
		return retVal;
	}

	/**
	 * Reads the static name table, not this map's entries, so a code outside 1 to 7 or a null key
	 * gives null.
	 */
	public String getModel(Integer key)
	{
		String retStr = null;
		
		try
		{
			retStr = modelNames.get(key);
		}
		catch(p ex)
		{}
		
		return retStr;
	}

	@Override
    public Object put(Object key, Object value) 
    {
		Object retObj = null;
		
		try
		{
			// The casts select the typed put(String, Integer) overload; without them the call
			// would resolve to this same method and recurse, and a non-String key or non-Integer
			// value makes the cast throw ClassCastException.
			retObj = this.put((String)key,(Integer)value);
		}
		catch(p ex)
		{}
		
		return retObj; 
    }

}
