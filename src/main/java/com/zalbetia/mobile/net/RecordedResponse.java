/*
 * Snapshots an OkHttp Response into a Gson-friendly record whose body lives in a file, and
 * rebuilds a Response from it. recordResponse copies status, protocol, headers and body metadata
 * and streams the body to the given file. toResponse turns the record back into a Response whose
 * body, a RecordedResponseBody, reads that file.
 */
package com.zalbetia.mobile.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class RecordedResponse {

    private String bodyFileName;

    private String contentType;

    private long contentLength;

    private String[] headers;

    private String message;

    private int code;

    private String protocol;

    /**
     * Instances come only from recordResponse or from Gson, which can call this private
     * no-argument constructor when reading index.json.
     */
    private RecordedResponse() {
    }

    public String getProtocol() {
        return protocol;
    }

    public String getBodyFileName() {
        return bodyFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String[] getHeaders() {
        return headers;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public static RecordedResponse recordResponse(Response value, File bodyFile) throws IOException {
        RecordedResponse recordedResponse = new RecordedResponse();
        recordedResponse.protocol = value.protocol().toString();
        recordedResponse.code = value.code();
        recordedResponse.message = value.message();

        List<String> recordedHeaders = new ArrayList<>();
        // Each header value becomes a name, value pair in one flat array, the shape Headers.of
        // expects: a header with values a and b yields name, a, name, b.
        for (Map.Entry<String, List<String>> header : value.headers().toMultimap().entrySet()) {
            for (String headerValue : header.getValue()) {
                recordedHeaders.add(header.getKey());
                recordedHeaders.add(headerValue);
            }
        }
        recordedResponse.headers = recordedHeaders.toArray(new String[recordedHeaders.size()]);

        Sink sink = null;
        try {
            sink = Okio.sink(bodyFile);
            ResponseBody body = value.body();
            MediaType bodyContentType = body.contentType();
            recordedResponse.contentType = bodyContentType != null ? bodyContentType.toString() : null;
            // contentLength is whatever the body reports, which OkHttp gives as -1 when the length
            // is unknown; it is replayed unchanged.
            recordedResponse.contentLength = body.contentLength();
            // The absolute path is stored, so replay must find the body file at that same
            // location.
            recordedResponse.bodyFileName = bodyFile.getAbsolutePath();
            body.source().readAll(sink);
        } catch (IOException e) {
            // A failed copy deletes the partial file before rethrowing, so no half-written body is
            // left behind.
            bodyFile.delete();
            throw e;
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
        return recordedResponse;
    }

    /**
     * Each call opens a new stream on the body file, so one record can build several independent
     * responses; Protocol.get parses back the string that protocol.toString produced, such as
     * http/1.1.
     */
    public Response toResponse(Request request) throws IOException {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.get(getProtocol()))
                .code(getCode())
                .message(getMessage())
                .headers(Headers.of(getHeaders()))
                .body(new RecordedResponseBody(new File(getBodyFileName()), getContentType(), getContentLength()))
                .build();
    }

    public static class RecordedResponseBody extends ResponseBody {
        private final BufferedSource source;
        private final String contentType;
        private final long contentLength;

        public RecordedResponseBody(File bodyFileName, String contentType, long contentLength) throws FileNotFoundException {
            this.contentType = contentType;
            this.contentLength = contentLength;
            final Source source = Okio.source(bodyFileName);
            // Closing the buffered source closes the file source, releasing the file handle when
            // the consumer closes the body.
            this.source = Okio.buffer(
                    new ForwardingSource(source) {
                        @Override
                        public void close() throws IOException {
                            source.close();
                            super.close();
                        }
                    }
            );
        }

        @Override
        public MediaType contentType() {
            // A null stored type stays null instead of being parsed.
            return contentType != null ? MediaType.parse(contentType) : null;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }

}
