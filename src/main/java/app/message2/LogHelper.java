/*
 * Forwards debug, info, warn, error and fatal messages, with or without a Throwable, to one shared
 * log4j Logger installed by setLogger. Until a logger is set, or after null is set, every call is
 * dropped without output. Each method copies the field into a local before its null check, so the
 * check and the call use the same Logger even if setLogger runs in between.
 */
package app.message2;

import org.apache.log4j.Logger;

public class LogHelper {
  /**
   * Shared by every caller in the process; null means discard.
   */
  private static Logger logger;

  public static void debug(Object message) {
    Logger current = logger;
    if (current != null) {
      current.debug(message);
    }
  }

  public static void debug(Object message, Throwable t) {
    Logger current = logger;
    if (current != null) {
      current.debug(message, t);
    }
  }

  public static void setLogger(Logger aLogger) {
    logger = aLogger;
  }

  public static void info(Object message) {
    Logger current = logger;
    if (current != null) {
      current.info(message);
    }
  }

  public static void info(Object message, Throwable t) {
    Logger current = logger;
    if (current != null) {
      current.info(message, t);
    }
  }

  public static void warn(Object message) {
    Logger current = logger;
    if (current != null) {
      current.warn(message);
    }
  }

  public static void warn(Object message, Throwable t) {
    Logger current = logger;
    if (current != null) {
      current.warn(message, t);
    }
  }

  public static void error(Object message) {
    Logger current = logger;
    if (current != null) {
      current.error(message);
    }
  }

  public static void error(Object message, Throwable t) {
    Logger current = logger;
    if (current != null) {
      current.error(message, t);
    }
  }

  public static void fatal(Object message) {
    Logger current = logger;
    if (current != null) {
      current.fatal(message);
    }
  }

  public static void fatal(Object message, Throwable t) {
    Logger current = logger;
    if (current != null) {
      current.fatal(message, t);
    }
  }
}
