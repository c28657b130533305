/*
 * Holds one HTTP reply, with its status code and body text, and the HttpEventSender that read it;
 * toString prints the status and the body.
 */
package com.jalsanex.a.sending;

public class Response {
    private int statusCode;
    private String body;
    final HttpEventSender sender;

    public Response(HttpEventSender sender, int statusCode, String body) {
        this.sender = sender;
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{" +
                "statusCode=" + statusCode +
                ", body='" + body + '\'' +
                '}';
    }

}
