/*
 * Collects log text in one static buffer and notifies registered listeners after every appended
 * line. Appending, registration and removal synchronize on the class, so listeners run on the
 * appending thread while that lock is held. appendLineWithTime writes its timestamp prefix and
 * then reuses appendLine, which the reentrant lock permits.
 */
package org.melnoren.propertiesWriter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Log {

    private static StringBuffer log = new StringBuffer();
    private static ArrayList<LogListener> listenerList = new ArrayList<LogListener>();
    private static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_FORMAT_NOW = "HH:mm:ss";

    public synchronized static void appendLine(String info) {
        log.append(info).append("\n");
        notifyListeners();
    }
    
    public synchronized static void appendLineWithTime(String info) {
        log.append(getCurrentTimeString(true)).append(" - ");
        appendLine(info);
        }    

    /**
     * Returns the live buffer itself; readers see later appends.
     */
    public static StringBuffer getLog() {
        return log;
    }

    public synchronized static void registerLogListener(LogListener listener) {
        listenerList.add(listener);
    }

    public synchronized static void unregisterLogListener(LogListener listener) {
        listenerList.remove(listener);
    }

    private static void notifyListeners() {
        for (LogListener listen : listenerList) {
            listen.newItemLogged();
        }
    }
    
      public static Date getCurrentTime() {
    Calendar cal = Calendar.getInstance();
    return cal.getTime();
  }

  /**
   * true selects the date-and-time pattern, false time only; a new formatter is built on each
   * call.
   */
  public static String getCurrentTimeString(boolean includingDate) {
      String dateFormat = "";
      if(includingDate) {
          dateFormat = DATE_FORMAT_NOW;
      }
      else {
          dateFormat = TIME_FORMAT_NOW;
      }
   SimpleDateFormat simpleFormat = new SimpleDateFormat(dateFormat);
   return simpleFormat.format(getCurrentTime());
  }
}
