// Stand-in for the ksoap2 class of the same name: one SOAP 1.1 call over HTTP (POST of the envelope
// with the SOAPAction header). The reply's <OpResult> text becomes the envelope's SoapPrimitive; a
// SOAP fault or any other HTTP status than 200 is thrown as an IOException.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			byte[] body = envelope.write().getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
			Element reply = in == null ? null : bodyChild(parse(in));
			if (status != 200 || reply == null || "Fault".equals(reply.getLocalName())) {
				String fault = reply == null ? "" : text(reply, "faultstring");
				// A SOAP fault, or any status other than 200, becomes a plain IOException naming
				// the status and faultstring, where ksoap2 raises a SoapFault for a fault reply.
				throw new IOException("HTTP " + status + " " + fault);
			}
			Element result = firstElement(reply);
			// The result is always a SoapPrimitive of the element's full text, where ksoap2 builds
			// a SoapObject for a result with child elements.
			envelope.bodyIn = result == null ? null
					: new SoapPrimitive(result.getTextContent());
		} finally {
			conn.disconnect();
		}
	}

	private static Document parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e);
		} finally {
			in.close();
		}
	}

	private static Element bodyChild(Document doc) {
		NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
		return bodies.getLength() == 0 ? null : firstElement((Element) bodies.item(0));
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String localName) {
		NodeList list = parent.getElementsByTagNameNS("*", localName);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}
}
