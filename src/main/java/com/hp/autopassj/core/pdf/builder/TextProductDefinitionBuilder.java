/*
 * Turns an encrypted product-definition text file into a ProductDefinition in four steps that a
 * caller runs in order, each taking the previous step's output. readProductDefinition wraps the
 * data-source path in a one-element list of File. decryptProductDefinition opens each File and
 * collects the decrypted lines through HPCrypto. parseProductDefinition turns lines of the form
 * key,value; into a map. constructProductDefinition copies the values a
 * TextProductDefinitionLoader reads from that map into a new ProductDefinition, then splits the
 * explicit features into capacity and on/off lists. The data source and the enable-autopass crypto
 * type come from the Builder superclass and must be set before reading and decrypting.
 */
package com.hp.autopassj.core.pdf.builder;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.Rule;
import com.hp.autopassj.core.pdf.loader.TextProductDefinitionLoader;
import com.hp.autopassj.cryptolib.exception.crypto.CryptoException;
import com.hp.autopassj.cryptolib.services.crypto.HPCrypto;
import com.hp.autopassj.exception.pdf.ProductDefinitionConstructException;
import com.hp.autopassj.exception.pdf.ProductDefinitionDecryptException;
import com.hp.autopassj.exception.pdf.ProductDefinitionParseException;
import com.hp.autopassj.exception.pdf.ProductDefinitionReadException;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The builder class for a text product definition title. The text product definition title file is decrypted and
 * the management objects are loaded from its lines.
 *
 */
public class TextProductDefinitionBuilder extends Builder {
	
	private static final Package PACKAGE = TextProductDefinitionBuilder.class.getPackage();
	/**
	 * The logger is created under ProductDefinitionBuilder's class name, so messages from this
	 * class are logged under that name.
	 */
	private static final String CLASS = ProductDefinitionBuilder.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(CLASS);
	
	
	//key
	private static final String EXCEPTION_PDF_READER_FAILED = "exception.pdf.reader.failed";
	private static final String EXCEPTION_PDF_PARSE_FAILED = "exception.pdf.parse.failed";
	
	/**
	 * Read the text product definition title here.
	 * 
	 */
	@Override
	public List<Object> readProductDefinition() throws ProductDefinitionReadException {
		
		// Always holds exactly one File when returned; the file is not opened or checked here.
		ArrayList<Object> rawlist = new ArrayList<Object>();
			
			try{
			
			// A null data source makes the File constructor throw NullPointerException, which
			// becomes error 5904. A path to a missing file passes here and fails later in
			// decryption with 5991.
			File fileObject = new File(getDataSource());
			
			// text product definition title file
			rawlist.add(fileObject);
			
			return rawlist;
			
			}catch(NullPointerException nullPointerException) {
				throw new ProductDefinitionReadException(5904, MESSAGES.getFormattedMessage(EXCEPTION_PDF_READER_FAILED, nullPointerException.toString()));
			}
	}
	
	/**
	 * Decrypt the text product definition title by delegating the decryption to {@link HPCrypto}.
	 * 
	 */
	@Override
	public List<Object> decryptProductDefinition(List<Object> argListToDecrypt) throws ProductDefinitionDecryptException {
		// Returns the ArrayList of decrypted line Strings that parseProductDefinition expects.
		return decryptSecuredProductDefinition((List<Object>) argListToDecrypt);

	}
	
	private ArrayList<Object> decryptSecuredProductDefinition(List<Object> argListToDecrypt) throws ProductDefinitionDecryptException {

		ArrayList<Object> decryptedProductDefinitionList = new ArrayList<Object>();									

		// decrypt text product definition title file
		
		for (Object objectFile : argListToDecrypt) {

			// Each element must be a File, as readProductDefinition produces; any other type fails
			// this cast with a ClassCastException that is not caught here.
			File readFile = (File) objectFile;
			FileInputStream fileInputStream = null;
			// try-with-resources closes the stream after each file, including when decryption
			// throws.
			try (FileInputStream fileInputStreamTry = new FileInputStream(readFile))
			{	
				fileInputStream = fileInputStreamTry;
				// The crypto type passed here is the one ProductDefinitionBuilder sets on this
				// builder before reading.
				List<String> stringProductDefinitionList = HPCrypto.decryptProductDefintion(fileInputStream,getEnableAutopassCryptoType());
				
				// A null or empty result adds nothing, so a file that decrypts to no lines yields
				// an empty list, which the caller rejects as an invalid file.
				if (stringProductDefinitionList !=null && !(stringProductDefinitionList.isEmpty())){
					decryptedProductDefinitionList.addAll(stringProductDefinitionList);
				}
	
			} catch (FileNotFoundException fileNotFoundException) {
				
				throw new ProductDefinitionDecryptException(5991, MESSAGES.getFormattedMessage(EXCEPTION_PDF_READER_FAILED, fileNotFoundException.toString()));

			}
			catch (CryptoException cryptoException){						
					throw new ProductDefinitionDecryptException(5905,MESSAGES.getFormattedMessage("exception.pdf.decryption.failed",cryptoException.toString()));
		 			
			} catch (IOException argException) {
				// Other IOExceptions are only logged at debug level and not rethrown; lines
				// already collected are kept and the loop moves to the next file.
				LOG.debug("decryptSecuredProductDefinition", argException.getMessage(), argException);
			}					

		}
		return decryptedProductDefinitionList;
	}
	
	/**
	 * <li>parsing of the text product definition title file.The text product definition title file is parsed here and the product
	 * definition title elements are loaded into a HashMap. This is later used while construction the
	 * Product Definition data structures.
	 * <li>If the size of the read list is zero the PD parse fails with invalid exception as the HashMap is empty.
	 * <li>If the text product definition title elements are empty or the first character is '#' or last character is not ';' then those
	 * lines are just ignored.</li>
	 */	
	@Override
	public HashMap<String, String> parseProductDefinition(List<Object> argListToParse) throws ProductDefinitionParseException {
		
		HashMap<String, String> parsedProductDefinitionMap = new HashMap<String, String>();
		
		String key = null;
		String value = null;
		
		// Counts every line, including skipped ones, so the number in error messages is the
		// 1-based position of the line in the decrypted list.
		int count =0;
		
		/*If the product definition is empty then throws an exception*/
		if (argListToParse.isEmpty()){
			
			// An empty list is rejected up front with 5908 rather than returning an empty map.
			throw new ProductDefinitionParseException(5908, MESSAGES.getFormattedMessage(EXCEPTION_PDF_PARSE_FAILED, MESSAGES.getMessage("info.pdf.empty")));
		
		}
		
		for (Object objectToParse : argListToParse) {

			// Elements must be Strings, as produced by decryptSecuredProductDefinition.
			String stringToParse = (String) objectToParse;
			count++;
			// A line that StringUtils reports as null aborts the whole parse with 5908 and returns
			// no partial map.
			if (StringUtils.isNull(stringToParse) ){

				parsedProductDefinitionMap.clear();
				throw new ProductDefinitionParseException(5908, MESSAGES.getFormattedMessage(EXCEPTION_PDF_PARSE_FAILED, stringToParse));

			}
			// Blank lines, lines starting with '#', and lines not ending in ';' are skipped
			// without error, so a line such as KEY,VALUE with no trailing ';' is silently ignored.
			stringToParse = stringToParse.trim();
			//To skip the parsing lines , if length is zero or starts with '#' for comment lines and doesn't ends with ';'
			if (stringToParse.length() <= 0 || stringToParse.charAt(0) == '#' || !stringToParse.endsWith(";"))
				continue;
			try {
				
				// based on comma separator, split the line into key and value
				StringTokenizer stringTokenizer = new StringTokenizer(stringToParse,",");
				
				// StringTokenizer merges consecutive commas and skips leading ones. For example,
				// A,B,C; gives three tokens and ,A; gives one (A;), and both abort with 5908.
				// A,,B; gives two tokens (A and B;) and is accepted.
				if (stringTokenizer.countTokens() != 2) {
					parsedProductDefinitionMap.clear();//this will clear everything from HashMap if txt generation gets failed
					throw new ProductDefinitionParseException(5908, MESSAGES.getFormattedMessage(EXCEPTION_PDF_PARSE_FAILED, count));
				
				}
				
				// For ProductCode , 123 ; the key token is ProductCode with its trailing space,
				// and the value token is 123 ; which getValue cleans up.
				key = getKey(stringTokenizer.nextToken());
				value = getValue(stringTokenizer.nextToken());
				
				// A key seen on an earlier line aborts the parse with 5909 and that line's count.
				// Keys are compared after trimming, case-sensitively, because they are HashMap
				// keys.
				if (!parsedProductDefinitionMap.containsKey(key)) {
					
					parsedProductDefinitionMap.put(key, value);
				
				}else{
					
					throw new ProductDefinitionParseException(5909, MESSAGES.getFormattedMessage("exception.pdf.parse.failed.duplicate.key.error", count));

				}
				
			} catch (NoSuchElementException noSuchElementException) {
				parsedProductDefinitionMap.clear();//this will clear everything from HashMap if txt generation gets failed
				throw new ProductDefinitionParseException(5908, MESSAGES.getFormattedMessage(EXCEPTION_PDF_PARSE_FAILED, count));
			}
				
		}
		
		// May be empty if every line was skipped; ProductDefinitionBuilder treats an empty map as
		// invalid file 7004.
		return parsedProductDefinitionMap;
	}	

	/**
	 * <li>The product definition data structure and management objects are constructed using the parsed hash map.</li>
	 * <li>For Ex: {@link Feature}, {@link Rule} from text product definition title file.</li>
	 * @throws ProductDefinitionConstructException 
	 */
	@Override
	public ProductDefinition constructProductDefinition(HashMap<String, String> argMapToConstruct) throws ProductDefinitionConstructException {
				
		// Each value is read from the loader built over the parsed map; any loader getter that
		// throws ProductDefinitionConstructException ends construction with no partial result.
		ProductDefinition productDefinition = new ProductDefinition();
		
		TextProductDefinitionLoader productDefinitionTextLoader = new TextProductDefinitionLoader(argMapToConstruct);

		productDefinition.setPdfCurrentVersion(productDefinitionTextLoader.getPdfCurrentVersion());
		
		
		productDefinition.setPdfId(productDefinitionTextLoader.getPdfId());
		
		productDefinition.setPdfBundled(productDefinitionTextLoader.isPdfBundled());
		productDefinition.setProductTypeOEM(productDefinitionTextLoader.isProductTypeOEM());
				
		productDefinition.setProductFamily(productDefinitionTextLoader.getProductFamily());
	
		productDefinition.setProductFamilyVersion(productDefinitionTextLoader.getProductFamilyVersion());
		
		productDefinition.setProductCode(productDefinitionTextLoader.getProductCode());
		
		productDefinition.setProductDescription(productDefinitionTextLoader.getProductDescription());

		productDefinition.setProductCurrentVersionStr(productDefinitionTextLoader.getProductCurrentVersionStr());
				
		productDefinition.setProductVersion(productDefinitionTextLoader.getProductVersion());
		
		productDefinition.setPlatformsSupported(productDefinitionTextLoader.getPlatformsSupported());
		
		productDefinition.setDefaultLanguageCode(productDefinitionTextLoader.getDefaultLanguageCode());
		
		productDefinition.setDefaultCountryCode(productDefinitionTextLoader.getDefaultCountryCode());
		
		productDefinition.setLocalesSupported(productDefinitionTextLoader.getLocalesSupported());
		
		productDefinition.setNodeType(productDefinitionTextLoader.getNodeType());
		
		productDefinition.setNodeTypeValidation(productDefinitionTextLoader.getNodeTypeValidation());
		
		// The sub node type is derived from the node type set just above, so this call must stay
		// after setNodeType.
		productDefinition.setSubNodeType(productDefinitionTextLoader.getProductLock(productDefinition.getNodeType()));
		
		productDefinition.setCloudBYOLLockTypes(productDefinitionTextLoader.getCloudBYOLLockTypes());
		
		productDefinition.setCloudPredfinedLockTypes(productDefinitionTextLoader.getCloudPredfinedLockTypes());
		
		productDefinition.setCloudSaaSLockTypes(productDefinitionTextLoader.getCloudSaaSLockTypes());
		
		productDefinition.setClusteringAllowed(productDefinitionTextLoader.isClusteringAllowed());
		
		productDefinition.setBlSign(productDefinitionTextLoader.getBlSign());
		
		productDefinition.setEntitlementRerquiredIndicator(productDefinitionTextLoader.isEntitlementRequiredIndicator());
		
		productDefinition.setSoftwareCreator(productDefinitionTextLoader.getSoftwareCreator());
		
		productDefinition.setSoftwareLicensor(productDefinitionTextLoader.getSoftwareLicensor());
		
		productDefinition.setSoftwareId(productDefinitionTextLoader.getSoftwareId());
		
		productDefinition.setTagCreator(productDefinitionTextLoader.getTagCreator());
		
		productDefinition.setQuestionIds(productDefinitionTextLoader.getQuestionIds());
		
		productDefinition.setOveragePercentage(productDefinitionTextLoader.getOveragePercentage());
		
		productDefinition.setPostPaidModelAllowed(productDefinitionTextLoader.getPostPaidModelAllowed());
		
		
		
		productDefinition.setIOAllowed(productDefinitionTextLoader.isIOAllowed());
		
		productDefinition.setSubscriptionEnabled(productDefinitionTextLoader.isSubscriptionEnabled());
		
		// The IO duration, first-use, password and feature settings are copied only when IO is
		// allowed; otherwise they keep the defaults of a new ProductDefinition.
		if(productDefinition.isIOAllowed()) {
			
			productDefinition.setIODuration(productDefinitionTextLoader.getIODuration());
			
			productDefinition.setIOFirstUse(productDefinitionTextLoader.isIOFirstUse());
			
			productDefinition.setIOPasswords(productDefinitionTextLoader.getIOPasswords());
			
			productDefinition.setIOFeatures(productDefinitionTextLoader.getIOFeatures());
			
			productDefinition.setIOObsoleteFeatures(productDefinitionTextLoader.getIOObsoleteFeatures());
			
			productDefinition.setIOImplicitFeature(productDefinitionTextLoader.getIOImplicitFeature());
			
		}
		
		// Not-IO features are copied whether or not IO is allowed.
		productDefinition.setIONotIOFeatures(productDefinitionTextLoader.getIONotIOFeatures());
		
		productDefinition.setIpv4Filters(productDefinitionTextLoader.getIPv4Filters());
		
		productDefinition.setIpv6Filters(productDefinitionTextLoader.getIPv6Filters());
		
		
		productDefinition.setFeatures(productDefinitionTextLoader.getFeatures());
		productDefinition.setCommuterNoDaysPerPDF(productDefinitionTextLoader.getPdCommuterDays());
		
		productDefinition.setServerLockType(productDefinitionTextLoader.getServerLockType());
		
		productDefinition.setServerLockTypeValidation(productDefinitionTextLoader.getServerLockTypeValidation());
		
		productDefinition.setConcurrentExpiryTime(productDefinitionTextLoader.getConcurrentExpiryTime());
		
		productDefinition.setRules(productDefinitionTextLoader.getRules());
		
		// Reads features and rules again from the loader instead of from productDefinition, and
		// fills the capacity and on/off feature lists.
		populateProductDefinitionWithCapacityAndOnOffFeatures(productDefinition, productDefinitionTextLoader);
		productDefinition.setUniqueProductIdentifier(productDefinitionTextLoader.getUniqueProductIdentifier());
		productDefinition.setReservationConfiguration(productDefinitionTextLoader.getReservationConfiguration());
		productDefinition.setImplicitOperationsAllowed(productDefinitionTextLoader.isImplicitOperationsAllowed());
		productDefinition.setReportTemplateId(productDefinitionTextLoader.reportTemplateId());
		
		return productDefinition;
	}
	
	/**
	 * Sorts explicit features by whether any rule's capacity rule mentions them. Features that are
	 * not explicit end up in neither list.
	 */
	private void populateProductDefinitionWithCapacityAndOnOffFeatures(ProductDefinition pd, TextProductDefinitionLoader txPD) {
		
		List<Feature> capacityFeatures = new ArrayList<>();
		List<Feature> onOffFeatures = new ArrayList<>();
		
		ProductDefinition thisPD = pd;
		
		try {
			
			List<Feature> features = txPD.getFeatures();
			List<Feature> explicitFeatures = new ArrayList<Feature>();
			// Only explicit features are classified; the others are dropped from both lists.
			for(Feature feature : features) {
				
				if(feature.isExplicit()) {
					
					explicitFeatures.add(feature);
				}
			}
			
			// Rules are grouped in lists under Integer keys; every rule in every group is
			// searched.
			HashMap<Integer, List<Rule>> rules = txPD.getRules();
			Set<Map.Entry<Integer, List<Rule>>> entrySet = rules.entrySet();
			
			for(Feature explicitFeature : explicitFeatures) {
	
				//By default assume that it is onOffFeature.
				boolean isOnOffFeature = true;
				// Searching stops at the first matching rule in any group, which is why the outer
				// loop also breaks once a match is found.
				for(Map.Entry<Integer, List<Rule>> entry : entrySet) {
					
					List<Rule> ruleList = entry.getValue();
					for(Rule rule : ruleList) {
						String capacityRule = rule.getCapacityRule();
						
						// Calls trim on the capacity rule, so a rule with a null capacity rule
						// throws NullPointerException here; that exception is not caught by this
						// method.
						capacityRule = capacityRule.trim();
						
						// Matching is a plain substring test. For example, feature ID 100 with
						// version 1 is a capacity feature if the text 100:1 appears anywhere in a
						// capacity rule.
						if(capacityRule.contains(explicitFeature.getFeatureID()+":"+explicitFeature.getFeatureVersion())) {
							isOnOffFeature = false;
							break;
						}
					}
					if(!isOnOffFeature) {
						break;
					}
				}
				if(isOnOffFeature) {
					onOffFeatures.add(explicitFeature);
				} else {
					capacityFeatures.add(explicitFeature);
				}
			}
			
		} catch (ProductDefinitionConstructException pde) {
			// A loader failure is only logged. Both lists are still set on the product definition
			// and are empty if getFeatures or getRules threw.
			LOG.warn("populateProductDefinitionWithCapacityAndOnOffFeatures - ", pde.getMessage());
		}
		
		thisPD.setCapacityFeatures(capacityFeatures);
		thisPD.setOnOffFeatures(onOffFeatures);
	}
	
	/**
	 * Trim the key- See {@link StringUtils}
	 * 
	 */
	private String getKey(String argKey) {

		return StringUtils.trimText(argKey);

	}

	/**
	 * Remove the semi colon and trim the value - See {@link StringUtils}
	 */
	private String getValue(String argKey) {
		// Every ';' in the value is replaced by the NUL character before trimText, not just the
		// trailing one.
		return StringUtils.trimText(argKey.replace(';', '\0'));
	}

}
