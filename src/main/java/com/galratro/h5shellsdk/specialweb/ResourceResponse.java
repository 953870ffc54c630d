package com.galratro.h5shellsdk.specialweb;

import java.io.InputStream;
import java.util.Map;

/**
 * A locally served answer to a web request: its content type, charset, body and, optionally,
 * response headers.
 */
public class ResourceResponse {
    public String contentType;
    public String charset;
    public InputStream inputStream;
    public Map<String, String> responseHeaders;

    public ResourceResponse(String contentType, String charset, InputStream inputStream) {
        this(contentType, charset, inputStream, null);
    }

    public ResourceResponse(String contentType, String charset, InputStream inputStream,
                            Map<String, String> responseHeaders) {
        this.contentType = contentType;
        this.charset = charset;
        this.inputStream = inputStream;
        this.responseHeaders = responseHeaders;
    }
}
