package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A base class for decorating an ExecutorService.
 *
 * The subclass needs to implement:
 *
 * decorateTask(Callable<T> task)
 *
 * which is the hook to modify the task being executed. Runnables are
 * wrapped as Callables and passed through the same hook.
 */
abstract class DecoratingExecutorService implements ExecutorService
{
    private final ExecutorService delegate;

    /**
     * Wrap a Callable in a new Callable instance that will be executed
     * instead of the passed in Callable's actual call implementation.
     *
     * @param task
     *            The Callable instance that is to be executed.
     */
    public abstract <T> Callable<T> decorateTask(final Callable<T> task);

    /**
     * Decorates a Runnable by wrapping it as a Callable and passing it to
     * decorateTask(Callable&lt;T&gt; task).
     *
     * @param task
     *            The Runnable instance that is to be decorated.
     */
    public Runnable decorate(final Runnable task)
    {
        // decorateTask runs here, on the submitting thread; only the returned Callable runs on the
        // worker. A null task throws NullPointerException from Executors.callable.
        final Callable<?> callable = decorateTask(Executors.callable(task, null));

        return new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    callable.call();
                }
                catch (final Exception ex)
                {
                    // Runtime exceptions pass through unchanged. Checked ones are wrapped in
                    // RuntimeException, since run cannot throw them.
                    throw Throwables.propagate(ex);
                }
            }
        };
    }

    protected DecoratingExecutorService(final ExecutorService delegate)
    {
        // A null delegate fails here rather than on first use.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    /**
     * Keeps input order, so invokeAll futures line up with the tasks given. ImmutableList rejects
     * null, so decorateTask must not return null.
     */
    private <T> ImmutableList<Callable<T>> decorateAll(final Collection<? extends Callable<T>> tasks)
    {
        final ImmutableList.Builder<Callable<T>> builder = ImmutableList.builder();
        for (Callable<T> task : tasks)
        {
            builder.add(decorateTask(task));
        }
        return builder.build();
    }

    /**
     * Every task entry point is final, so no task reaches the delegate undecorated.
     */
    @Override
    public final void execute(final Runnable command)
    {
        delegate.execute(decorate(command));
    }

    @Override
    public final <T> Future<T> submit(final Callable<T> task)
    {
        return delegate.submit(decorateTask(Preconditions.checkNotNull(task)));
    }

    @Override
    public final Future<?> submit(final Runnable task)
    {
        return delegate.submit(decorate(task));
    }

    @Override
    public final <T> Future<T> submit(final Runnable task, final T result)
    {
        return delegate.submit(decorate(task), result);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException
    {
        return delegate.invokeAll(decorateAll(tasks));
    }

    @Override
    public final <T> List<Future<T>> invokeAll(
            final Collection<? extends Callable<T>> tasks,
            final long timeout,
            final TimeUnit unit)
            throws InterruptedException
    {
        return delegate.invokeAll(decorateAll(tasks), timeout, unit);
    }

    @Override
    public final <T> T invokeAny(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException
    {
        return delegate.invokeAny(decorateAll(tasks));
    }

    @Override
    public final <T> T invokeAny(
            final Collection<? extends Callable<T>> tasks,
            final long timeout,
            final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException
    {
        return delegate.invokeAny(decorateAll(tasks), timeout, unit);
    }

    /**
     * Lifecycle calls go straight to the delegate; there is nothing to decorate.
     */
    @Override
    public final void shutdown()
    {
        delegate.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow()
    {
        return delegate.shutdownNow();
    }

    @Override
    public final boolean isShutdown()
    {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated()
    {
        return delegate.isTerminated();
    }

    @Override
    public final boolean awaitTermination(final long timeout, final TimeUnit unit)
            throws InterruptedException
    {
        return delegate.awaitTermination(timeout, unit);
    }
}
