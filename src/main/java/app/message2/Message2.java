/*
 * Defines a string-keyed message with typed accessors for channel, job, client, system trace and
 * direction, plus copying, bulk put, dumping to a PrintStream and raw access to the backing
 * Hashtable. AbstractMessage supplies most of it and leaves newInstance, copy, getProperty,
 * getString, dump and put to subclasses.
 */
package app.message2;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public interface Message2 {

	public Message2 newInstance();

	public Message2 copy();

	public Object get(String key);

	public Enumeration elements();

	public Object getProperty(String key);

	public Enumeration keys();

	public Hashtable getTable();

	public void clear();

	public void store(String key, Object obj);

	public void setChannelId(int channelId);

	public void setSystemTrace(long systemTrace);

	public void dump(PrintStream printstream, String s);

	public int getChannelId();

	public void setJobId(Long jobId);

	public String getString(String key);

	public long getJobId();

	public String getClientId();

	public void setClientId(String clientId);

	public void put(String key, Object value);

	public void putAll(Hashtable table);

	public void setDirection(boolean direction);

	public boolean getDirection();

	public long getSystemTrace();
}
