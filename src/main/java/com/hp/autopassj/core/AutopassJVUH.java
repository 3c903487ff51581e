/*
 * Binds VUH operations to one AutopassJ instance. It keeps that instance and the autopass group it
 * reported when this object was constructed.
 */
package com.hp.autopassj.core;

/**
 * Entry point for the VUH (virtual unit hours) APIs of an AutopassJ instance.
 * <p>
 * One object is bound to one AutopassJ instance; it works on that instance's autopass group and
 * product definition.
 */
public class AutopassJVUH {

	/** The AutopassJ instance this object was created for. */
	protected AutopassJ m_autopassJ = null;

	/** The autopass group of that instance. */
	protected String m_autopassGroup = null;

	/**
	 * Constructor
	 * 
	 * @param argAutopassJ
	 *            the AutopassJ instance, already initialized for its group.
	 */
	public AutopassJVUH(AutopassJ argAutopassJ) {
		m_autopassJ = argAutopassJ;
		// The group is read once; a null instance throws a NullPointerException before any field
		// is set.
		m_autopassGroup = argAutopassJ.getAutopassGroup();
	}
}
