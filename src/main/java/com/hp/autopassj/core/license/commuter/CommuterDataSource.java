package com.hp.autopassj.core.license.commuter;

import com.hp.autopassj.exception.AutopassJException;

import java.util.List;

/**
 * Where the commuter licenses checked out by this client are kept, with the description and
 * unique id of the checkout they came with. The default is {@link CommuterTextDataSource} on the
 * file named by "autopassj.commuter.license.file"; another implementation (with a public no-argument
 * constructor) may be named by "autopassj.concurrent.license.commuter.datasource.impl".
 */
public interface CommuterDataSource {

	/**
	 * With argDescriptionsOnly true, the descriptions of all checkouts (each once); otherwise the
	 * raw licenses of the checkout whose description or unique id is argCheckOutId.
	 *
	 * @param argDescriptionsOnly true for the list of descriptions
	 * @param argCheckOutId       the description or unique id of a checkout (unused for the list of
	 *                            descriptions)
	 * @return the descriptions or the raw licenses, never null
	 * @throws AutopassJException when the data source cannot be read
	 */
	List<String> getAllCheckedOutDetails(boolean argDescriptionsOnly, String argCheckOutId) throws AutopassJException;

	/**
	 * Keeps commuter licenses under the description and unique id of their checkout.
	 *
	 * @param argDescriptionBean the checkout
	 * @param argLicenses        the raw licenses
	 * @throws AutopassJException when the data source cannot be written
	 */
	void persist(DescriptionBean argDescriptionBean, List<String> argLicenses) throws AutopassJException;

	/**
	 * Removes commuter licenses.
	 *
	 * @param argLicenses the raw licenses
	 * @throws AutopassJException when the data source cannot be written
	 */
	void remove(List<String> argLicenses) throws AutopassJException;
}
