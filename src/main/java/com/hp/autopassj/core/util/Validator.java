/*
 * Static argument checks shared by the AutopassJ calls. Each check either returns normally or logs
 * the calling method's name at debug level and throws AutopassJException, and invalidArgument
 * builds every -20013 case from one localized message. validateCheckOutTokenString differs: it
 * returns a boolean instead of throwing, and it decides by looking at the text of the trimmed
 * token through isElement, not by parsing XML. The class holds only constants and cannot be
 * instantiated.
 */
package com.hp.autopassj.core.util;

import com.hp.autopassj.common.Constants;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.ls.ws.NamedUserLicense;
import com.hp.autopassj.services.logger.Logger;

import java.util.List;

/**
 * Checks of the arguments AutopassJ calls receive. A failed check throws an
 * {@link AutopassJException}: 7066 for a feature id, 7067 for a feature version and -20013 for any
 * other argument, as the AutopassJ calls that check their own arguments do.
 */
public final class Validator {

    private static final Package PACKAGE = Validator.class.getPackage();
    private static final String CLASS = Validator.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private static final int INVALID_FEATURE_ID = 7066;
    private static final int INVALID_FEATURE_VERSION = 7067;
    private static final int INVALID_ARGUMENT = -20013;

    /** The named user operations. */
    private static final String[] NAMED_USER_ACTIONS = {"Add", "Update", "Delete"};

    private Validator() {
    }

    /**
     * @param argMethodName     call being checked (logged)
     * @param argFeatureId      must be greater than 0 (7066)
     * @param argFeatureVersion must not be blank (7067)
     * @throws AutopassJException when a check fails
     */
    public static void validateFeatureIdAndVersion(String argMethodName, int argFeatureId, String argFeatureVersion)
            throws AutopassJException {
        // The id is checked before the version, so an id of 0 with a blank version reports 7066
        // only.
        if (argFeatureId <= 0) {
            LOG.debug(argMethodName, "Invalid feature id " + argFeatureId);
            throw new AutopassJException(INVALID_FEATURE_ID,
                    MESSAGES.getFormattedMessage("info.featureid.invalid", Integer.valueOf(argFeatureId)));
        }
        if (StringUtils.isNullOrWhitespace(argFeatureVersion)) {
            LOG.debug(argMethodName, "Invalid feature version for feature id " + argFeatureId);
            throw new AutopassJException(INVALID_FEATURE_VERSION,
                    MESSAGES.getFormattedMessage("info.featureversion.invalid.featureid", Integer.valueOf(argFeatureId)));
        }
    }

    /**
     * @param argMethodName   call being checked (logged)
     * @param argArgumentName name of the argument, for the message
     * @param argValue        must not be null or blank (-20013)
     * @throws AutopassJException when the value is null or blank
     */
    public static void validateStringNullOrEmpty(String argMethodName, String argArgumentName, String argValue)
            throws AutopassJException {
        // isNullOrWhitespace makes null, "" and "   " fail alike.
        if (StringUtils.isNullOrWhitespace(argValue)) {
            LOG.debug(argMethodName, "Missing value for " + argArgumentName);
            throw invalidArgument(argValue, argArgumentName);
        }
    }

    /**
     * @param argMethodName      call being checked (logged)
     * @param argNamedUsers      must hold at least one entry and no null entry (-20013)
     * @param argAction          the operation: Add, Update or Delete (-20013 otherwise)
     * @throws AutopassJException when a check fails
     */
    public static void validateNamedUserDetails(String argMethodName, List<NamedUserLicense> argNamedUsers, String argAction)
            throws AutopassJException {
        // An empty list fails like a null one, and the list itself goes into the message.
        if (argNamedUsers == null || argNamedUsers.isEmpty()) {
            LOG.debug(argMethodName, "No named user license given");
            throw invalidArgument(argNamedUsers, "namedUserLicenseRequest");
        }
        // Every entry is checked before the action, so a list with a null entry fails on that even
        // when the action is also unknown; only null entries are looked for here.
        for (NamedUserLicense namedUser : argNamedUsers) {
            if (namedUser == null) {
                LOG.debug(argMethodName, "A named user license entry is null");
                throw invalidArgument(null, "namedUserLicenseRequest");
            }
        }
        boolean knownAction = false;
        for (String action : NAMED_USER_ACTIONS) {
            if (action.equals(argAction)) {
                knownAction = true;
                break;
            }
        }
        if (!knownAction) {
            LOG.debug(argMethodName, "Unknown named user action " + argAction);
            throw invalidArgument(argAction, "action");
        }
    }

    /**
     * Tells whether a check-out token is a licence: an XML HPLicense or APLicense element.
     *
     * @param argToken the token
     * @return true when the token is a licence; false when it is blank or anything else
     * @throws AutopassJException never thrown by the checks made here; declared for callers that
     *                            treat every failure alike
     */
    public static boolean validateCheckOutTokenString(String argToken) throws AutopassJException {
        if (StringUtils.isNullOrWhitespace(argToken)) {
            return false;
        }
        // Trimming is needed by isElement: its startsWith and endsWith tests would fail on leading
        // whitespace or a trailing newline.
        String token = argToken.trim();
        // A token matching either element name counts; anything else, including well-formed XML
        // with another root, gives false.
        return isElement(token, Constants.HPLICENSE) || isElement(token, Constants.APLICENSE);
    }

    /**
     * True when the text holds one element of the given name: an opening tag (after an optional
     * XML declaration) and the text ending with its closing tag.
     */
    private static boolean isElement(String argText, String argElementName) {
        String text = argText;
        // An XML declaration is skipped up to its first "?>", and an unclosed one fails. Example
        // with element name E: "<?xml version="1.0"?> <E id="1">x</E>" becomes "<E id="1">x</E>",
        // which starts with "<E " and ends with "</E>", so the result is true.
        if (text.startsWith("<?xml")) {
            int end = text.indexOf("?>");
            if (end < 0) {
                return false;
            }
            text = text.substring(end + 2).trim();
        }
        // "<E" must be followed by '>' or a space, so "<EX>x</E>" fails; only the start and the
        // end are looked at, and the text between is not parsed.
        return (text.startsWith("<" + argElementName + ">") || text.startsWith("<" + argElementName + " "))
                && text.endsWith("</" + argElementName + ">");
    }

    private static AutopassJException invalidArgument(Object argValue, String argArgumentName) {
        // The value comes first and the argument name second in the formatted message, and the
        // same text is passed as both message arguments of the exception.
        String message = MESSAGES.getFormattedMessage("exception.invalid.argument.provided", argValue, argArgumentName);
        return new AutopassJException(INVALID_ARGUMENT, message, message);
    }
}
