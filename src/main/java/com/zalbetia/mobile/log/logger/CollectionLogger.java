package com.zalbetia.mobile.log.logger;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.helpers.MarkerIgnoringBase;

/**
 * This forwards every call to each registered logger, in the order they were added. An is*Enabled
 * check is true when any child is enabled. With no children, every call does nothing and every
 * check is false.
 */
public class CollectionLogger extends MarkerIgnoringBase {

    /**
     * Adding the same logger twice makes it receive each message twice.
     */
    protected List<Logger> loggers = new ArrayList<Logger>();

    public CollectionLogger(String name) {
        this.name = name;
    }

    /**
     * A logger added while another thread is iterating the list can cause a
     * ConcurrentModificationException, since ArrayList is not synchronized.
     */
    public void addLogger(Logger logger) {
        loggers.add(logger);
    }

    @Override
    public boolean isTraceEnabled() {
        // Because this returns true if any child is enabled, callers guarded by the check still
        // reach every child, and each child applies its own level filter.
        for (Logger logger : loggers) {
            if (logger.isTraceEnabled()) return true;
        }
        return false;
    }

    @Override public void trace(String msg) {
        // An exception thrown by one child ends the loop, so the children after it miss the
        // message.
        for (Logger logger : loggers) {
            logger.trace(msg);
        }
    }

    @Override public void trace(String s, Object o) {
        for (Logger logger : loggers) {
            logger.trace(s, o);
        }
    }

    @Override public void trace(String s, Object o, Object o1) {
        for (Logger logger : loggers) {
            logger.trace(s, o, o1);
        }
    }

    /**
     * The same arguments array goes to each child in turn. EventData detection in the children
     * depends on its first element staying in place.
     */
    @Override public void trace(String s, Object... objects) {
        for (Logger logger : loggers) {
            logger.trace(s, objects);
        }
    }

    @Override public void trace(String s, Throwable throwable) {
        for (Logger logger : loggers) {
            logger.trace(s, throwable);
        }
    }

    @Override
    public boolean isDebugEnabled() {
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

    @Override public void debug(String s, Object o) {
        for (Logger logger : loggers) {
            logger.debug(s, o);
        }
    }

    @Override public void debug(String s, Object o, Object o1) {
        for (Logger logger : loggers) {
            logger.debug(s, o, o1);
        }
    }

    @Override public void debug(String s, Object... objects) {
        for (Logger logger : loggers) {
            logger.debug(s, objects);
        }
    }

    @Override public void debug(String s, Throwable throwable) {
        for (Logger logger : loggers) {
            logger.debug(s, throwable);
        }
    }

    @Override
    public boolean isInfoEnabled() {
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

    @Override public void info(String s, Object o) {
        for (Logger logger : loggers) {
            logger.info(s, o);
        }
    }

    @Override public void info(String s, Object o, Object o1) {
        for (Logger logger : loggers) {
            logger.info(s, o, o1);
        }
    }

    @Override public void info(String s, Object... objects) {
        for (Logger logger : loggers) {
            logger.info(s, objects);
        }
    }

    @Override public void info(String s, Throwable throwable) {
        for (Logger logger : loggers) {
            logger.info(s, throwable);
        }
    }

    @Override
    public boolean isWarnEnabled() {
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

    @Override public void warn(String s, Object o) {
        for (Logger logger : loggers) {
            logger.warn(s, o);
        }
    }

    @Override public void warn(String s, Object... objects) {
        for (Logger logger : loggers) {
            logger.warn(s, objects);
        }
    }

    @Override public void warn(String s, Object o, Object o1) {
        for (Logger logger : loggers) {
            logger.warn(s, o, o1);
        }
    }

    @Override public void warn(String s, Throwable throwable) {
        for (Logger logger : loggers) {
            logger.warn(s, throwable);
        }
    }

    @Override
    public boolean isErrorEnabled() {
        for (Logger logger : loggers) {
            if (logger.isErrorEnabled()) return true;
        }
        return false;
    }

    @Override public void error(String msg) {
        for (Logger logger : loggers) {
            logger.error(msg);
        }
    }

    @Override public void error(String s, Object o) {
        for (Logger logger : loggers) {
            logger.error(s, o);
        }
    }

    @Override public void error(String s, Object o, Object o1) {
        for (Logger logger : loggers) {
            logger.error(s, o, o1);
        }
    }

    @Override public void error(String s, Object... objects) {
        for (Logger logger : loggers) {
            logger.error(s, objects);
        }
    }

    @Override public void error(String s, Throwable throwable) {
        for (Logger logger : loggers) {
            logger.error(s, throwable);
        }
    }
}
