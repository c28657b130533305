// Stand-in for GCM's OneoffTask (play-services-gcm is not served on Maven Central): a task run once,
// at the start of its execution window (seconds after scheduling).
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * This stub runs the task at the start of the window and never reads windowEndSeconds, so a window
 * of (30, 60) gives a 30,000 ms delay; GCM may run the task at any point in the window.
 */
public class OneoffTask extends Task {
    final long windowStartSeconds;
    final long windowEndSeconds;

    OneoffTask(Builder builder) {
        super(builder);
        windowStartSeconds = builder.windowStartSeconds;
        windowEndSeconds = builder.windowEndSeconds;
    }

    @Override
    long firstDelayMillis() {
        return windowStartSeconds * 1000L;
    }

    public static class Builder extends Task.Builder {
        long windowStartSeconds;
        long windowEndSeconds;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStartSeconds = windowStartSeconds;
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        /**
         * An unset window is accepted here and gives no delay, whereas GCM's builder throws when
         * setExecutionWindow was not called.
         */
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
