/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the user's session of the Navigator. It holds the
 * logon token, the properties, the objects the user selected, the message catalog (the NLS files read from the
 * classpath, resource /nls/<Catalog>.properties, UTF-8) and the messages pushed for the user. The last session
 * made is the current one. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class CATSession {
	private static CATSession current;
	private final String id = UUID.randomUUID().toString();
	private final ENOVILogonToken token;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<String> messages = new ArrayList<String>();
	private final List<CATISessionListener> listeners = new ArrayList<CATISessionListener>();
	private ENOVIDataObject[] selected = new ENOVIDataObject[0];

	public CATSession(ENOVILogonToken token) {
		this.token = token;
		if (token.getSettings() == null) {
			token.setSettings(() -> this);
		}
		current = this;
	}

	public static CATSession getCurrentSession() {
		return current;
	}

	public ENOVILogonToken getLogonToken() {
		return token;
	}

	public ENOVIDataObject[] getSelectedObjects() {
		return selected;
	}

	public void setSelectedObjects(ENOVIDataObject[] objects) {
		selected = objects;
	}

	/** Prints a message for the user and keeps it (see getMessages). */
	public void addMessage(String message) {
		System.out.println(message);
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void addSessionListener(CATISessionListener listener) {
		listeners.add(listener);
	}

	public CATEnvironment getEnv() {
		return new CATEnvironment();
	}

	public String getID() {
		return id;
	}

	public boolean isActive() {
		return current == this;
	}

	public String getLocale() {
		return token.getLocale().toString();
	}

	public CATSession.MessageCatalog getMessageCatalog() {
		return new MessageCatalog();
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void setVolatileProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void removeProperty(String name) {
		properties.remove(name);
	}

	/** The NLS catalogs, read once from the classpath. */
	public static class MessageCatalog {
		private static final Map<String, Properties> catalogs = new HashMap<String, Properties>();

		/** The text of a key, or the key itself where the catalog lacks it. */
		public String get(String catalog, String key) {
			return key == null ? null : getCatalog(catalog).getProperty(key, key);
		}

		public Properties getCatalog(String catalog) {
			synchronized (catalogs) {
				Properties p = catalogs.get(catalog);
				if (p == null) {
					p = new Properties();
					InputStream in = CATSession.class.getResourceAsStream("/nls/" + catalog + ".properties");
					if (in != null) {
						try {
							p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
							in.close();
						} catch (IOException e) {
							System.err.println("Cannot read the catalog " + catalog + ": " + e);
						}
					}
					catalogs.put(catalog, p);
				}
				return p;
			}
		}
	}
}
