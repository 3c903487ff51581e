/*
 * Round-trips request and response beans through XML. ObjectToXmlMapping turns a bean and its
 * interface into a DOM Document, and XMLUtils.getDocumentAsStream serialises it. XMLUtils.build
 * parses the bytes back, and XmlToObjectProxy.getImplementationObject yields an object of the
 * interface, which the caller casts. The first test goes through a UTF-8 string so it can inspect
 * what is sent; the second passes the stream straight back to the parser.
 */
package com.hp.autopassj.common.axa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.hp.autopassj.common.impl.ClientRequestImpl;
import com.hp.autopassj.common.impl.ClientResponseImpl;
import com.hp.autopassj.common.impl.ResponseImpl;
import com.hp.autopassj.common.interfaces.ClientRequest;
import com.hp.autopassj.common.interfaces.ClientResponse;
import com.hp.autopassj.common.interfaces.LicenseRequestData;
import com.hp.autopassj.common.interfaces.Request;
import com.hp.autopassj.common.interfaces.Response;
import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.core.common.impl.RequestImpl;

/**
 * The client request channel: a Request written by ObjectToXmlMapping into the bytes that are
 * sent, and XML of that form read back through XmlToObjectProxy, as ClientRequestResponseHandler
 * reads the server's Response.
 */
class XmlToObjectProxyTest {

	@Test
	void checkInRequestIsWrittenAndReadBack() throws Exception {
		LicenseRequestData checkIn = new LicenseRequestData();
		// One license string holding markup and an ampersand, to see how it is escaped.
		checkIn.setServerLicenses(Arrays.asList("<FloatingLicense>a&b</FloatingLicense>"));
		ClientRequest clientRequest = new ClientRequestImpl();
		clientRequest.setCheckInRequest(checkIn);
		Request request = new RequestImpl();
		request.setAction(Request.Action.CHECK_IN.toString());
		request.setVersion("AutopassJ Client");
		// A negative long checks that the sign and the type survive the trip.
		request.setClientServerTimeDifference(-1250L);
		request.setPdfID("DEMO-PD-1");
		request.setProductCode("DEMO");
		request.setProductVersion("1.0");
		request.setClientRequest(clientRequest);

		// Kept as text so the exact bytes sent can be searched below.
		String sent = text(XMLUtils.getDocumentAsStream(new ObjectToXmlMapping(request, Request.class).getDocument()));
		Request read = (Request) new XmlToObjectProxy(XMLUtils.build(stream(sent)), Request.class)
				.getImplementationObject();

		assertEquals("CHECK_IN", read.getAction());
		assertEquals("AutopassJ Client", read.getVersion());
		assertEquals(-1250L, read.getClientServerTimeDifference());
		assertEquals("DEMO-PD-1", read.getPdfID());
		assertEquals("DEMO", read.getProductCode());
		assertEquals("1.0", read.getProductVersion());
		// PD was never set, so it reads back as null.
		assertNull(read.getPD());
		// Only presence is checked here; the check-in content is checked in the sent text.
		assertNotNull(read.getClientRequest());
		// the floating licence goes out escaped, as one element of the check-in data
		assertTrue(sent.contains("<serverLicenses>&lt;FloatingLicense&gt;a&amp;b&lt;/FloatingLicense&gt;</serverLicenses>"),
				sent);
	}

	@Test
	void responseWithLicencesIsReadBack() throws Exception {
		ClientResponseImpl granted = new ClientResponseImpl();
		granted.setFeatureID(100);
		granted.setFeatureVersion("1.0");
		granted.setLicenses(Arrays.asList("<HPLicense>one</HPLicense>", "<HPLicense>two</HPLicense>"));
		ClientResponseImpl refused = new ClientResponseImpl();
		refused.setFeatureID(101);
		// The refused entry carries an error but no licenses.
		refused.setErrorCode(11004);
		refused.setErrorMessage("refused");
		ResponseImpl response = new ResponseImpl();
		response.setResponseCode(200);
		response.setClientResponse(Arrays.<ClientResponse>asList(granted, refused));

		// Serialised and reparsed so the proxy reads a fresh Document, as it would a server reply.
		Document document = XMLUtils.build(XMLUtils.getDocumentAsStream(
				new ObjectToXmlMapping(response, Response.class).getDocument()));
		Response read = (Response) new XmlToObjectProxy(document, Response.class).getImplementationObject();

		assertEquals(200, read.getResponseCode());
		List<ClientResponse> answers = read.getClientResponse();
		// Entry order is kept: granted first, refused second.
		assertEquals(2, answers.size());
		assertEquals(100, answers.get(0).getFeatureID());
		assertEquals("1.0", answers.get(0).getFeatureVersion());
		assertEquals(Arrays.asList("<HPLicense>one</HPLicense>", "<HPLicense>two</HPLicense>"),
				answers.get(0).getLicenses());
		assertEquals(101, answers.get(1).getFeatureID());
		assertEquals(11004, answers.get(1).getErrorCode());
		assertEquals("refused", answers.get(1).getErrorMessage());
		// An entry written without licenses reads back as an empty list, not null.
		assertTrue(answers.get(1).getLicenses().isEmpty());
	}

	private static String text(InputStream argStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// transferTo copies until the end of the stream, so the whole document is decoded at once
		// as UTF-8.
		argStream.transferTo(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static InputStream stream(String argText) {
		// Uses the same charset as text(), so a round trip through both keeps non-ASCII
		// characters.
		return new java.io.ByteArrayInputStream(argText.getBytes(StandardCharsets.UTF_8));
	}
}
