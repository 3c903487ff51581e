/*
 * Checks the XML bodies exchanged with the licence server. A usage reply tree is built from beans,
 * written to a string by LMSClientUtil.fromObjToXMLString and parsed back by XMLParser.xmlParse,
 * and values at every level must survive. The reply nests two families of Status and ErrorDetail
 * types that share simple names, so one binding context has to keep them apart.
 */
package com.hp.autopassj.core.license.lms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.cytalia.autopass.pas.core.client.beans.ResponseFeatureUsage;
import com.hp.autopassj.common.xml.XMLParser;
import com.hp.autopassj.ls.ws.ErrorDetail;
import com.hp.autopassj.ls.ws.LicenseResponseList;
import com.hp.autopassj.ls.ws.Status;
import com.hp.autopassj.ls.ws.UsageDataResponse;
import com.hp.autopassj.ls.ws.UsageDataResponseList;

/**
 * REST bodies of the licence server: a bean written by LMSClientUtil and read by XMLParser, as
 * ClientRequestResponseHandler sends and parses them (here the usage reply LicenseEnforcer reads,
 * which binds the ls.ws and the pas Status/ErrorDetail types in one context).
 */
class LMSClientUtilTest {

	@Test
	void usageReplyRoundTrip() throws Exception {
		// Fully qualified because the ls.ws ErrorDetail and Status are the imported ones, while
		// the licence-level reply uses the other package's types.
		com.cytalia.autopass.pas.core.client.beans.ErrorDetail licenceError = new com.cytalia.autopass.pas.core.client.beans.ErrorDetail();
		licenceError.setErrorCode(7006);
		ResponseFeatureUsage licenceReply = new ResponseFeatureUsage();
		licenceReply.setId("lic-1");
		licenceReply.setStatus(com.cytalia.autopass.pas.core.client.beans.Status.FAIL);
		licenceReply.setErrorDetail(licenceError);
		LicenseResponseList licenceList = new LicenseResponseList();
		licenceList.setResponseFeatureUsage(licenceReply);
		ErrorDetail error = new ErrorDetail();
		error.setErrorCode(12012);
		error.setCustomMessage("PD not found");
		UsageDataResponse product = new UsageDataResponse();
		product.setProductIdentifier("DEMO-PD-1");
		product.setStatus(Status.FAIL);
		product.setErrorDetail(error);
		// The product reply is the outer level, and the licence reply sits inside it through a
		// LicenseResponseList, so reading the inner values back proves that both levels were
		// written.
		product.getLicenseResponseList().add(licenceList);
		UsageDataResponseList reply = new UsageDataResponseList();
		reply.getUsageDataResponse().add(product);

		String xml = LMSClientUtil.fromObjToXMLString(UsageDataResponseList.class, reply);
		UsageDataResponseList read = XMLParser.xmlParse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), UsageDataResponseList.class);

		UsageDataResponse readProduct = read.getUsageDataResponse().get(0);
		assertEquals("DEMO-PD-1", readProduct.getProductIdentifier());
		assertEquals(Status.FAIL, readProduct.getStatus());
		assertEquals(12012, readProduct.getErrorDetail().getErrorCode());
		assertEquals("PD not found", readProduct.getErrorDetail().getCustomMessage());
		// The licence-level status and error code come back through the inner bean, so each
		// Status/ErrorDetail family is checked on its own path.
		ResponseFeatureUsage readLicence = readProduct.getLicenseResponseList().get(0).getResponseFeatureUsage();
		assertEquals("lic-1", readLicence.getId());
		assertEquals(com.cytalia.autopass.pas.core.client.beans.Status.FAIL, readLicence.getStatus());
		assertEquals(7006, readLicence.getErrorDetail().getErrorCode());
	}

	/** The usage error reply as the schema declares it: the error detail is the ErrorDetail element. */
	@Test
	void usageErrorReplyCarriesItsErrorDetail() throws Exception {
		// The error detail element is named ErrorDetail with a capital E, unlike its siblings; a
		// bean that mapped it under another name would leave getErrorDetail null here.
		ResponseFeatureUsage reply = XMLParser.xmlParse("<responseFeatureUsage id=\"lic-1\"><status>FAIL</status>"
				+ "<ErrorDetail><errorCode>12012</errorCode><errorMessage>PD not found</errorMessage></ErrorDetail>"
				+ "</responseFeatureUsage>", ResponseFeatureUsage.class);

		assertEquals(12012, reply.getErrorDetail().getErrorCode());
	}
}
