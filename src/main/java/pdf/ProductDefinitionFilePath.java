/*
 * Cannot be instantiated or subclassed, because it is final and its constructor is private.
 */
package pdf;

/**
 * Marker class: names the preferences node under which the product definition path is kept
 * (see com.hp.autopassj.common.Constants.productDefinitionPath). It has no members.
 */
public final class ProductDefinitionFilePath {

	private ProductDefinitionFilePath() {
	}
}
