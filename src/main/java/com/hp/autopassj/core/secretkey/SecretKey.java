/*
 * Holds one product key's usage dates and counters as plain mutable fields, plus a validity flag
 * that starts true. Nothing here checks the values, so callers keep them consistent. clone gives a
 * copy whose Calendar fields are separate objects, so changing a copy's dates leaves the
 * original's unchanged.
 */
package com.hp.autopassj.core.secretkey;

import java.util.Calendar;

/**
 * The secret key record of one product key: when the product was installed, first and last used,
 * on how many days it was used and how much time elapsed. {@link SecretKeyAccessor} reads and
 * writes these fields through a {@link SecretKeyDataSource}; a record found damaged or incomplete
 * is marked not valid.
 */
public class SecretKey implements Cloneable {

    /**
     * Dates are null until set, and the Calendar objects are stored and returned as given, so a
     * caller that changes a returned date changes this record.
     */
    private Calendar m_dateOfInstallation = null;
    private Calendar m_dateOfFirstUse = null;
    private Calendar m_dateOfLastUse = null;
    /**
     * Counters start at 0 and no range is enforced on them.
     */
    private int m_usedDayCount = 0;
    private int m_timeElapsed = 0;
    /**
     * Starts true, so a new empty record counts as valid until a reader marks it otherwise.
     */
    private boolean m_bIsValidSecretKey = true;

    /**
     * Creates an empty, valid record.
     */
    public SecretKey() {
    }

    public Calendar getDateOfInstallation() {
        return m_dateOfInstallation;
    }

    public void setDateOfInstallation(Calendar argDateOfInstallation) {
        m_dateOfInstallation = argDateOfInstallation;
    }

    public Calendar getDateOfFirstUse() {
        return m_dateOfFirstUse;
    }

    public void setDateOfFirstUse(Calendar argDateOfFirstUse) {
        m_dateOfFirstUse = argDateOfFirstUse;
    }

    public Calendar getDateOfLastUse() {
        return m_dateOfLastUse;
    }

    public void setDateOfLastUse(Calendar argDateOfLastUse) {
        m_dateOfLastUse = argDateOfLastUse;
    }

    public int getUsedDayCount() {
        return m_usedDayCount;
    }

    public void setUsedDayCount(int argUsedDayCount) {
        m_usedDayCount = argUsedDayCount;
    }

    public int getTimeElapsed() {
        return m_timeElapsed;
    }

    public void setTimeElapsed(int argTimeElapsed) {
        m_timeElapsed = argTimeElapsed;
    }

    /**
     * @return false when the record was found damaged or incomplete
     */
    public boolean isBIsValidSecretKey() {
        return m_bIsValidSecretKey;
    }

    public void setBIsValidSecretKey(boolean argIsValidSecretKey) {
        m_bIsValidSecretKey = argIsValidSecretKey;
    }

    /**
     * @return a copy whose dates are copies too
     */
    @Override
    public SecretKey clone() {
        try {
            // super.clone copies the int and boolean fields. The Calendar fields are then replaced
            // by copies, since otherwise the copy and the original would share the same mutable
            // Calendar.
            SecretKey copy = (SecretKey) super.clone();
            copy.m_dateOfInstallation = copyOf(m_dateOfInstallation);
            copy.m_dateOfFirstUse = copyOf(m_dateOfFirstUse);
            copy.m_dateOfLastUse = copyOf(m_dateOfLastUse);
            return copy;
        } catch (CloneNotSupportedException notCloneable) {
            // Not reached while the class implements Cloneable; it is wrapped as unchecked so that
            // clone declares no checked exception.
            throw new IllegalStateException(notCloneable);
        }
    }

    private static Calendar copyOf(Calendar argCalendar) {
        // A null date stays null in the copy.
        return argCalendar == null ? null : (Calendar) argCalendar.clone();
    }
}
