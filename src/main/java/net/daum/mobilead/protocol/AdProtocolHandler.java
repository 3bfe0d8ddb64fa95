/*
 * Turns a parameter map into an HTTP request through AdDownloader or AdResponseFetcher and returns
 * the parsed result. requestAd converts the map to name-value pairs, logs the matching query
 * string and downloads. It then checks the HTTP status, an empty result list, a null first entry
 * and the downloader's final state, in that order, and throws ProtocolException with a matching
 * code at the first failure. fetchAdInfo logs and converts the same way but returns the fetcher's
 * result with no checks.
 */
package net.daum.mobilead.protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AdProtocolHandler {

    /**
     * Builds key=value text joined by '&' and is used only for debug logging. Null values are
     * dropped as in toNameValuePairs, so {a=1, b=null, c=x} gives "a=1&c=x", in the map's key
     * iteration order.
     */
    private static StringBuilder buildQueryString(Map<String, Object> parameters) {
        
        StringBuilder builder = new StringBuilder();
        
        for (String key : parameters.keySet()) {
            
            Object value = parameters.get(key);
            
            if ( value != null ) {
                if ( builder.length() > 0 ) {
                    builder.append('&');
                }
                
                builder.append(key);
                builder.append('=');
                builder.append(value.toString());
            }
        }
        
        return builder;
    }
    
    public static RequestParams requestAd(String serverUrl, Map<String, Object> parameters, String userAgent) throws ProtocolException {

        // The list is handed to the downloader and read only after loadAds returns. Only its first
        // entry becomes the result.
        ArrayList<RequestParams> adData = new ArrayList<RequestParams>(); 
        AdDownloader adDownloader = new AdDownloader(adData, userAgent);

        // log all parameters set to request
        ProtocolConfig.logDebug ("AdProtocolHandler", serverUrl + "?" + buildQueryString(parameters));
        
        adDownloader.loadAds(serverUrl, toNameValuePairs(parameters));

        if (adDownloader.getStatusCode() != HttpStatus.SC_OK) {
            throw new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_HTTPFAILED);
        }

        if (adData.size() <= 0) {
            throw new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_NOAD);
        }

        RequestParams adObject = adData.get(0);
        if (adObject == null) {
            throw new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_NOAD);
        }
        /**
         * 응답 요청이 로드시 예외처리
         */
        if (adDownloader.getState() != DownloadState.PROCESS_DOWNLOAD_AD_FINISH) {
            // Reached only when an ad object exists, so the error can carry that object's content
            // type.
            throw new ProtocolException(AdErrorCode.AD_DOWNLOAD_ERROR_INVALIDAD, adObject.getContentType());
        }

        return adObject;
    }
    
    /**
     * Null values are skipped, so they are neither sent nor logged. Other values are sent as their
     * toString() text.
     */
    private static List<NameValuePair> toNameValuePairs(Map<String, Object> parameters) {
        
        List<NameValuePair> lst = new ArrayList<NameValuePair>();
        
        for (String key : parameters.keySet()) {
            
            Object value = parameters.get(key);
            
            if ( value != null ) {
                lst.add(new BasicNameValuePair(key, value.toString()));
            }
        }
        
        return lst;
    }
    
    public static AdResponseInfo fetchAdInfo(String urlString, Map<String, Object> parameter, String userAgent) {
        AdResponseFetcher fetcher = new AdResponseFetcher(userAgent);
        
        // log all parameters set to request
        ProtocolConfig.logDebug ("AdProtocolHandler", urlString + "?" + buildQueryString(parameter));
        
        AdResponseInfo responseInfo = fetcher.fetch(urlString, toNameValuePairs(parameter));
        
        return responseInfo;
    }
}
