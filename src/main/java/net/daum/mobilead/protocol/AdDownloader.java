/*
 * Loads an ad description over HTTP, with a POST when form parameters are given and a GET
 * otherwise, and parses the XML body with AdXmlHandler into the ads list shared with the caller.
 * Then, for the first ad only, it downloads the images that the ad's getUrl() code asks for. The
 * state field records progress: BODY while the description loads, a per-image state during each
 * image download, FINISH once the needed buffers are present, and NONE after a failure. All
 * failures reach the caller as ProtocolException with AD_DOWNLOAD_ERROR_HTTPFAILED, and loadAds
 * clears ads when the state is NONE.
 */
package net.daum.mobilead.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class AdDownloader {
	/**
	 * Progress marker read through getState(); each failure path resets it to NONE, and loadAds
	 * then clears the ads list.
	 */
	private DownloadState state;
	/**
	 * Holds 0 until a response arrives, and each image request overwrites it, so after loadAds it
	 * holds the status of the last request made.
	 */
	private int statusCode;
	private String userAgent;
	/**
	 * The caller's list is used as is, so the caller sees both what parsing put into it and any
	 * clearing on failure.
	 */
	private ArrayList<RequestParams> ads;

	public AdDownloader() {
		ads = null;
		statusCode = 0;
		userAgent = null;
		state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
	}

	public AdDownloader(ArrayList<RequestParams> ads, String userAgent) {
		statusCode = 0;
		state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
		this.ads = ads;
		this.userAgent = userAgent;
	}

	/**
	 * Returns null without touching the body when Content-Length is missing; also returns null,
	 * after reading the bytes, when Content-Type is missing or is not PNG, GIF or JPEG. For
	 * example, Content-Length "1024" with "image/jpeg" gives up to 1024 bytes tagged image/jpeg.
	 */
	private static DownloadedImage readImage(HttpResponse response)
			throws IOException {
		DownloadedImage downloadedimage;
		downloadedimage = null;
		DownloadedImage downloaded = new DownloadedImage();

		Header header = response.getLastHeader("Content-Length");
		if (header != null) {
			try {
				InputStream inputstream = response.getEntity().getContent();
				if (inputstream != null) {
					try {
						// A non-numeric Content-Length throws NumberFormatException, and
						// readStream rejects a negative length; both go to the catch below.
						downloaded
								.readStream(inputstream, Integer.parseInt(header
										.getValue()));
						Header contentType = response.getLastHeader("Content-Type");
						if (contentType != null) {
							// contains() rather than equals() lets a value with parameters, such
							// as "image/png; x=y", still match.
							if (contentType.getValue().contains("image/png")) {
								downloaded.setMimeType("image/png");
								downloadedimage = downloaded;
							} else if (contentType.getValue().contains("image/gif")) {
								downloaded.setMimeType("image/gif");
								downloadedimage = downloaded;
							} else if (contentType.getValue().contains("image/jpeg")) {
								downloaded.setMimeType("image/jpeg");
								downloadedimage = downloaded;
							}
						}
					} finally {
						inputstream.close();
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				// Logged, then rethrown unchanged; callers wrap it in ProtocolException.
				throw exception;
			}
		}

		return downloadedimage;
	}

	/**
	 * Builds a new client for each call, with 100000 ms connect and socket timeouts, and sends
	 * User-Agent only when it is non-empty. A failure sets state to NONE before it propagates.
	 */
	private HttpResponse httpGet(String strUrl) throws IOException {
		HttpResponse httpResponse = null;
		try {
			HttpGet httpGet = new HttpGet(strUrl);
			BasicHttpParams httpparams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpparams, 100000);
			HttpConnectionParams.setSoTimeout(httpparams, 100000);
			if (userAgent != null && userAgent.length() > 0) {
				httpGet.setHeader("User-Agent", userAgent);
			}
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient(
					httpparams);
			httpResponse = defaulthttpclient.execute(httpGet);
		} catch (Exception exception) {
			state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
			throw exception;
		}

		return httpResponse;
	}

	/**
	 * Shared by the icon and banner cases; the image goes into rawBuffer. It sets FINISH when the
	 * caller had set BANNER, or, for an icon, when imageBuffer is already filled. When readImage
	 * gives null, rawBuffer stays unset and the state is left as it was, with no error raised.
	 */
	private void fetchImageInto(RequestParams ad, String imageUrl)
			throws ProtocolException {
		try {
			HttpResponse httpResponse = httpGet(imageUrl);
			if (httpResponse == null) {
				state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
				final ProtocolException e = new ProtocolException(
						AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
						"server doesn't response");
				e.printStackTrace();
				throw e;
			} else {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
					final ProtocolException e = new ProtocolException(
							AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
							"server doesn't response : " + statusCode);
					e.printStackTrace();
					throw e;
				} else {
					DownloadedImage downloadedimage = readImage(httpResponse);
					if (downloadedimage != null) {
						if (downloadedimage.getBuffer() != null) {
							ad.rawBuffer = downloadedimage.getBuffer();
							if (state == DownloadState.PROCESS_DOWNLOAD_AD_BANNER) {
								state = DownloadState.PROCESS_DOWNLOAD_AD_FINISH;
							} else if (ad.imageBuffer != null) {
								state = DownloadState.PROCESS_DOWNLOAD_AD_FINISH;
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			// Every failure, including the ProtocolExceptions thrown above, is wrapped again, so
			// the message becomes the inner exception's toString().
			exception.printStackTrace();
			state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
			throw new ProtocolException(
					AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
					exception.toString());
		}
	}

	/**
	 * Sends params as a URL-encoded form body, with the same timeouts and User-Agent rule as
	 * httpGet.
	 */
	HttpResponse httpPost(String strUrl, List<NameValuePair> params)
			throws IOException {
		HttpResponse httpResponse = null;
		try {
			HttpPost httpPost = new HttpPost(strUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			BasicHttpParams httpparams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpparams, 100000);
			HttpConnectionParams.setSoTimeout(httpparams, 100000);
			if (userAgent != null && userAgent.length() > 0) {
				httpPost.setHeader("User-Agent", userAgent);
			}
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient(
					httpparams);
			httpResponse = defaulthttpclient.execute(httpPost);
		} catch (Exception exception) {
			state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
			throw exception;
		}

		return httpResponse;
	}

	/**
	 * Picks the URL and target buffer by type: "typeimg" fills imageBuffer from getUserAgent(),
	 * "bg" fills responseBuffer from getLocation(), and "icon" and "banner" go to fetchImageInto
	 * with getCookie(). Any other type string does nothing.
	 */
	private void fetchImageByType(RequestParams ad, String type)
			throws ProtocolException {
		if (type.equals("typeimg")) {
			// Set before the request so that a failure below can be told apart from success by the
			// switch to NONE.
			state = DownloadState.PROCESS_DOWNLOAD_AD_TYPEIMG;
			try {
				HttpResponse httpResponse = httpGet(ad.getUserAgent());
				if (httpResponse == null) {
					state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
					final ProtocolException e = new ProtocolException(
							AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
							"server doesn't response");
					e.printStackTrace();
					throw e;
				} else {
					statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode != HttpStatus.SC_OK) {
						state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
						final ProtocolException e = new ProtocolException(
								AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
								"server doesn't response : " + statusCode);
						e.printStackTrace();
						throw e;
					} else {
						DownloadedImage downloadedimage = readImage(httpResponse);
						if (downloadedimage != null) {
							if (downloadedimage.getBuffer() != null) {
								ad.imageBuffer = downloadedimage.getBuffer();
								// FINISH needs both images; in the "T" order typeimg runs before
								// icon, so it is usually fetchImageInto that finishes.
								if (ad.rawBuffer != null) {
									state = DownloadState.PROCESS_DOWNLOAD_AD_FINISH;
								}
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
				throw new ProtocolException(
						AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
			}
		} else if (type.equals("bg")) {
			state = DownloadState.PROCESS_DOWNLOAD_AD_BG;
			try {
				HttpResponse httpResponse = httpGet(ad.getLocation());

				if (httpResponse == null) {
					state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
					final ProtocolException e = new ProtocolException(
							AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
							"server doesn't response");
					e.printStackTrace();
					throw e;
				} else {
					statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode != HttpStatus.SC_OK) {
						state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
						final ProtocolException e = new ProtocolException(
								AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
								"server doesn't response : " + statusCode);
						e.printStackTrace();
						throw e;
					} else {
						DownloadedImage downloadedimage = readImage(httpResponse);
						if (downloadedimage != null) {
							if (downloadedimage.getBuffer() != null) {
								// A background image never sets FINISH; the state stays BG until
								// the banner or icon download that follows.
								ad.responseBuffer = downloadedimage.getBuffer();
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
				throw new ProtocolException(
						AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED, e.toString());
			}
		} else {
			// Icon and banner use the same URL getter; only the state set first differs, and that
			// state decides fetchImageInto's FINISH rule.
			if (type.equals("icon")) {
				state = DownloadState.PROCESS_DOWNLOAD_AD_ICON;
				fetchImageInto(ad, ad.getCookie());
			} else if (type.equals("banner")) {
				state = DownloadState.PROCESS_DOWNLOAD_AD_BANNER;
				fetchImageInto(ad, ad.getCookie());
			}
		}

	}

	public final DownloadState getState() {
		return state;
	}

	/**
	 * A null params selects GET, anything else POST. Only the first parsed ad has its images
	 * fetched.
	 */
	public final void loadAds(String url, List<NameValuePair> params) throws ProtocolException {
		try {
			state = DownloadState.PROCESS_DOWNLOAD_AD_BODY;
			try {
				HttpResponse httpResponse;
				if (params != null) {
					httpResponse = httpPost(url, params);
				} else {
					httpResponse = httpGet(url);
				}
				if (httpResponse == null) {
					state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
					final ProtocolException e = new ProtocolException(
							AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
							"server doesn't response");
					e.printStackTrace();
					throw e;
				} else {
					statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode != HttpStatus.SC_OK) {
						state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
						final ProtocolException e = new ProtocolException(
								AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
								"server doesn't response : " + statusCode);
						e.printStackTrace();
						throw e;
					} else {
						InputStream inputstream = httpResponse.getEntity()
								.getContent();
						// A response without a body counts as no advertisement, not as an empty
						// list.
						if (inputstream == null) {
							state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
							final ProtocolException e = new ProtocolException(
									AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
									"There is no advertisement");
							e.printStackTrace();
							throw e;
						} else {
							SAXParserFactory saxparserfactory = SAXParserFactory
									.newInstance();
							javax.xml.parsers.SAXParser saxparser = saxparserfactory
									.newSAXParser();
							XMLReader xmlreader = saxparser.getXMLReader();
							// The ad response must not pull in external entities
							try {
								xmlreader.setFeature(
										"http://xml.org/sax/features/external-general-entities",
										false);
								xmlreader.setFeature(
										"http://xml.org/sax/features/external-parameter-entities",
										false);
							} catch (SAXException ignored) {
								// parser does not offer these features
							}
							// The handler receives the shared ads list; what it stores there is
							// what the image steps below read.
							AdXmlHandler adxmlhandler = new AdXmlHandler(ads);
							xmlreader.setContentHandler(adxmlhandler);
							try {
								xmlreader.parse(new InputSource(inputstream));
							} finally {
								// Closed in finally so the connection stream is released even when
								// parsing throws.
								inputstream.close();
							}
						}
					}
				}
			} catch (Exception exception) {
				// Parser setup, parse errors and the ProtocolExceptions above all end here, reset
				// the state and are wrapped again.
				state = DownloadState.PROCESS_DOWNLOAD_AD_NONE;
				exception.printStackTrace();
				throw new ProtocolException(
						AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED,
						exception.toString());
			}
			if (state != DownloadState.PROCESS_DOWNLOAD_AD_NONE) {
				if (ads.size() > 0) {
					RequestParams requestparams = ads.get(0);
					if (requestparams != null) {
						// The code is compared without regard to case: "T" fetches bg (only with a
						// location and no background yet), then typeimg, then icon; "B" fetches bg
						// whenever there is a location, then banner; "H" finishes with no
						// downloads. Any other code leaves the state at BODY.
						if (requestparams.getUrl()
								.equalsIgnoreCase("T")) {
							if (requestparams.getLocation() != null) {
								// Each null check skips a download whose buffer is already filled.
								if (requestparams.responseBuffer == null) {
									fetchImageByType(requestparams,
											"bg");
								}
							}
							if (requestparams.imageBuffer == null) {
								fetchImageByType(requestparams,
										"typeimg");
							}
							if (requestparams.rawBuffer == null) {
								fetchImageByType(requestparams,
										"icon");
							}
						} else if (requestparams.getUrl()
								.equalsIgnoreCase("B")) {
							if (requestparams.getLocation() != null) {
								// Unlike the "T" branch, this does not check responseBuffer first,
								// so an existing background is fetched again.
								fetchImageByType(requestparams,
										"bg");
							}
							if (requestparams.rawBuffer == null) {
								fetchImageByType(requestparams,
										"banner");
							}
						} else if (requestparams.getUrl()
								.equalsIgnoreCase("H")) {
							state = DownloadState.PROCESS_DOWNLOAD_AD_FINISH;
						}
					}
				}
			} else {
				ads.clear();
			}
		} catch (ProtocolException p) {
			// An image failure also leaves NONE, so the caller gets an empty list along with the
			// exception, even though the description parsed.
			if (state == DownloadState.PROCESS_DOWNLOAD_AD_NONE) {
				ads.clear();
			}
			p.printStackTrace();
			throw p;
		}
	}

	public final int getStatusCode() {
		return statusCode;
	}
}
