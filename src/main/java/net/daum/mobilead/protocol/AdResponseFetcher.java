/*
 * Posts a Command request and turns the XML reply into an AdResponseInfo. fetch sends the form
 * through AdDownloader with the stored user agent and gives up on any status other than 200. It
 * then parses the body as a DOM and reads the root's child elements by name. Some values go onto
 * the returned object. titleText, bodyText, hasPopup and hasLink are written to static fields of
 * AdResponseInfo instead. The collectTarget values replace AdRequestController.answerTargets. So a
 * reply changes shared state beyond the value it returns.
 */
package net.daum.mobilead.protocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Command 서버 요청 및 응답 파싱 클래스
 * <pre>
 * 응답 XML 의 루트 아래 요소 이름은 AdResponseInfo 의 항목을 따른다:
 * resultCode, action, cancelAction, refreshInterval, agreeUrl, sendUrl, message,
 * titleText, bodyText, hasPopup, hasLink, collectTarget (여러 개).
 * </pre>
 */
final class AdResponseFetcher {

	private String userAgent;

	AdResponseFetcher(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * 폼을 AdDownloader 와 같이 POST 하고 응답을 파싱한다.
	 * @return 응답 정보, 요청이나 파싱이 실패하면 null
	 */
	final AdResponseInfo fetch(String url, List<NameValuePair> params) {
		try {
			HttpResponse httpResponse = new AdDownloader(null, userAgent).httpPost(url, params);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			InputStream inputstream = httpResponse.getEntity().getContent();
			NodeList nodes;
			// The finally block closes the stream even when parsing throws; the outer catch then
			// turns that failure into null.
			try {
				nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputstream)
						.getDocumentElement().getChildNodes();
			} finally {
				inputstream.close();
			}

			AdResponseInfo info = new AdResponseInfo();
			ArrayList<String> targets = new ArrayList<String>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// Whitespace text and comments between elements are skipped; only element children
				// carry values.
				if (!(node instanceof Element)) {
					continue;
				}
				String name = node.getNodeName();
				String value = node.getTextContent().trim();
				if ("resultCode".equals(name)) {
					// A non-numeric resultCode or refreshInterval throws here and lands in the
					// catch, so the whole reply is dropped.
					info.setResultCode(Integer.parseInt(value));
				} else if ("action".equals(name)) {
					info.setActionType(value);
				} else if ("cancelAction".equals(name)) {
					info.setCancelActionType(value);
				} else if ("refreshInterval".equals(name)) {
					info.setRefreshInterval(Integer.parseInt(value));
				} else if ("agreeUrl".equals(name)) {
					info.addAgreeUrl(value);
				} else if ("sendUrl".equals(name)) {
					info.addSendUrl(value);
				} else if ("message".equals(name)) {
					info.setMessage(value);
				} else if ("titleText".equals(name)) {
					AdResponseInfo.titleText = value;
				} else if ("bodyText".equals(name)) {
					AdResponseInfo.bodyText = value;
				} else if ("hasPopup".equals(name)) {
					AdResponseInfo.hasPopup = Boolean.parseBoolean(value);
				} else if ("hasLink".equals(name)) {
					AdResponseInfo.hasLink = Boolean.parseBoolean(value);
				} else if ("collectTarget".equals(name)) {
					targets.add(value);
				}
			}
			// This is reached only after a full parse. A reply without collectTarget elements sets
			// an empty list here, while a failed fetch leaves the previous list in place.
			AdRequestController.answerTargets = targets;
			return info;
		} catch (Exception e) {
			ProtocolConfig.logError("AdResponseFetcher", "Command 응답 처리 실패", e);
			return null;
		}
	}
}
