// Stand-in for GCM's TaskParams (play-services-gcm is not served on Maven Central): the tag and
// extras of the task handed to GcmTaskService.onRunTask.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "TaskParams{tag=" + tag + ", extras=" + extras + "}";
    }
}
