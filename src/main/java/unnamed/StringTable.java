package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The game's texts: a key=value resource, one pair a line, read in UTF-8.
 */
public final class StringTable
{
	private static final String DEFAULT_TABLE = "/strings.txt";
	private Hashtable strings = new Hashtable();

	/**
	 * Reads the named resource, or the default table for null. A missing or unreadable table
	 * gives an empty one.
	 */
	public static StringTable load(String name)
	{
		StringTable table = new StringTable();
		StringBuffer line = new StringBuffer();
		try
		{
			InputStream in = StringTable.class.getResourceAsStream(name == null ? DEFAULT_TABLE : name);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			int c;
			do
			{
				c = reader.read();
				if(c == '\n' || c == -1)
				{
					table.addLine(line.toString().trim());
					line.setLength(0);
				}
				else
					line.append((char) c);
			}
			while(c != -1);
			reader.close();
		}
		catch(Exception e)
		{
			System.out.println("StringTable " + e);
		}
		return table;
	}

	private void addLine(String line)
	{
		int eq = line.indexOf('=');
		if(eq > 0)
			strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
	}

	public String getString(String key)
	{
		return (String) strings.get(key);
	}
}
