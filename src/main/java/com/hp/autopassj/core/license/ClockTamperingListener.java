package com.hp.autopassj.core.license;

import java.util.Date;

/**
 * Listener told when clock tampering is detected, that is when the system time is earlier, by more
 * than the grace period, than the last time the license store was accessed. Register it through
 * AutopassJ.registerClockTamperingListener.
 */
public interface ClockTamperingListener {

	/**
	 * Called when clock tampering is detected.
	 *
	 * @param argLastAccessTime the last recorded access time of the license store
	 * @param argCurrentTime    the current system time, earlier than the last access time
	 */
	void clockTamperingDetected(Date argLastAccessTime, Date argCurrentTime);
}
