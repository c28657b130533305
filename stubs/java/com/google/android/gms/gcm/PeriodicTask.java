// Stand-in for GCM's PeriodicTask (play-services-gcm is not served on Maven Central): a task run
// once in every period (seconds), in the last `flex` seconds of it, until cancelled.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class PeriodicTask extends Task {
    final long periodSeconds;
    final long flexSeconds;

    PeriodicTask(Builder builder) {
        super(builder);
        periodSeconds = builder.periodSeconds;
        flexSeconds = Math.min(builder.flexSeconds < 0 ? 0 : builder.flexSeconds, builder.periodSeconds);
    }

    @Override
    long firstDelayMillis() {
        // The first run comes at the start of the flex window, so a period of 3600 with a flex of
        // 600 gives 3,000,000 ms; GCM may pick any moment in those last 600 seconds.
        return (periodSeconds - flexSeconds) * 1000L;
    }

    long periodMillis() {
        return periodSeconds * 1000L;
    }

    public static class Builder extends Task.Builder {
        long periodSeconds = -1;
        long flexSeconds = -1;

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

        public Builder setPeriod(long periodSeconds) {
            this.periodSeconds = periodSeconds;
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            this.flexSeconds = flexSeconds;
            return this;
        }

        public PeriodicTask build() {
            if (periodSeconds <= 0) {
                throw new IllegalArgumentException("A periodic task needs a period");
            }
            return new PeriodicTask(this);
        }
    }
}
