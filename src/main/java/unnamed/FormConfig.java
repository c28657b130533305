/*
 * Serializable holder for the title, body, image URL, button texts and mandatory flag of a form's
 * display. It has plain accessors with no checks, and fields stay null, or false for the flag,
 * until set.
 */
package unnamed;

import java.io.Serializable;

class FormConfig implements Serializable {
    private String title;
    private String body;
    private String imageUrl;
    private String buttonText;
    private String cancelText;
    private boolean mandatory;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
