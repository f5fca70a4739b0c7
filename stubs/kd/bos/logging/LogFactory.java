/*
 * Stand-in of the host platform's log factory; it hands on to java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Logger;

public final class LogFactory {
    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return new Log(Logger.getLogger(type.getName()));
    }
}
