// Stand-in for the ksoap2 class of the same name: writes the SOAP 1.1 envelope of bodyOut as an
// ASP.NET asmx service expects it (dotNet: the properties in the operation's namespace), and holds
// the reply's result once HttpTransportSE has parsed it.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	/** version: 110, SOAP 1.1, the only one written. */
	public SoapSerializationEnvelope(int version) {
	}

	public Object getResponse() {
		return bodyIn;
	}

	public String write() {
		SoapObject op = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(op.name).append(" xmlns=\"").append(op.namespace).append("\">");
		for (String[] p : op.properties) {
			sb.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
		}
		return sb.append("</").append(op.name).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
