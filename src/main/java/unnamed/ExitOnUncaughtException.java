/*
 * Handles an uncaught exception by logging it with its thread at SEVERE level and then exiting the
 * given Runtime with status 1.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An uncaught exception handler that logs the exception and then aborts the
 * application with status code 1.
 */
@VisibleForTesting
public final class ExitOnUncaughtException
        implements Thread.UncaughtExceptionHandler
{
    private static final Logger logger = Logger.getLogger(ExitOnUncaughtException.class.getName());
    private final Runtime runtime;

    public ExitOnUncaughtException(final Runtime aRuntime)
    {
        runtime = aRuntime;
    }

    @Override
    public void uncaughtException(final Thread aThread, final Throwable aThrowable)
    {
        try
        {
            logger.log(Level.SEVERE, String.format("Caught an exception in %s.  Shutting down.", aThread), aThrowable);
        }
        catch (final Throwable errorInLogging)
        {
            // If logging itself throws, the messages of both the original and the logging error go
            // to standard error instead.
            System.err.println(aThrowable.getMessage());
            System.err.println(errorInLogging.getMessage());
        }
        finally
        {
            // Because this call sits in finally, the exit runs whether or not logging succeeded.
            runtime.exit(1);
        }
    }

}
