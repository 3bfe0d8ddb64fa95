/*
 * SAX handler that fills the caller's list with one RequestParams per ad element. startElement
 * opens a new object at each ad and clears the text buffer. characters appends text, which may
 * arrive in several chunks. endElement trims the buffer and stores it, by element name, in the
 * open object.
 */
package net.daum.mobilead.protocol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 광고 응답 XML 파싱 핸들러
 * <pre>
 * &lt;ad&gt; 하나마다 RequestParams 하나를 목록에 추가하고,
 * 하위 요소(url, location, cookie, userAgent, body, content ...)를 그 속성에 채운다.
 * </pre>
 */
final class AdXmlHandler extends DefaultHandler {

	private ArrayList<RequestParams> ads;
	private RequestParams current = null;
	private StringBuilder text = new StringBuilder();

	AdXmlHandler(ArrayList<RequestParams> ads) {
		this.ads = ads;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("ad".equals(qName)) {
			current = new RequestParams();
			// The object is added as soon as its tag opens, so an ad cut short by a parse error
			// still stays in the caller's list.
			ads.add(current);
		}
		// The buffer is cleared at every start tag, so a parent's end tag sees only the text that
		// follows its last child.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside an ad, before the first one or between two, are ignored because no
		// object is open.
		if (current == null) {
			return;
		}
		String value = text.toString().trim();
		if ("ad".equals(qName)) {
			// Closing the ad drops the reference, so stray elements after it cannot overwrite its
			// values.
			current = null;
		} else if ("name".equals(qName)) {
			current.setName(value);
		} else if ("url".equals(qName)) {
			current.setUrl(value);
		} else if ("body".equals(qName)) {
			current.appendBody(value);
		} else if ("referer".equals(qName)) {
			current.setReferer(value);
		} else if ("contentType".equals(qName)) {
			current.setContentType(value);
		} else if ("cookie".equals(qName)) {
			current.setCookie(value);
		} else if ("encoding".equals(qName)) {
			current.setEncoding(value);
		} else if ("userAgent".equals(qName)) {
			current.setUserAgent(value);
		} else if ("location".equals(qName)) {
			current.setLocation(value);
		} else if ("message".equals(qName)) {
			current.setMessage(value);
		} else if ("errorMessage".equals(qName)) {
			current.setErrorMessage(value);
		} else if ("content".equals(qName)) {
			current.appendContent(value);
		}
		text.setLength(0);
	}
}
