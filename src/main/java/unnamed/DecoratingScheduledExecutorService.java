package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A DecoratingScheduledExecutorService is an ExecutorService that can schedule commands to
 * run after a given delay, or to execute periodically.
 *
 * All scheduled tasks are decorated through decorateTask(Callable), Runnables
 * via decorate(Runnable).
 *
 * Most of the useful code here is in the super DecoratingExecutorService and we're
 * basically just implementing ScheduledExecutorService and passing everything
 * through to the delegate.
 */
public abstract class DecoratingScheduledExecutorService extends DecoratingExecutorService implements ScheduledExecutorService
{
    /**
     * This is the same object as the superclass delegate. It is kept here with its scheduling type
     * because the superclass field is private.
     */
    final ScheduledExecutorService scheduledDelegate;

    protected DecoratingScheduledExecutorService(final ScheduledExecutorService delegate)
    {
        super(delegate);
        this.scheduledDelegate = delegate;
    }

    @Override
    public final ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit unit)
    {
        return scheduledDelegate.schedule(decorate(command), delay, unit);
    }

    @Override
    public final <V> ScheduledFuture<V> schedule(final Callable<V> callable, final long delay, final TimeUnit unit)
    {
        return scheduledDelegate.schedule(decorateTask(callable), delay, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleAtFixedRate(
            final Runnable command,
            final long initialDelay,
            final long period,
            final TimeUnit unit)
    {
        // decorate runs once, so every period reuses the same decorated Callable. If a run throws,
        // the delegate runs it no more. Checked exceptions come back wrapped.
        return scheduledDelegate.scheduleAtFixedRate(decorate(command), initialDelay, period, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleWithFixedDelay(
            final Runnable command,
            final long initialDelay,
            final long delay,
            final TimeUnit unit)
    {
        // As with fixed rate: the task is decorated once, and the first exception ends the
        // schedule.
        return scheduledDelegate.scheduleWithFixedDelay(decorate(command), initialDelay, delay, unit);
    }

}
