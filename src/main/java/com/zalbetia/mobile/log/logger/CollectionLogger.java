/*
 * Fans each SLF4J call out to a list of child loggers in insertion order, so one logger name can
 * feed several backends. Each is*Enabled method returns true if at least one child has that level
 * enabled, and false when the list is empty. Logging calls pass format and arguments through
 * unchanged. Level filtering, formatting and throwable handling are left to each child. An
 * exception thrown by one child ends the loop, so later children do not receive that call.
 */
package com.zalbetia.mobile.log.logger;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.helpers.MarkerIgnoringBase;

public class CollectionLogger extends MarkerIgnoringBase {

    /**
     * Protected so subclasses can reach the children. Duplicates are allowed, and a logger added
     * twice receives each message twice.
     */
    protected List<Logger> loggers = new ArrayList<Logger>();

    public CollectionLogger(String name) {
        this.name = name;
    }

    /**
     * Children are called in the order they are added here. A null entry would make later calls
     * throw when the loop reaches it.
     */
    public void addLogger(Logger logger) {
        loggers.add(logger);
    }

    @Override
    public boolean isTraceEnabled() {
        // Stops at the first enabled child, so the answer depends only on whether any child
        // accepts trace.
        for (Logger logger : loggers) {
            if (logger.isTraceEnabled()) return true;
        }
        return false;
    }

    /**
     * No level check here; each child decides for itself whether to drop the message.
     */
    @Override public void trace(String msg) {
        for (Logger logger : loggers) {
            logger.trace(msg);
        }
    }

    /**
     * Each overload forwards to the same overload on the child, so children see the arity the
     * caller used. For BaseLogger children, that arity decides whether a trailing Throwable is
     * extracted.
     */
    @Override public void trace(String format, Object arg) {
        for (Logger logger : loggers) {
            logger.trace(format, arg);
        }
    }

    @Override public void trace(String format, Object arg1, Object arg2) {
        for (Logger logger : loggers) {
            logger.trace(format, arg1, arg2);
        }
    }

    /**
     * The array is forwarded as the varargs array itself, not wrapped, so children see the
     * caller's individual arguments.
     */
    @Override public void trace(String format, Object... arguments) {
        for (Logger logger : loggers) {
            logger.trace(format, arguments);
        }
    }

    /**
     * The throwable goes over separately, and each child attaches it in its own way.
     */
    @Override public void trace(String msg, Throwable t) {
        for (Logger logger : loggers) {
            logger.trace(msg, t);
        }
    }

    @Override
    public boolean isDebugEnabled() {
        // Same any-child rule as isTraceEnabled, applied to debug.
        for (Logger logger : loggers) {
            if (logger.isDebugEnabled()) return true;
        }
        return false;
    }

    @Override public void debug(String msg) {
        for (Logger logger : loggers) {
            logger.debug(msg);
        }
    }

    @Override public void debug(String format, Object arg) {
        for (Logger logger : loggers) {
            logger.debug(format, arg);
        }
    }

    @Override public void debug(String format, Object arg1, Object arg2) {
        for (Logger logger : loggers) {
            logger.debug(format, arg1, arg2);
        }
    }

    @Override public void debug(String format, Object... arguments) {
        for (Logger logger : loggers) {
            logger.debug(format, arguments);
        }
    }

    @Override public void debug(String msg, Throwable t) {
        for (Logger logger : loggers) {
            logger.debug(msg, t);
        }
    }

    @Override
    public boolean isInfoEnabled() {
        // Callers that check this before building an expensive message will build it whenever a
        // single child wants info.
        for (Logger logger : loggers) {
            if (logger.isInfoEnabled()) return true;
        }
        return false;
    }

    @Override public void info(String msg) {
        for (Logger logger : loggers) {
            logger.info(msg);
        }
    }

    @Override public void info(String format, Object arg) {
        for (Logger logger : loggers) {
            logger.info(format, arg);
        }
    }

    @Override public void info(String format, Object arg1, Object arg2) {
        for (Logger logger : loggers) {
            logger.info(format, arg1, arg2);
        }
    }

    @Override public void info(String format, Object... arguments) {
        for (Logger logger : loggers) {
            logger.info(format, arguments);
        }
    }

    @Override public void info(String msg, Throwable t) {
        for (Logger logger : loggers) {
            logger.info(msg, t);
        }
    }

    @Override
    public boolean isWarnEnabled() {
        // Any one child enabling warn is enough.
        for (Logger logger : loggers) {
            if (logger.isWarnEnabled()) return true;
        }
        return false;
    }

    @Override public void warn(String msg) {
        for (Logger logger : loggers) {
            logger.warn(msg);
        }
    }

    @Override public void warn(String format, Object arg) {
        for (Logger logger : loggers) {
            logger.warn(format, arg);
        }
    }

    /**
     * This overload is declared before the two-argument one, unlike the other levels. Dispatch
     * depends only on the signatures, so the order has no effect.
     */
    @Override public void warn(String format, Object... arguments) {
        for (Logger logger : loggers) {
            logger.warn(format, arguments);
        }
    }

    @Override public void warn(String format, Object arg1, Object arg2) {
        for (Logger logger : loggers) {
            logger.warn(format, arg1, arg2);
        }
    }

    @Override public void warn(String msg, Throwable t) {
        for (Logger logger : loggers) {
            logger.warn(msg, t);
        }
    }

    @Override
    public boolean isErrorEnabled() {
        // An empty list returns false here too, so guarded error logging is skipped until a child
        // is added.
        for (Logger logger : loggers) {
            if (logger.isErrorEnabled()) return true;
        }
        return false;
    }

    /**
     * Every child receives each error call in turn, so a child added early is served before crash
     * or analytics backends added later.
     */
    @Override public void error(String msg) {
        for (Logger logger : loggers) {
            logger.error(msg);
        }
    }

    @Override public void error(String format, Object arg) {
        for (Logger logger : loggers) {
            logger.error(format, arg);
        }
    }

    @Override public void error(String format, Object arg1, Object arg2) {
        for (Logger logger : loggers) {
            logger.error(format, arg1, arg2);
        }
    }

    @Override public void error(String format, Object... arguments) {
        for (Logger logger : loggers) {
            logger.error(format, arguments);
        }
    }

    /**
     * The throwable reaches each child unchanged; children that filter by level may still ignore
     * it.
     */
    @Override public void error(String msg, Throwable t) {
        for (Logger logger : loggers) {
            logger.error(msg, t);
        }
    }
}
