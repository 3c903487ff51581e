/*
 * Turns a feature string of the form id:version and a signed usage string into a list of lock and
 * capacity pairs. The constructor checks the signature before parsing and throws error 13010 on
 * mismatch. getUsage sums the entries whose lock matches a given lock for a node type, and
 * updateUsage changes or appends one entry. getUsageString rebuilds the text and signs it again,
 * so its output passes the constructor's check.
 */
package com.hp.autopassj.core.usage;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.Tuple;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.LicenseUtility;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.cryptolib.common.util.SignatureCalculator;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.logger.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FeatureUsageElement {
    private static final Package PACKAGE = AutopassJ.class.getPackage();
    private static final String CLASS = FeatureUsageElement.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    private String featureStr;
    private int featureId;
    private String featureVersion;
    private static final char CAPACITY_LOCK_SEPARATOR = ',';
    private static final char USAGE_DELIMITER = '\t';

    /**
     * Entries stay in parse order, and buildUsageString writes them back in that order.
     */
    private final List<Tuple<Lock, Long>> lockCapacityList = new ArrayList<Tuple<Lock, Long>>();

    /**
     * A null usage string skips the signature check and leaves the list empty. The check uses the
     * feature string exactly as passed, while rebuilt strings are signed with the trimmed form
     * that parseFeature stores.
     */
    public FeatureUsageElement(String featureStr, String usageStr) throws AutopassJException {
        if (usageStr != null) {
            if (checkSignature(featureStr, usageStr)) {
                parseUsage(usageStr);
            } else {
                String message = MESSAGES.getFormattedMessage("exception.feature.usage.store.element.value.signature.check.failed", featureStr, usageStr);
                LOG.error("FeatureUsageElement", message);
                throw new AutopassJException(13010, message);
            }
        }
        // A blank feature string leaves the id at 0 and the version and feature string null.
        parseFeature(featureStr);
    }

    public int getFeatureId() {
        return featureId;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    private void parseFeature(String argfeatureStr) {
        String featureStrn = argfeatureStr.trim();
        if (!featureStrn.isEmpty()) {
            // For example, "12:1.0" gives id 12 and version "1.0". Text without a colon throws
            // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
            String[] featureAndVersion = featureStrn.split(":");
            featureId = Integer.valueOf(featureAndVersion[0]);
            featureVersion = featureAndVersion[1];
            featureStr = featureStrn;
        }
    }

    private void parseUsage(String argUsageStr) {

        if (argUsageStr != null && !argUsageStr.isEmpty()) {
            String usageStr = argUsageStr.trim();

            // The whole string, signature included, is split on tabs. Segments without a comma are
            // ignored.
            String[] usageArr = usageStr.split("\\t");
            for (String usage : usageArr) {
                // Only the first comma splits, so "40,abc" gives capacity 40 and lock text "abc",
                // and any later commas stay in the lock text.
                int delimiterIndex = usage.indexOf(CAPACITY_LOCK_SEPARATOR);
                if (delimiterIndex != -1) {
                    String capacityStr = usage.substring(0, delimiterIndex);
                    Long capacity = Long.valueOf(capacityStr);

                    String lockStr = usage.substring(delimiterIndex + 1);

                    Lock lock = new Lock();
                    lock.parse(lockStr);

                    Tuple<Lock, Long> lockCapacityTuple = new Tuple<Lock, Long>(lock, capacity);
                    lockCapacityList.add(lockCapacityTuple);
                }
            }
        }
    }

    /**
     * With matching entries of 5 and 7, the total is 12. The map is keyed by the stored locks, so
     * two stored locks that are equal keys keep only the later capacity while the total counts
     * both.
     */
    public Tuple<Map<Lock, Long>, Long> getUsage(int argNodeType, Lock argLock) {
        Map<Lock, Long> lockCapacityMap = new HashMap<Lock, Long>();
        Long aggregatedCapacity = 0L;
        for (Tuple<Lock, Long> lockCapacityTuple : lockCapacityList) {
            Lock lock = lockCapacityTuple.getK();
            if (doesLocksMatch(argNodeType, argLock, lock)) {
                Long capacity = lockCapacityTuple.getV();
                aggregatedCapacity = aggregatedCapacity + capacity;
                lockCapacityMap.put(lock, capacity);
            }
        }
        return new Tuple<Map<Lock, Long>, Long>(lockCapacityMap, aggregatedCapacity);
    }

    /**
     * Only the first matching entry is changed. The change lives in memory until getUsageString
     * writes it out.
     */
    public void updateUsage(int argNodeType, Lock argLock, Long argCapacity) {
        for (Tuple<Lock, Long> lockCapacityTuple : lockCapacityList) {
            Lock lock = lockCapacityTuple.getK();
            if (doesLocksMatch(argNodeType, argLock, lock)) {
                lockCapacityTuple.setV(argCapacity);
                return;
            }
        }
        // In case of no match , add a new
        Tuple<Lock, Long> lockCapacityTuple = new Tuple<Lock, Long>(argLock, argCapacity);
        lockCapacityList.add(lockCapacityTuple);
    }

    public String getFeatureString() {
        return featureStr;
    }

    public String getUsageString() {
        return buildUsageString();
    }

    /**
     * Entries (5, L1) and (7, L2) give "5,L1\t7,L2\t" followed by a signature over the feature
     * string plus that prefix. The last tab is the split point checkSignature looks for. An empty
     * list yields the signature alone.
     */
    private String buildUsageString() {
        StringBuilder sb = new StringBuilder();

        for (Tuple<Lock, Long> lockCapacityTuple : lockCapacityList) {
            Lock lock = lockCapacityTuple.getK();
            Long capacity = lockCapacityTuple.getV();
            sb.append(capacity);
            sb.append(CAPACITY_LOCK_SEPARATOR);

            sb.append(lock.toString());

            sb.append(USAGE_DELIMITER);
        }

        sb.append(computeSignature(featureStr, sb.toString()));
        return sb.toString();
    }

    /**
     * Callers pass their own lock first and the stored lock second.
     */
    private boolean doesLocksMatch(int nodeType, Lock lock1, Lock lock2) {
        boolean result = false;

        // node type 1 is matched by IP
        if (nodeType == 1) {
            result = LicenseUtility.doesLocksIPMatch(lock1, lock2);
        } else {
            result = LicenseUtility.doesLocksNonIPMatch(nodeType, lock1, lock2);
        }

        return result;
    }

    private boolean checkSignature(String featureStr, String usageStr) {
        boolean result = false;
        // The signature is the text after the last tab, so a usage string with no tab always fails
        // the check.
        int preSignatureIndex = usageStr.lastIndexOf(USAGE_DELIMITER);

        if (preSignatureIndex != -1) {
            preSignatureIndex++; // the signed part keeps the trailing delimiter
            String usageWithoutSignatureStr = usageStr.substring(0, preSignatureIndex);
            String signatureStr = usageStr.substring(preSignatureIndex);

            String computedSignature = computeSignature(featureStr, usageWithoutSignatureStr);

            // A null computed signature makes the check fail.
            if (computedSignature != null)
                if (computedSignature.equals(signatureStr))
                    result = true;
        }
        return result;
    }

    /**
     * A NoSuchAlgorithmException is swallowed and null is returned, which StringBuilder.append in
     * buildUsageString writes as the text "null".
     */
    private String computeSignature(String featureStr, String usageStr) {
        String signature = null;
        try {
            signature = SignatureCalculator.signature(featureStr + usageStr);
        } catch (NoSuchAlgorithmException e) {
        }
        return signature;
    }

}
