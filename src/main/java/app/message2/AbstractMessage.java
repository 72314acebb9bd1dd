/*
 * Keeps a message's fields in one Hashtable keyed by string. Typed setters go through store, and
 * getters read back through get. The getters accept values stored as other types by parsing their
 * toString, and return -1, null or true when a field is absent. Subclasses supply copy, which
 * clone delegates to.
 */
package app.message2;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * AbstractMessage is an implementation of Message2. It implements "get" & "set" for these
 * constants: DIRECTION, JOB_ID, CHANNEL_ID, CLIENT_ID, SYSTEM_TRACE and other common methods for
 * all main message implementations.
 */
public abstract class AbstractMessage implements Message2 {

	public static final String DIRECTION = "direction";
	public static final String JOB_ID = "job_id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CLIENT_ID = "client_id";
	public static final String SYSTEM_TRACE = "system_trace";
	
	/**
	 * Hashtable rejects null keys and values, so store filters them out; getTable hands out this
	 * same instance, so changes made through it alter the message.
	 */
	protected Hashtable table = new Hashtable();	

	public Object get(String key) {
		return table.containsKey(key) ? table.get(key) : null;
	}



	/**
	 * A null key or value is logged and ignored, leaving any earlier value under that key in
	 * place, so setJobId(null) does not clear a stored job id.
	 */
	public void store(String key, Object obj) {
		if (key != null && obj != null)
			table.put(key, obj);
		else
			LogHelper.warn("nul value [key=" + key + ",value=" + obj + "]");
	}

	/**
	 * Channel ID
	 */
	public void setChannelId(int n) {
		store(CHANNEL_ID, n);
	}

	public int getChannelId() {
		if (get(CHANNEL_ID) != null) {
			if (get(CHANNEL_ID) instanceof Integer) {
				return (Integer) get(CHANNEL_ID);
			}
			// Values put in by other means are parsed: the String "12" gives 12, while "abc" or an
			// absent key both give -1.
			try {
				return Integer.parseInt(get(CHANNEL_ID).toString());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	public long getSystemTrace() {
		if (get(SYSTEM_TRACE) != null) {
			try {
				return Long.parseLong(get(SYSTEM_TRACE).toString());
			} catch (NumberFormatException e) {
				LogHelper.warn("cannot parse system trace: " + e);
				return -1;
			}
		}
		return -1;
	}

	public void setSystemTrace(long n) {
		store(SYSTEM_TRACE, n);
	}

	public void setJobId(Long n) {
		store(JOB_ID, n);
	}

	public long getJobId() {
		if (get(JOB_ID) != null) {
			if (get(JOB_ID) instanceof Long) {
				return (Long) get(JOB_ID);
			}
			try {
				return Long.parseLong(get(JOB_ID).toString());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	public void setDirection(boolean direction) {
		store(DIRECTION, direction);
	}

	public boolean getDirection() {
		if (get(DIRECTION) != null) {
			// A value whose text equals "true", ignoring case, gives true and anything else gives
			// false; an absent key defaults to true.
			return new Boolean(get(DIRECTION).toString()).booleanValue();
		} else {
			return true;
		}
	}

	public void setClientId(String s) {
		store(CLIENT_ID, s);
	}

	public String getClientId() {
		if (get(CLIENT_ID) != null) {
			return get(CLIENT_ID).toString();
		}
		return null;
	}

	public Enumeration keys() {
		return table.keys();
	}

	public Hashtable getTable() {
		return table;
	}

	public void clear() {
		table.clear();
	}

	/**
	 * Copies straight into the table, bypassing store and its null warning.
	 */
	public void putAll(Hashtable hashtable) {
		table.putAll(hashtable);

	}

	public Object clone() {
		return copy();
	}

	public abstract Message2 copy();

	public Enumeration elements() {
		throw new UnsupportedOperationException("Not implemented in ViettelMessageAbstract yet.");
	}
}
