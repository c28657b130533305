/*
 * Holds the logger's timer intervals, size limits, enabled flag and upload URL. Builder starts
 * from defaults, lets callers override any value through chained calls, and build copies the
 * values into a new config. The constructor and setters are not public, so code outside this
 * package can get a config only through Builder and can only read it afterwards.
 */
package com.jalsanex.logger.config;

public class LoggerConfig {

    /**
     * Three getters use different names from their fields: getMaxQueueSize returns
     * sizeEventsQueue, getMaxDbSize returns sizeEventsDB and getBatchSize returns sendEventsCount.
     */
    private int sendTimerTime;
    private int dropQueueToDbTimerTime;
    private int sizeEventsQueue;
    private int sizeEventsDB;
    private int sendEventsCount;

    private boolean enabled;
    private String cooladataUrl;

    public static class Builder{
        /**
         * The defaults are 60 * 1000 = 60000 for sending and 30 * 1000 = 30000 for moving the
         * queue to the database; EventLogger passes these values straight to its timers.
         */
        private int sendTimerTime = 60 * 1000;
        private int dropQueueToDbTimerTime = 30 * 1000;
        /**
         * The default limits are 5 queued events, 50 stored events and 10 events per send batch;
         * nothing here checks that any value is positive.
         */
        private int sizeEventsQueue = 5;
        private int sizeEventsDB = 50;
        private int sendEventsCount = 10;
        /**
         * A default build is enabled and has a null URL, so EventLogger creates the queue and the
         * drop timer but no send timer.
         */
        private boolean enabled = true;
        private String cooladataUrl = null;

        /**
         * Each setter returns this Builder so calls can chain, e.g. new
         * Builder().setEnabled(false).build().
         */
        public Builder setSendTimerTime(int sendTimerTime){
            this.sendTimerTime = sendTimerTime;
            return this;
        }

        public Builder setDropQueueToDbTimerTime(int dropQueueToDbTimerTime){
            this.dropQueueToDbTimerTime = dropQueueToDbTimerTime;
            return this;
        }

        public Builder setSizeEventsQueue(int sizeEventsQueue){
            this.sizeEventsQueue = sizeEventsQueue;
            return this;
        }

        public Builder setSizeEventsDB(int sizeEventsDB){
            this.sizeEventsDB = sizeEventsDB;
            return this;
        }

        public Builder setSendEventsCount(int sendEventsCount){
            this.sendEventsCount = sendEventsCount;
            return this;
        }

        public Builder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public Builder setCooladataUrl(String url){
            this.cooladataUrl = url;
            return this;
        }

        /**
         * Each call returns a new object, so later changes to the Builder do not affect configs
         * already built.
         */
        public LoggerConfig build(){
            LoggerConfig config = new LoggerConfig();

            config.setSendTimerTime(sendTimerTime);
            config.setDropQueueToDbTimerTime(dropQueueToDbTimerTime);
            config.setSizeEventsQueue(sizeEventsQueue);
            config.setSizeEventsDB(sizeEventsDB);
            config.setSendEventsCount(sendEventsCount);
            config.setEnabled(enabled);
            config.setCooladataUrl(cooladataUrl);

            return config;
        }
    }

    /**
     * Package-private, so outside this package only Builder.build creates configs.
     */
    LoggerConfig(){

    }

    private void setSendTimerTime(int sendTimerTime){
        this.sendTimerTime = sendTimerTime;
    }

    final void setDropQueueToDbTimerTime(int dropQueueToDbTimerTime){
        this.dropQueueToDbTimerTime = dropQueueToDbTimerTime;
    }

    final void setSizeEventsQueue(int sizeEventsQueue) {
        this.sizeEventsQueue = sizeEventsQueue;
    }

    final void setSizeEventsDB(int sizeEventsDB){
        this.sizeEventsDB = sizeEventsDB;
    }

    final void setSendEventsCount(int sendEventsCount){
        this.sendEventsCount = sendEventsCount;
    }

    private void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    private void setCooladataUrl(String cooladataUrl) {
        this.cooladataUrl = cooladataUrl;
    }

    public int getSendTimerTime(){
        return sendTimerTime;
    }

    public int getDropQueueToDbTimerTime(){
        return dropQueueToDbTimerTime;
    }

    public int getMaxQueueSize() {
        return sizeEventsQueue;
    }

    public int getMaxDbSize(){
        return sizeEventsDB;
    }

    public int getBatchSize(){
        return sendEventsCount;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public String getCooladataUrl() {
        return cooladataUrl;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LoggerConfig{");
        sb.append("sendTimerTime=").append(sendTimerTime);
        sb.append(", dropQueueToDbTimerTime=").append(dropQueueToDbTimerTime);
        sb.append(", sizeEventsQueue=").append(sizeEventsQueue);
        sb.append(", sizeEventsDB=").append(sizeEventsDB);
        sb.append(", sendEventsCount=").append(sendEventsCount);
        sb.append(", isEnable=").append(enabled);
        sb.append('}');
        return sb.toString();
    }
}
