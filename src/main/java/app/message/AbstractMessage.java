/*
 * Keeps a message's fields in one Hashtable keyed by name, with typed accessors for channel id,
 * job id, client id, system trace and direction built on getValue and setValue. Getters accept the
 * stored object as is or parse its text, returning -1 when the key is absent or unparseable.
 * Subclasses supply copy, which clone also returns.
 */
package app.message;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AbstractMessage implements Message2 {
    public static final String DIRECTION_KEY = "direction";
    public static final String JOB_ID_KEY = "job_id";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String SYSTEM_TRACE_KEY = "system_trace";

    /**
     * Backing store for every key; getParams hands out this same table, so a caller mutating it
     * changes the message directly.
     */
    protected Hashtable params;

    public AbstractMessage() {
        params = new Hashtable();
    }

    public int getChannelId() {
        if (getValue(CHANNEL_ID_KEY) != null) {
            if (getValue(CHANNEL_ID_KEY) instanceof Integer) {
                return (Integer) getValue(CHANNEL_ID_KEY);
            } else {
                // A value that is not an Integer is parsed from its text, e.g. a stored "42" gives
                // 42 while "4x2" gives -1, so -1 marks both a missing and a malformed id.
                try {
                    return Integer.parseInt(getValue(CHANNEL_ID_KEY).toString());
                } catch (NumberFormatException ex) {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }

    public long getJobId() {
        if (getValue(JOB_ID_KEY) != null) {
            if (getValue(JOB_ID_KEY) instanceof Long) {
                return (Long) getValue(JOB_ID_KEY);
            } else {
                // A stored Integer 7 is not a Long, so it lands here and "7" parses to 7L.
                try {
                    return Long.parseLong(getValue(JOB_ID_KEY).toString());
                } catch (NumberFormatException ex) {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }

    public abstract Message2 copy();

    public String getClientId() {
        if (getValue(CLIENT_ID_KEY) != null) {
            return getValue(CLIENT_ID_KEY).toString();
        } else {
            return null;
        }
    }

    public Enumeration getKeys() {
        return this.params.keys();
    }

    public Hashtable getParams() {
        return this.params;
    }

    public void clear() {
        this.params.clear();
    }


    public void setChannelId(int id) {
        setValue(CHANNEL_ID_KEY, id);
    }

    public void setSystemTrace(long systemTrace) {
        setValue(SYSTEM_TRACE_KEY, systemTrace);
    }

    public void setJobId(Long jobId) {
        setValue(JOB_ID_KEY, jobId);
    }

    public void setClientId(String clientId) {
        setValue(CLIENT_ID_KEY, clientId);
    }

    public void putAll(Hashtable data) {
        this.params.putAll(data);
    }

    public void setDirection(boolean dir)
    {
        setValue(DIRECTION_KEY, dir);
    }

    /**
     * Any stored text other than "true" (case ignored) reads as false; only an absent key yields
     * true.
     */
    public boolean isDirection() {
        if (getValue(DIRECTION_KEY) != null)
            return Boolean.parseBoolean(getValue(DIRECTION_KEY).toString());
        else
            return true; //default is true
    }

    public long getSystemTrace() {
        if (getValue(SYSTEM_TRACE_KEY) != null) {
            try {
                return Long.parseLong(getValue(SYSTEM_TRACE_KEY).toString());

            } catch (NumberFormatException e) {
                LogFacade.warn("cannot parse system trace: " + e);
            }
        }
        return -1;
    }

    public Object getValue(String key) {
        return params.containsKey(key) ? params.get(key) : null;
    }

    public Enumeration getParamNames() {
        throw new UnsupportedOperationException("Not implemented in ViettelMessageAbstract yet.");
    }

    public void setValue(String key, Object value) {
        // Hashtable cannot hold null keys or values, so a null is logged and dropped, and any
        // earlier value under the key stays in place.
        if (key != null && value != null) {
            params.put(key, value);
        } else {
            LogFacade.warn("nul value [key=" + key + ",value=" + value + "]");
        }
    }

    public Object clone() {
        return copy();
    }

}
