/*
 * It is final and has only a private constructor, so it cannot be subclassed or instantiated.
 */
package hpovlic;

/**
 * Marker class: names the preferences node of the tracking stores (see
 * com.hp.autopassj.common.Constants primaryStorePath, secondaryStorePath and
 * clockTamperingStorePath). It has no members.
 */
public final class TrackingStorePath {

	private TrackingStorePath() {
	}
}
