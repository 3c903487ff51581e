/*
 * Binds a feature usage element with no fields of its own, and a nested AttributeList root element
 * holding AttributeType entries. An AttributeList is filled by adding to the list its getter
 * returns and is then marshalled; reading one back fills the same field.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage of a feature.
 * <p>
 * Field-bound. The feature's own elements are not read or written by code here, so it binds none:
 * child elements of a parsed document are skipped.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureUsage")
public class FeatureUsage {

	/**
	 * The optional attributes of a feature's usage, set through AutopassJ.setFeatureUsageAttributes. AutopassJ keeps one per "id~version" key and merges later lists into it.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"optionalAttributes"
	})
	@XmlRootElement(name = "AttributeList")
	public static class AttributeList {

		// Null until the getter or the unmarshaller sets it; entries are written in list order as
		// optionalAttributes elements.
		protected List<AttributeType> optionalAttributes;

		// Never returns null and hands back the live list, so callers add entries to it directly;
		// there is no setter.
		public List<AttributeType> getOptionalAttributes() {
			if (optionalAttributes == null) {
				optionalAttributes = new ArrayList<AttributeType>();
			}
			return this.optionalAttributes;
		}

	}

}
