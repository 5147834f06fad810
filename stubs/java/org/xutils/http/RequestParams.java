// Stand-in for xUtils3 org.xutils.http.RequestParams: url, headers, query/body parameters, body content, save path.
package org.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final List<Map.Entry<String, String>> headers = new ArrayList<>();
    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private String bodyContent;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getHeaders() {
        return headers;
    }

    /** Last value of a header added by the caller, or null. */
    public String getHeader(String name) {
        String value = null;
        for (Map.Entry<String, String> h : headers) {
            if (h.getKey().equalsIgnoreCase(name)) value = h.getValue();
        }
        return value;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    /**
     * Only string values, where xUtils also takes a File as a body parameter.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return bodyParams;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    @Override
    public String toString() {
        return uri;
    }
}
