/*
 * Builds license server requests for licenses a client holds or gives up, sends them through
 * ConcurrentLicenseUtility, and applies the replies to the group's floating or commuter store.
 * Check-ins go through giveBack, and renewals and re-issues through renewLicenses. Both mark the
 * sent licenses busy in the store for the length of the request, unlock them in finally, and then
 * change the store only from valid results. Store and commuter data source are fetched from the
 * group's configuration on each call, so a group without configuration turns store updates into
 * no-ops. The remote commuter methods move a checkout through text lines exchanged with another
 * client instead of through the local store.
 */
package com.hp.autopassj.core.license.server;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.impl.ClientRequestImpl;
import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.LicenseRequestData;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.interfaces.RenewRequest;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.config.ConfigurationBean;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.commuter.CommuterDataSource;
import com.hp.autopassj.core.license.commuter.RemoteCommuterHandler;
import com.hp.autopassj.core.license.concurrent.ConcurrentLicenseUtility;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.cryptolib.core.FeatureDetails;
import com.hp.autopassj.cryptolib.core.LicenseDetails;
import com.hp.autopassj.cryptolib.core.Result;
import com.hp.autopassj.cryptolib.core.license.License;
import com.hp.autopassj.cryptolib.core.license.server.FloatingLicense;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.RemoteCommuterException;
import com.hp.autopassj.services.logger.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The license server side of the licenses a client holds: check-in, renewal, release and
 * re-issue of the licenses in the group's floating (live) and commuter license stores, peek
 * checkouts, and the commuter checkouts and check-ins made through another client. Licenses
 * received from the server are accepted only once HPCrypto.decryptLicense has verified their
 * signature (see ConcurrentLicenseUtility.getResults).
 */
public class FloatingLicenseHandler {

	/** Package used to look up the message source */
	private static final Package PACKAGE = FloatingLicenseHandler.class.getPackage();

	/** Localized messages */
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

	/** Static reference to Logger to log messages. */
	private static final Logger LOG = Logger.getLogger(FloatingLicenseHandler.class.getName());

	/** Error code of no license found. */
	private static final int NO_LICENSES_FOUND = 5997;

	/** Error code of a remote commuter file that cannot be read. */
	private static final int REMOTE_COMMUTER_FILE_CORRUPTED = 7074;

	/** Separates the parts of a client information line. */
	private static final String PART_SEPARATOR = "::";

	/** The product definition. */
	private final ProductDefinition m_productDefinition;

	/** The lock of the client. */
	private final Lock m_lock;

	/** The autopass group. */
	private final String m_autopassGroup;

	/**
	 * @param argProductDefinition the product definition
	 * @param argLock              the lock of the client, may be null
	 * @param argAutopassGroup     the autopass group
	 */
	public FloatingLicenseHandler(ProductDefinition argProductDefinition, Lock argLock, String argAutopassGroup) {
		m_productDefinition = argProductDefinition;
		m_lock = argLock;
		m_autopassGroup = argAutopassGroup;
	}

	/**
	 * Checks in floating licenses of the floating store.
	 *
	 * @param argFloatingLicenses the licenses
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> checkIn(List<FloatingLicense> argFloatingLicenses) throws AutopassJException {
		// Floating licenses go out as a plain CHECK_IN with no extra properties. Accepted ones
		// leave the floating store, and the commuter data source is not touched.
		return giveBack(Request.Action.CHECK_IN, new ArrayList<License>(argFloatingLicenses), getStore(true), false,
				new ArrayList<Properties>(), null);
	}

	/**
	 * Checks in the commuter licenses of one commuter checkout.
	 *
	 * @param argIsCheckInOnDescription true when the value is the description of the checkout,
	 *                                  false when it is its unique id
	 * @param argValue                  the description or unique id
	 * @param argLock                   the lock of the client
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached or the commuter data
	 *                            source cannot be read
	 */
	public List<Result> checkIn(boolean argIsCheckInOnDescription, String argValue, Lock argLock)
			throws AutopassJException {
		// The lookup passes the value to the data source unchanged, whatever the flag says. The
		// flag only decides whether the value is sent as the description or the checkOutId
		// property.
		List<License> licenses = getCommuterLicenses(argValue);
		if (licenses.isEmpty()) {
			throw new AutopassJException(NO_LICENSES_FOUND, MESSAGES.getFormattedMessage(
					"exception.no.commuter.license", argValue));
		}
		List<Properties> requestProperties = new ArrayList<Properties>();
		requestProperties.add(ConcurrentLicenseUtility.getProperties(argIsCheckInOnDescription ? "description"
				: "checkOutId", argValue));
		// The caller's lock takes precedence over the handler's own, which may itself be null.
		requestProperties.add(ConcurrentLicenseUtility.getLockProperties(argLock != null ? argLock : m_lock));
		// Uses the commuter store, and accepted licenses are also removed from the commuter data
		// source.
		return giveBack(Request.Action.COMMUTER_CI, licenses, getStore(false), true, requestProperties, null);
	}

	/**
	 * Checks in the licenses of features held in the floating store (simple check-in) or in the
	 * commuter store.
	 *
	 * @param argIsSimpleCheckIn true for the floating store, false for the commuter store
	 * @param argIsExplicit      true for explicit features
	 * @param argIsForceCheckIn  true to check in also licenses in use
	 * @param argFeatureDetails  the features
	 * @param argLock            the lock of the client
	 * @return the result of each license, and an invalid result (5997) for each feature without
	 *         license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> checkIn(boolean argIsSimpleCheckIn, boolean argIsExplicit, boolean argIsForceCheckIn,
			List<FeatureDetails> argFeatureDetails, Lock argLock) throws AutopassJException {
		// A null store (group without configuration) makes every feature report 5997 without any
		// request being sent.
		LicenseStore store = getStore(argIsSimpleCheckIn);
		List<Result> results = new ArrayList<Result>();
		List<License> licenses = new ArrayList<License>();
		for (FeatureDetails featureDetails : argFeatureDetails) {
			List<License> featureLicenses = getLicenses(store, featureDetails);
			// Without force, licenses another request in progress has marked busy are left out, so
			// a feature whose only licenses are busy also reports 5997.
			if (!argIsForceCheckIn) {
				List<License> free = new ArrayList<License>();
				for (License license : featureLicenses) {
					if (!store.isLicenseLocked(license)) {
						free.add(license);
					}
				}
				featureLicenses = free;
			}
			if (featureLicenses.isEmpty()) {
				results.add(noLicense(featureDetails));
			}
			licenses.addAll(featureLicenses);
		}
		if (!licenses.isEmpty()) {
			List<Properties> requestProperties = new ArrayList<Properties>();
			requestProperties.add(ConcurrentLicenseUtility.getLockProperties(argLock != null ? argLock : m_lock));
			requestProperties.add(ConcurrentLicenseUtility.getProperties("force", String.valueOf(argIsForceCheckIn),
					"explicit", String.valueOf(argIsExplicit)));
			// Server results are put before the 5997 results gathered in the loop. For example,
			// feature F1 with two free licenses and F2 with none give F1's license results first,
			// then F2's 5997 result. Only the commuter variant uses COMMUTER_CI and clears the
			// data source.
			results.addAll(0, giveBack(argIsSimpleCheckIn ? Request.Action.CHECK_IN : Request.Action.COMMUTER_CI,
					licenses, store, !argIsSimpleCheckIn, requestProperties, null));
		}
		return results;
	}

	/**
	 * Checks in, for another client, the commuter licenses that client gave up (read from its
	 * remote commuter file).
	 *
	 * @param argFloatingLicenses  the licenses of the other client
	 * @param argIsRemote          true (made for another client)
	 * @param argClientProperties  the client properties of the other client
	 * @param argCustomProperties  the client id of the other client
	 * @param argPdfDetails        the product definition details of the other client
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> checkIn(List<FloatingLicense> argFloatingLicenses, boolean argIsRemote,
			Properties argClientProperties, Properties argCustomProperties, String[] argPdfDetails)
			throws AutopassJException {
		List<Properties> requestProperties = new ArrayList<Properties>();
		if (argClientProperties != null) {
			requestProperties.add(argClientProperties);
		}
		// Product definition details are joined with "%-%" into one property value, or an empty
		// string when none are given.
		requestProperties.add(ConcurrentLicenseUtility.getProperties("remote", String.valueOf(argIsRemote),
				"pdfDetails", argPdfDetails == null ? "" : String.join("%-%", argPdfDetails)));
		// No store is passed, so giveBack neither locks nor removes any local license. A false
		// argIsRemote still sends a plain CHECK_IN under the same conditions.
		return giveBack(argIsRemote ? Request.Action.REMOTE_CI : Request.Action.CHECK_IN,
				new ArrayList<License>(argFloatingLicenses), null, false, requestProperties, argCustomProperties);
	}

	/**
	 * Asks the license server for the licenses it would give for a feature, without checking them
	 * out.
	 *
	 * @param argFeatureDetails   the feature
	 * @param argCustomProperties custom properties, may be null
	 * @param argLicenseServer    the server, or null for the group's servers
	 * @return the result for the feature
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public Result peekCheckOut(FeatureDetails argFeatureDetails, Properties argCustomProperties,
			LicenseServer argLicenseServer) throws AutopassJException {
		List<Properties> requestProperties = new ArrayList<Properties>();
		// The peek goes out as a BORROWING request with the feature, operation "peek" and the
		// handler's lock. Nothing from the reply is stored.
		requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(argFeatureDetails, null));
		requestProperties.add(ConcurrentLicenseUtility.getProperties("operation", "peek"));
		requestProperties.add(ConcurrentLicenseUtility.getLockProperties(m_lock));
		List<FeatureDetails> features = new ArrayList<FeatureDetails>();
		features.add(argFeatureDetails);
		Response response = send(Request.Action.BORROWING, argCustomProperties, requestProperties, null,
				argLicenseServer);
		Result chosen = null;
		// The first result is kept unless it is invalid and a later one is valid, so [invalid,
		// valid A, valid B] yields A. Null is returned when the reply gives no result.
		for (Result result : ConcurrentLicenseUtility.getResults(response, features, true)) {
			if (chosen == null || (!chosen.isValid() && result.isValid())) {
				chosen = result;
			}
		}
		return chosen;
	}

	/**
	 * Asks the license server to issue again the licenses of the floating store (e.g. after the
	 * server was restarted); the store keeps the new licenses in place of the old.
	 *
	 * @param argLicenseServer the server, or null for the group's servers
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> reIssueTokens(LicenseServer argLicenseServer) throws AutopassJException {
		LicenseStore store = getStore(true);
		// Only the floating store's licenses for this product definition are sent. No commuter
		// days are passed, so their features carry none.
		List<License> licenses = store.getAllLicenses(m_productDefinition);
		List<Properties> requestProperties = new ArrayList<Properties>();
		requestProperties.add(ConcurrentLicenseUtility.getProperties("operation", "reissue"));
		return renewLicenses(licenses, null, store, requestProperties, argLicenseServer);
	}

	/**
	 * Releases every license the license server gave this client; the floating store is emptied
	 * when the server accepts.
	 *
	 * @return the results of the reply
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> releaseAll() throws AutopassJException {
		// The release request carries no licenses and no properties of its own.
		Response response = send(Request.Action.RELEASE_ALL, null, new ArrayList<Properties>(), null, null);
		List<Result> results = ConcurrentLicenseUtility.getResults(response, null, false);
		// Results are parsed whatever the reply, but the store is emptied only on response code
		// 200. Then every license of the floating store is removed (getAllLicenses without a
		// product definition), while the commuter store is untouched.
		if (response != null && response.getResponseCode() == 200) {
			LicenseStore store = getStore(true);
			if (store != null) {
				List<License> released = store.getAllLicenses();
				store.removeLicense(released, FloatingLicenseStatusManager.LicenseAction.CHECKIN);
			}
		}
		return results;
	}

	/**
	 * Releases the licenses the license server gave for the given properties (e.g. a user context or
	 * a service).
	 *
	 * @param argProperties the properties
	 * @param argAction     the action to ask for
	 * @return the results of the reply
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> releaseAllByProperties(Properties argProperties, Request.Action argAction)
			throws AutopassJException {
		List<Properties> requestProperties = new ArrayList<Properties>();
		if (argProperties != null) {
			requestProperties.add(argProperties);
		}
		// A null action falls back to RELEASE_ALL. Unlike releaseAll, no store is changed whatever
		// the reply.
		Response response = send(argAction != null ? argAction : Request.Action.RELEASE_ALL, null, requestProperties,
				null, null);
		return ConcurrentLicenseUtility.getResults(response, null, false);
	}

	/**
	 * Makes the commuter checkout another client asked for in its request file (see
	 * ConcurrentLicense.getKeyToRemoteCheckOut). The licenses are for that client and are not kept
	 * here.
	 *
	 * @param argFileName      the request file of the other client
	 * @param argLicenseServer the server, or null for the group's servers
	 * @return the result of each feature
	 * @throws AutopassJException 7074 when the request file cannot be read, or when the license
	 *                            server cannot be reached
	 */
	public List<Result> remoteCommuterCheckOutForOtherClient(String argFileName, LicenseServer argLicenseServer)
			throws AutopassJException {
		List<String> lines;
		try {
			// An InvalidPathException from Paths.get is a RuntimeException, so a malformed file
			// name is reported as 7074 like an unreadable file.
			lines = Files.readAllLines(Paths.get(argFileName), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException argException) {
			throw new RemoteCommuterException(REMOTE_COMMUTER_FILE_CORRUPTED,
					MESSAGES.getFormattedMessage("exception.remote.commuter.file.corrupted", argFileName));
		}
		// The first line needs at least three "::"-separated parts: description, product
		// definition details, and the part passed to RemoteCommuterHandler. The -1 limit keeps
		// trailing empty parts, so "desc::pdf::" still counts as three.
		if (lines.isEmpty() || lines.get(0).split(PART_SEPARATOR, -1).length < 3) {
			throw new RemoteCommuterException(REMOTE_COMMUTER_FILE_CORRUPTED,
					MESSAGES.getFormattedMessage("exception.remote.commuter.file.corrupted", argFileName));
		}
		String[] clientInformation = lines.get(0).split(PART_SEPARATOR, -1);
		RemoteCommuterHandler remoteCommuterHandler = new RemoteCommuterHandler(m_autopassGroup);
		List<Properties> requestProperties = new ArrayList<Properties>();
		requestProperties.add(remoteCommuterHandler.getProperties(clientInformation[2]));
		requestProperties.add(ConcurrentLicenseUtility.getProperties("description", clientInformation[0],
				"pdfDetails", clientInformation[1]));
		List<FeatureDetails> features = new ArrayList<FeatureDetails>();
		// Each following line is one feature as id:version:capacity:expiry minutes:commuter days,
		// with optional enablers after. Lines with fewer than five fields, blank lines included,
		// are skipped without error.
		for (String line : lines.subList(1, lines.size())) {
			String[] fields = line.trim().split(":", -1);
			if (fields.length < 5) {
				continue;
			}
			try {
				FeatureDetails featureDetails = new FeatureDetails();
				featureDetails.setFeatureID(Integer.parseInt(fields[0]));
				featureDetails.setFeatureVersion(fields[1]);
				featureDetails.setCapacity(Long.parseLong(fields[2]));
				featureDetails.setExpiryInMinutes(Integer.parseInt(fields[3]));
				featureDetails.setNoOfCommuterDays(Integer.parseInt(fields[4]));
				features.add(featureDetails);
				Properties featureProperties = ConcurrentLicenseUtility.getFeatureProperties(featureDetails, null);
				requestProperties.add(featureProperties);
				// The enablers field cannot hold ':', which separates fields, so '/' in it is
				// turned back into ':'. For example, "1001:2.0:5:60:7:a/b" gives feature 1001,
				// version 2.0, capacity 5, 60 minutes, 7 days and enablers "a:b".
				if (fields.length > 5 && !fields[5].isEmpty()) {
					requestProperties.add(ConcurrentLicenseUtility.getProperties("enablers",
							fields[5].replace('/', ':')));
				}
			} catch (RuntimeException argException) {
				throw new RemoteCommuterException(REMOTE_COMMUTER_FILE_CORRUPTED,
						MESSAGES.getFormattedMessage("exception.remote.commuter.file.corrupted", argFileName));
			}
		}
		// The request goes out under the client id derived from the third part. The licenses in
		// the reply are only returned as results and never stored here.
		Response response = send(Request.Action.REMOTE_CO, remoteCommuterHandler.getClientId(clientInformation[2]),
				requestProperties, null, argLicenseServer);
		return ConcurrentLicenseUtility.getResults(response, features, true);
	}

	/**
	 * Gives up the commuter licenses of one checkout so that another client, with access to the
	 * license server, checks them in: the licenses are removed from the commuter store and data
	 * source, and returned as the lines of the remote commuter file (the client information line,
	 * then one raw license per line).
	 *
	 * @param argIsCheckInOnDescription true when the value is the description of the checkout,
	 *                                  false when it is its unique id
	 * @param argValue                  the description or unique id
	 * @param argLock                   the lock of the client
	 * @return the lines of the remote commuter file
	 * @throws AutopassJException 5997 when the checkout has no license, or when the stores cannot
	 *                            be changed
	 */
	public List<String> remoteCommutercheckIn(boolean argIsCheckInOnDescription, String argValue, Lock argLock)
			throws AutopassJException {
		List<License> licenses = getCommuterLicenses(argValue);
		if (licenses.isEmpty()) {
			throw new AutopassJException(NO_LICENSES_FOUND, MESSAGES.getFormattedMessage(
					"exception.no.commuter.license", argValue));
		}
		LicenseStore store = getStore(false);
		List<String> lines = new ArrayList<String>();
		// The first line describes this client and checkout; one raw license per line follows.
		lines.add(new RemoteCommuterHandler(m_autopassGroup).getClientInformation(argValue, m_productDefinition,
				argLock != null ? argLock : m_lock));
		List<String> rawLicenses = new ArrayList<String>();
		for (License license : licenses) {
			// getCommuterLicenses only returns licenses with raw text, so getRawLicense is never
			// null here.
			rawLicenses.add(license.getRawLicense().trim());
			// Line breaks inside a raw license are collapsed to one space so each license fits on
			// one line. The data source list gets the trimmed raw text with its line breaks kept.
			lines.add(license.getRawLicense().replaceAll("[\\r\\n]+", " ").trim());
		}
		// Nothing is sent to the license server here. The store is changed before the data source,
		// so a data source failure leaves the licenses out of the store but still in the data
		// source.
		if (store != null) {
			store.removeLicense(licenses, FloatingLicenseStatusManager.LicenseAction.CHECKIN);
		}
		CommuterDataSource dataSource = getCommuterDataSource();
		if (dataSource != null) {
			dataSource.remove(rawLicenses);
		}
		return lines;
	}

	/**
	 * Renews licenses, each for the commuter days given with it.
	 *
	 * @param argLicenseDetails the licenses with their commuter days
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> renew(List<LicenseDetails> argLicenseDetails) throws AutopassJException {
		List<License> licenses = new ArrayList<License>();
		List<Integer> commuterDays = new ArrayList<Integer>();
		// Entries without a floating license are skipped from both lists together, keeping
		// licenses and commuter days aligned by index.
		for (LicenseDetails licenseDetails : argLicenseDetails) {
			if (licenseDetails.getFloatingLicense() != null) {
				licenses.add(licenseDetails.getFloatingLicense());
				commuterDays.add(licenseDetails.getCommuterNoOfDays());
			}
		}
		return renewLicenses(licenses, commuterDays, getStore(true), new ArrayList<Properties>(), null);
	}

	/**
	 * Renews floating licenses (simple) or commuter licenses.
	 *
	 * @param argIsSimpleCheckIn  true for the floating store, false for the commuter store
	 * @param argFloatingLicenses the licenses
	 * @return the result of each license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> renew(boolean argIsSimpleCheckIn, List<FloatingLicense> argFloatingLicenses)
			throws AutopassJException {
		// The floating licenses are copied into a License list, and no commuter days are set.
		return renewLicenses(new ArrayList<License>(argFloatingLicenses), null, getStore(argIsSimpleCheckIn),
				new ArrayList<Properties>(), null);
	}

	/**
	 * Renews the licenses of features held in the floating store (simple) or in the commuter store,
	 * commuter licenses for the commuter days of their feature.
	 *
	 * @param argIsSimpleCheckIn true for the floating store, false for the commuter store
	 * @param argIsExplicit      true for explicit features
	 * @param argFeatureDetails  the features
	 * @param argLock            the lock of the client
	 * @return the result of each license, and an invalid result (5997) for each feature without
	 *         license
	 * @throws AutopassJException when the license server cannot be reached
	 */
	public List<Result> renew(boolean argIsSimpleCheckIn, boolean argIsExplicit, List<FeatureDetails> argFeatureDetails,
			Lock argLock) throws AutopassJException {
		LicenseStore store = getStore(argIsSimpleCheckIn);
		List<Result> results = new ArrayList<Result>();
		List<License> licenses = new ArrayList<License>();
		List<Integer> commuterDays = new ArrayList<Integer>();
		for (FeatureDetails featureDetails : argFeatureDetails) {
			List<License> featureLicenses = getLicenses(store, featureDetails);
			if (featureLicenses.isEmpty()) {
				results.add(noLicense(featureDetails));
			}
			for (License license : featureLicenses) {
				licenses.add(license);
				// One days value is added per license, so a feature with two licenses contributes
				// its days twice and both lists stay aligned.
				commuterDays.add(featureDetails.getNoOfCommuterDays());
			}
		}
		if (!licenses.isEmpty()) {
			List<Properties> requestProperties = new ArrayList<Properties>();
			requestProperties.add(ConcurrentLicenseUtility.getLockProperties(argLock != null ? argLock : m_lock));
			requestProperties.add(ConcurrentLicenseUtility.getProperties("explicit", String.valueOf(argIsExplicit)));
			// As in checkIn, server results come first, then the 5997 results.
			results.addAll(0, renewLicenses(licenses, commuterDays, store, requestProperties, null));
		}
		return results;
	}

	/**
	 * Sends licenses back to the license server; the ones it takes back are removed from the store
	 * (and from the commuter data source when asked). The licenses are locked while the request is
	 * in progress.
	 */
	private List<Result> giveBack(Request.Action argAction, List<License> argLicenses, LicenseStore argStore,
			boolean argFromCommuterDataSource, List<Properties> argRequestProperties, Properties argCustomProperties)
			throws AutopassJException {
		List<String> rawLicenses = new ArrayList<String>();
		List<FeatureDetails> features = new ArrayList<FeatureDetails>();
		for (License license : argLicenses) {
			// Licenses without raw text are skipped. Raw texts and features are kept in the same
			// order so results can be matched to them.
			if (license == null || license.getRawLicense() == null) {
				continue;
			}
			rawLicenses.add(license.getRawLicense().trim());
			features.add(toFeatureDetails(license));
			if (argStore != null) {
				// Marking each license busy makes a concurrent non-force check-in skip it until
				// this request ends.
				argStore.lockLicense(license);
			}
		}
		List<Result> results;
		try {
			LicenseRequestData checkInData = new LicenseRequestData();
			// All raw licenses travel in one check-in request.
			checkInData.setServerLicenses(rawLicenses);
			ClientRequest clientRequest = new ClientRequestImpl();
			clientRequest.setCheckInRequest(checkInData);
			Response response = send(argAction, argCustomProperties, argRequestProperties, clientRequest, null);
			results = ConcurrentLicenseUtility.getResults(response, features, false);
		} finally {
			// Unlocking in finally releases the licenses even when send or result parsing throws.
			// The whole argument list is passed, skipped entries included.
			if (argStore != null) {
				argStore.unlockLicenses(argLicenses);
			}
		}
		List<License> returned = new ArrayList<License>();
		List<String> returnedRaw = new ArrayList<String>();
		for (Result result : results) {
			// Only valid results carrying a license count as taken back. Each is matched to the
			// caller's object by equals or trimmed raw text, so the object removed is the one
			// taken from the store, not the copy in the reply.
			if (result.isValid() && result.getLicense() != null) {
				License stored = find(argLicenses, result.getLicense());
				if (stored != null) {
					returned.add(stored);
					returnedRaw.add(stored.getRawLicense().trim());
				}
			}
		}
		if (argStore != null && !returned.isEmpty()) {
			argStore.removeLicense(returned, FloatingLicenseStatusManager.LicenseAction.CHECKIN);
		}
		// The data source is cleared only for commuter check-ins, and only of licenses the server
		// took back. Rejected licenses stay in both store and data source.
		if (argFromCommuterDataSource && !returnedRaw.isEmpty()) {
			CommuterDataSource dataSource = getCommuterDataSource();
			if (dataSource != null) {
				dataSource.remove(returnedRaw);
			}
		}
		LOG.debug("giveBack", MESSAGES.getFormattedMessage("info.licenses.checked.in", returned.size(), argAction));
		return results;
	}

	/**
	 * Renews licenses; the store keeps each renewed (verified) license in place of the old one.
	 */
	private List<Result> renewLicenses(List<License> argLicenses, List<Integer> argCommuterDays, LicenseStore argStore,
			List<Properties> argRequestProperties, LicenseServer argLicenseServer) throws AutopassJException {
		List<LicenseRequestData> renewData = new ArrayList<LicenseRequestData>();
		List<FeatureDetails> features = new ArrayList<FeatureDetails>();
		// Copied so the feature properties appended below do not change the caller's list.
		List<Properties> requestProperties = new ArrayList<Properties>(argRequestProperties);
		// The index runs over the full input so commuter days stay aligned. For example, licenses
		// [L0, null, L2] with days [3, 4, 5] give L2 five days. A null or shorter days list leaves
		// the remaining features without days.
		for (int index = 0; index < argLicenses.size(); index++) {
			License license = argLicenses.get(index);
			if (license == null || license.getRawLicense() == null) {
				continue;
			}
			List<String> rawLicense = new ArrayList<String>();
			rawLicense.add(license.getRawLicense().trim());
			LicenseRequestData licenseRequestData = new LicenseRequestData();
			licenseRequestData.setServerLicenses(rawLicense);
			// Each license gets its own request data, unlike giveBack, which puts all raw licenses
			// into one.
			renewData.add(licenseRequestData);
			FeatureDetails featureDetails = toFeatureDetails(license);
			if (argCommuterDays != null && index < argCommuterDays.size()) {
				featureDetails.setNoOfCommuterDays(argCommuterDays.get(index));
			}
			features.add(featureDetails);
			requestProperties.add(ConcurrentLicenseUtility.getFeatureProperties(featureDetails, null));
			if (argStore != null) {
				argStore.lockLicense(license);
			}
		}
		List<Result> results;
		try {
			RenewRequest renewRequest = new RenewRequest();
			renewRequest.setLicenseRequestData(renewData);
			ClientRequest clientRequest = new ClientRequestImpl();
			clientRequest.setRenewRequest(renewRequest);
			Response response = send(Request.Action.RENEW, null, requestProperties, clientRequest, argLicenseServer);
			results = ConcurrentLicenseUtility.getResults(response, features, true);
		} finally {
			if (argStore != null) {
				argStore.unlockLicenses(argLicenses);
			}
		}
		if (argStore != null) {
			for (Result result : results) {
				if (result.isValid() && result.getLicense() != null) {
					License old = null;
					// The license to replace is the first input license with the same feature id
					// and an equal, non-null version. old stays null when none matches.
					for (License license : argLicenses) {
						if (license != null && license.getFeatureID() == result.getLicense().getFeatureID()
								&& license.getFeatureVersion() != null
								&& license.getFeatureVersion().equals(result.getLicense().getFeatureVersion())) {
							old = license;
							break;
						}
					}
					argStore.replace(old, result.getLicense());
				}
			}
		}
		return results;
	}

	private Response send(Request.Action argAction, Properties argCustomProperties, List<Properties> argRequestProperties,
			ClientRequest argClientRequest, LicenseServer argLicenseServer) throws AutopassJException {
		// Every request is built and sent with this handler's product definition and group,
		// whichever public method started it.
		Request request = ConcurrentLicenseUtility.createRequest(m_productDefinition, m_autopassGroup, argAction,
				argCustomProperties, argRequestProperties, argClientRequest);
		return ConcurrentLicenseUtility.send(request, m_productDefinition, m_autopassGroup, argLicenseServer);
	}

	/**
	 * The floating (simple) or commuter store of the group.
	 */
	private LicenseStore getStore(boolean argFloating) {
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		// A group without configuration gives null, which callers treat as "no store".
		if (configurationBean == null) {
			return null;
		}
		return argFloating ? configurationBean.getFloatingLicenseStore() : configurationBean.getCommuterLicenseStore();
	}

	private CommuterDataSource getCommuterDataSource() {
		ConfigurationBean configurationBean = ConfigurationManager.getConfiguration(m_autopassGroup);
		if (configurationBean == null || configurationBean.getAutopassJConfigData() == null) {
			return null;
		}
		return configurationBean.getAutopassJConfigData().getCommuterDataSourceImpl();
	}

	/**
	 * The licenses of the commuter store that belong to the checkout with the given description or
	 * unique id.
	 */
	private List<License> getCommuterLicenses(String argValue) throws AutopassJException {
		List<License> licenses = new ArrayList<License>();
		CommuterDataSource dataSource = getCommuterDataSource();
		LicenseStore store = getStore(false);
		// Any missing piece gives an empty list, which the public callers turn into error 5997.
		if (dataSource == null || store == null || argValue == null) {
			return licenses;
		}
		List<String> rawLicenses = dataSource.getAllCheckedOutDetails(false, argValue);
		for (License license : store.getAllLicenses()) {
			// Store licenses are matched by their trimmed raw text against the data source's list
			// for this value.
			if (license.getRawLicense() != null && rawLicenses.contains(license.getRawLicense().trim())) {
				licenses.add(license);
			}
		}
		return licenses;
	}

	private static List<License> getLicenses(LicenseStore argStore, FeatureDetails argFeatureDetails)
			throws AutopassJException {
		if (argStore == null) {
			return new ArrayList<License>();
		}
		// Only id and version are copied into the lookup Feature.
		Feature feature = new Feature();
		feature.setFeatureID(argFeatureDetails.getFeatureID());
		feature.setFeatureVersion(argFeatureDetails.getFeatureVersion());
		return argStore.getLicense(feature);
	}

	private static License find(List<License> argLicenses, License argLicense) {
		for (License license : argLicenses) {
			// argLicense is never null here, since giveBack checks result.getLicense first. A
			// reply license that differs from the sent one only in surrounding whitespace still
			// matches through the trimmed raw text.
			if (license != null && (license.equals(argLicense) || (license.getRawLicense() != null
					&& argLicense.getRawLicense() != null
					&& license.getRawLicense().trim().equals(argLicense.getRawLicense().trim())))) {
				return license;
			}
		}
		return null;
	}

	private static FeatureDetails toFeatureDetails(License argLicense) {
		// Only id, version and capacity are copied. Commuter days stay unset unless renewLicenses
		// sets them afterwards.
		FeatureDetails featureDetails = new FeatureDetails();
		featureDetails.setFeatureID(argLicense.getFeatureID());
		featureDetails.setFeatureVersion(argLicense.getFeatureVersion());
		featureDetails.setCapacity(argLicense.getCapacityLong());
		return featureDetails;
	}

	private static Result noLicense(FeatureDetails argFeatureDetails) {
		// The message names the feature as "id:version", for example "1001:2.0".
		return ConcurrentLicenseUtility.invalidResult(argFeatureDetails, NO_LICENSES_FOUND, null,
				MESSAGES.getFormattedMessage("info.no.license.for.feature",
						argFeatureDetails.getFeatureID() + ":" + argFeatureDetails.getFeatureVersion()));
	}
}
