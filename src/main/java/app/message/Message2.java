package app.message;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Declares a message as a keyed value store with typed accessors for channel, job and client ids,
 * system trace and a direction flag, plus whole-table access, copying and dumping to a stream.
 */
public interface Message2 {
    int getChannelId();
    long getJobId();
    Message2 copy();
    Object getProperty(String key);
    String getClientId();
    String getString(String key);
    Enumeration getKeys();
    Hashtable getParams();
    void clear();
    void setChannelId(int channelId);
    void setSystemTrace(long systemTrace);
    void dump(PrintStream dbgStream, String tag);
    void setJobId(Long jobId);
    void setClientId(String clientId);

    void putProperty(String key, Object value);
    void putAll(Hashtable data);
    void setDirection(boolean direction);

    boolean isDirection();
    long getSystemTrace();
    Object getValue(String key);
    Message2 duplicate();
    Enumeration getParamNames();
    void setValue(String key, Object object);
}
