/*
 * Routes log calls at five levels to one log4j Logger held in a static field shared by every
 * caller of this class. Each method checks that field first, so until setLogger supplies a logger,
 * or after it is given null, every call is silently dropped.
 */
package app.message;

import org.apache.log4j.Logger;

public class LogFacade {
    private static Logger logger;

    // DEBUG
    public static void debug(Object message) {
        if (logger != null)
            logger.debug(message);
    }

    public static void debug(Object message, Throwable t) {
        if (logger != null)
            logger.debug(message, t);
    }
    /**
     * Replaces the logger for all callers at once; messages sent before this call are lost, not
     * buffered.
     */
    public static void setLogger(Logger logRdbms) {
        logger = logRdbms;
    }

    // INFORMATION
    public static void info(Object message) {
        if (logger != null)
            logger.info(message);
    }
    public static void info(Object message, Throwable t) {
        if (logger != null)
            logger.info(message, t);
    }

    // WARNING
    public static void warn(Object message) {
        if (logger != null)
            logger.warn(message);
    }
    public static void warn(Object message, Throwable t) {
        if (logger != null)
            logger.warn(message, t);
    }

    // ERROR
    public static void error(Object message) {
        if (logger != null)
            logger.error(message);
    }
    public static void error(Object message, Throwable t) {
        if (logger != null)
            logger.error(message, t);
    }

    // FATAL
    public static void fatal(Object message) {
        if (logger != null)
            logger.fatal(message);
    }
    public static void fatal(Object message, Throwable t) {
        if (logger != null)
            logger.fatal(message, t);
    }
}
