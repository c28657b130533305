// Stand-in for Play services' AppInviteInvitation (play-services-appinvite: Maven Central serves only
// 18.0.0, which needs AndroidX and does not fit beside support 28). IntentBuilder builds a plain
// share (ACTION_SEND) intent carrying the title, the message and the deep link, so that the invite
// can be sent through any app that shares text.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Intent build() {
            StringBuilder text = new StringBuilder();
            if (message != null) {
                text.append(message);
            }
            if (deepLink != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(deepLink);
            }
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, text.toString());
        }
    }
}
