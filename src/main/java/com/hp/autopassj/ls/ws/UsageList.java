/*
 * Wraps the Usage beans of a usage report in one list, built by adding to the list its getter
 * returns.
 */
package com.hp.autopassj.ls.ws;

import com.cytalia.autopass.pas.core.client.beans.Usage;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The usage records of a UsageData.
 * <p>
 * Field-bound; each entry is written as a usage element, the element name of the pas Usage bean.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UsageList", propOrder = { "usage" })
public class UsageList {

	// The explicit name keeps the element name usage even if the field is renamed.
	@XmlElement(name = "usage")
	protected List<Usage> usage;

	/**
	 * Never returns null and hands back the live list, so callers add entries to it directly;
	 * there is no setter.
	 */
	public List<Usage> getUsage() {
		// Created on the first call; until then the null field writes no usage elements.
		if (usage == null) {
			usage = new ArrayList<Usage>();
		}
		return this.usage;
	}

}
