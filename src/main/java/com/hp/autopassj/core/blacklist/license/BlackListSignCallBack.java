package com.hp.autopassj.core.blacklist.license;

/**
 * Callback a product gives to AutopassJ to tell where the blacklist file of its product
 * definition is. The blacklist file lists license keys that must not be used; the product
 * definition carries its signature (GS:blSign).
 */
public interface BlackListSignCallBack {

	/**
	 * @return the path of the blacklist file of the product definition
	 */
	String getBlackListFilePath();
}
