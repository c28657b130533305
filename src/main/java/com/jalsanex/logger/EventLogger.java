/*
 * Accepts app events and moves them through two stages: logEvent puts each event in an in-memory
 * queue, the queue's subscriber and a periodic drop timer move queued events into a SQLite
 * repository, and a periodic send timer reads stored events in batches, posts them over HTTP and
 * removes those the sender reports as done. setConfig builds or rebuilds this pipeline and must
 * succeed once before logEvent accepts anything; later calls restart a timer only when its
 * settings changed. The current and previous configs are static, so every instance and the static
 * getConfig share them.
 */
package com.jalsanex.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.exception.DatabaseException;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.processing.BatchProcessor;
import com.jalsanex.a.processing.DataCollector;
import com.jalsanex.a.processing.DbSaverProcessor;
import com.jalsanex.a.queue.EventQueue;
import com.jalsanex.a.queue.QueueLimitSubscriber;
import com.jalsanex.a.reading.DbEventReader;
import com.jalsanex.a.reading.QueueEventReader;
import com.jalsanex.a.sending.DbSender;
import com.jalsanex.a.sending.HttpEventSender;
import com.jalsanex.logger.cleaner.DbCleaner;
import com.jalsanex.logger.cleaner.QueueCleaner;
import com.jalsanex.logger.config.LoggerConfig;
import com.jalsanex.logger.repository.DatabaseHelper;
import com.jalsanex.logger.repository.EventRepository;
import com.jalsanex.logger.repository.db.JsonEventMapper;
import com.jalsanex.logger.repository.db.SqliteEventRepository;
import com.jalsanex.timer.DataProcessTimer;
import com.jalsanex.timer.DataProcessTimerImpl;

import unnamed.InitMode;

public class EventLogger {

    /**
     * Created by the first setConfig that needs it, whether logging is enabled or disabled, and
     * reused afterwards; every reader, sender and cleaner built below shares this one object.
     */
    private EventRepository<EventPayload> repository;
    /**
     * Created once, on the first enabled config, and kept when logging is later disabled, so a
     * re-enable reuses the same queue and its single subscriber.
     */
    private EventQueue eventQueue;
    /**
     * Both periodic timers are set to null when logging is disabled; the restart checks need a
     * non-null timer to skip, so the next enable always builds fresh ones.
     */
    private DataProcessTimer sendTimer;
    private DataProcessTimer dropTimer;
    /**
     * Replaced on each accepted setConfig; previousConfig holds the config before it and is read
     * only by the two timer restart checks.
     */
    private static LoggerConfig config;
    private static LoggerConfig previousConfig;
    /**
     * Becomes Initialize only at the end of setConfig; a null config or a failed repository leaves
     * it unchanged.
     */
    private InitMode state = InitMode.NotInitialize;

    /**
     * The constructor's config takes the same path as later updates, so a null config or a
     * repository failure here leaves the logger uninitialized until a later setConfig succeeds.
     */
    public EventLogger(Context ctx, LoggerConfig loggerConfig) {
        setConfig(ctx, loggerConfig);

        // Runs even when setConfig returned early; the manager goes to the shared NetworkChecker
        // singleton.
        initConnectivity(ctx);
    }

    private void initConnectivity(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkChecker.getInstance().setConnectivityManager(cm);
    }

    public void logEvent(EventPayload event) {
        // Events that arrive before a successful setConfig are logged and dropped, not buffered.
        if(state == InitMode.NotInitialize) {
            Logger.error("EventLogger | setConfig | EventLogger didn't initialized");
            return;
        }

        // eventQueue is still null when no enabled config has ever been applied, for example when
        // the first config had enabled set to false.
        if (!config.isEnabled() || eventQueue == null) {
            Logger.error("EventLogger | logEvent | EventLogger disabled");
            return;
        }

        eventQueue.addEvent(event);
    }

    public void setConfig(Context ctx, LoggerConfig loggerConfig) {
        Logger.debug("EventLogger | setConfig");

        if(loggerConfig == null){
            Logger.error("EventLogger | setConfig | Invalid config.");
            return;
        }

        // Saved before the swap so the timer helpers can compare old and new intervals; on the
        // first call this stores null, and both timers are built.
        previousConfig = config;
        config = loggerConfig;
        Logger.debug("EventLogger | setConfig | Config: " + config.toString());

        if (config.isEnabled()) {
            // First time init
            if (repository == null) {
                try {
                    DatabaseHelper helper = new DatabaseHelper(ctx);
                    // A DatabaseException thrown while building the repository returns before the
                    // queue, the timers and state are touched.
                    repository = new SqliteEventRepository(helper.getWritableDatabase(), new JsonEventMapper());
                } catch (DatabaseException e) {
                    Logger.error("EventLogger | setConfig | REPOSITORY ERROR: " + e.getMessage());
                    return;
                }
            }

            // First time init again
            if(eventQueue == null) {
                Logger.debug("EventLogger | setConfig | Init QUEUE");
                eventQueue = new EventQueue();
                // The repository is created before the queue because initQueue and the drop timer
                // both build DbSender objects over it.
                initQueue();
            }
            // Runs on every enabled call, even without a URL, so queued events still reach the
            // database; it returns early when its interval is unchanged.
            createDropQueueToDbTimer();

            // When loggerUrl is available
            if(config.getCooladataUrl() != null) {
                Logger.debug("EventLogger | setConfig | Init COOLADATA");
                // Each enabled call with a non-null URL starts another drain timer over stored
                // events, and that timer is not kept in a field.
                createInitTimer(config.getCooladataUrl(), repository);
                createSendTimer(config.getCooladataUrl());
            }

            else {
                Logger.debug("EventLogger | setConfig | Maybe it's default config. LoggerUrl from config is NULL. Don't init COOLADATA");
            }
        }

        // When logging is disabled
        else {
            if(sendTimer != null) {
                // The queue and repository are kept. logEvent now rejects new events, and events
                // already queued stay there until a later enable restarts the drop timer.
                sendTimer.cancel();
                sendTimer = null;
            }

            if(dropTimer != null) {
                dropTimer.cancel();
                dropTimer = null;
            }

            // Uses the URL from the new config; with a null or empty URL only the repository gets
            // created and no timer starts.
            createInitTimerWhenLoggerDisabled(ctx, loggerConfig.getCooladataUrl());
        }

        // Reached on the disabled path, and on the enabled path unless the repository failed.
        state = InitMode.Initialize;
    }

    public static LoggerConfig getConfig() {
        // Before any setConfig, this stores a default config (enabled, no URL, 60000 and 30000
        // timer values) in the shared static field. The next setConfig then saves that default as
        // previousConfig.
        if(config == null){
            config = new LoggerConfig.Builder().build();
        }
        return config;
    }

    private void createInitTimer(String cooladataUrl, EventRepository<EventPayload> repository){

        if(cooladataUrl == null || TextUtils.isEmpty(cooladataUrl)){
            Logger.debug("EventLogger | createInitTimer | Can't create Init Timer - loggerUrl is NULL or empty");
            return;
        }

        if(repository == null) {
            Logger.debug("EventLogger | createInitTimer | Can't create Init Timer - repository object is NULL");
            return;
        }

        // DbEventReader reads stored events, HttpEventSender posts them, and DbCleaner deletes
        // those the sender reports as done.
        HttpEventSender sender = new HttpEventSender(cooladataUrl);
        DbEventReader eventReader = new DbEventReader(repository);
        DbCleaner cleaner = new DbCleaner(repository);
        BatchProcessor batchProcessor = new BatchProcessor(eventReader, sender, cleaner);

        // The timer is a local, so neither the disabled branch nor a later config change can
        // cancel it; start gets a single 0 argument, unlike the two-argument start of the send and
        // drop timers.
        DataProcessTimer timer = new DataProcessTimerImpl();
        timer.setDataProcessor(batchProcessor);
        timer.start(0);
    }

    //When LoggerUrl is available
    private void createSendTimer(String cooladataUrl){

        //If previous timer and current time is equals, we don't need restart timer again
        //(unless the URL changed: the running timer's sender keeps the old one)
        if(sendTimer != null && previousConfig != null && previousConfig.getSendTimerTime() == config.getSendTimerTime()
                && TextUtils.equals(previousConfig.getCooladataUrl(), cooladataUrl)){
            // Example: a first config with send time 60000 and a second with 60000 and the same
            // URL return here; a change to 30000 or a new URL rebuilds the timer.
            Logger.debug("EventLogger | createDbToCooladataTimer | Previous and current timer time are equals, so no need to restart timer.");
            return;
        }

        Logger.debug("EventLogger | createDbToCooladataTimer | Restart timer with new settings");

        // A fresh pipeline is built each time so the sender holds the current URL.
        HttpEventSender sender = new HttpEventSender(cooladataUrl);
        DbEventReader eventReader = new DbEventReader(repository);
        DbCleaner cleaner = new DbCleaner(repository);

        BatchProcessor batchProcessor = new BatchProcessor(eventReader, sender, cleaner);

        if(sendTimer != null){
            // The old timer is cancelled before the field is overwritten, because afterwards
            // nothing references it that could cancel it.
            sendTimer.cancel();
        }

        sendTimer = new DataProcessTimerImpl();
        sendTimer.setDataProcessor(batchProcessor);
        // The interval is passed as both arguments, e.g. 60000 and 60000 with the default config.
        sendTimer.start(config.getSendTimerTime(), config.getSendTimerTime());
    }

    private void initQueue() {
        // Called only right after the queue is created, so the queue gets exactly one limit
        // subscriber.
        DbSender sender = new DbSender(repository);
        QueueEventReader eventReader = new QueueEventReader(eventQueue);
        QueueCleaner cleaner = new QueueCleaner(eventQueue);
        DbSaverProcessor processor = new DbSaverProcessor(eventReader, sender, cleaner);
        // The subscriber wraps a processor that reads queued events, saves them through DbSender
        // and removes the saved ones from the queue.
        QueueLimitSubscriber subscriber = new QueueLimitSubscriber(processor);
        eventQueue.addSubscriber(subscriber);
    }

    private void createDropQueueToDbTimer(){
        //If previous timer and current time is equals, we don't need restart timer again
        if(dropTimer != null && previousConfig != null && previousConfig.getDropQueueToDbTimerTime() == config.getDropQueueToDbTimerTime()){
            Logger.debug("EventLogger | createDropQueueToDbTimer | Previous and current timer time are equals, so no need to restart timer.");
            return;
        }

        Logger.debug("EventLogger | createDropQueueToDbTimer | Restart timer with new settings");
        DbSender sender = new DbSender(repository);
        QueueEventReader eventReader = new QueueEventReader(eventQueue);
        QueueCleaner cleaner = new QueueCleaner(eventQueue);
        // Declared final so the anonymous collector below can capture it.
        final DbSaverProcessor processor = new DbSaverProcessor(eventReader, sender, cleaner);

        if(dropTimer != null){
            dropTimer.cancel();
        }

        dropTimer = new DataProcessTimerImpl();
        // The limit subscriber moves events inside EventQueue.addEvent, under the queue's lock.
        // The timer takes the same lock, else both can store the same events twice.
        dropTimer.setDataProcessor(new DataCollector() {
            @Override
            public void process() {
                synchronized (eventQueue) {
                    processor.process();
                }
            }
        });
        // With the default config both arguments are 30000.
        dropTimer.start(config.getDropQueueToDbTimerTime(), config.getDropQueueToDbTimerTime());
    }

    // Logging is disabled, but events already stored in db are still sent once
    private void createInitTimerWhenLoggerDisabled(Context ctx, String cooladataUrl) {
        // A repository created here is stored in the field. A later setConfig reuses it.
        EventRepository<EventPayload> repository = this.repository;

        // Create the repository if the field is null
        if(repository == null) {
            try {
                DatabaseHelper helper = new DatabaseHelper(ctx);
                repository = new SqliteEventRepository(helper.getWritableDatabase(), new JsonEventMapper());
                this.repository = repository;
            } catch (DatabaseException e) {
                Logger.error("EventLogger | createInitTimerWhenLoggerDisable | REPOSITORY ERROR: " + e.getMessage());
                return;
            }
        }

        // With a null URL createInitTimer returns at once, so this call only creates the
        // repository.
        createInitTimer(cooladataUrl, repository);
    }
}
