/*
 * Immutable bus event carrying an email's subject, HTML body and chooser name, built from a
 * rich-email message sent by the page.
 */
package com.zalbetia.mobile.ui.responses;

public class ResponsesFormFragment$SendContentByEmail {
    public final String chooserName;
    public final String htmlBody;
    public final String subject;

    public ResponsesFormFragment$SendContentByEmail(String subject, String htmlBody, String chooserName) {
        this.subject = subject;
        this.htmlBody = htmlBody;
        this.chooserName = chooserName;
    }
}
