/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the user's settings repositories. Each repository
 * is a properties file <repo>.properties in the folder named by the system property epm.lca.settings (default: the
 * folder epm-lca-settings in java.io.tmpdir), read when first used and written by saveRepo. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Each instance keeps its own in-memory copy of each repository it reads, so setString and
 * setBoolean change only that copy until saveRepo stores it to the file. When a repository file
 * cannot be read, getAttributes returns null and setBoolean prints the error.
 */
public class CATSetting {
	private final Map<String, Properties> repos = new HashMap<String, Properties>();

	public CATSetting(CATEnvironment env, boolean readOnly) {
	}

	private static File file(String repo) {
		String dir = System.getProperty("epm.lca.settings", new File(System.getProperty("java.io.tmpdir"), "epm-lca-settings").getPath());
		return new File(dir, repo + ".properties");
	}

	private Properties repo(String repo) throws CATSettingException {
		Properties p = repos.get(repo);
		if (p == null) {
			p = new Properties();
			File f = file(repo);
			if (f.exists()) {
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				} catch (IOException e) {
					throw new CATSettingException(e.toString());
				}
			}
			repos.put(repo, p);
		}
		return p;
	}

	public CATSetting.CATAttribute[] getAttributes(String repo) {
		try {
			Object[] names = repo(repo).keySet().toArray();
			CATAttribute[] attrs = new CATAttribute[names.length];
			for (int i = 0; i < names.length; i++) {
				attrs[i] = new CATAttribute();
				attrs[i]._name = (String) names[i];
			}
			return attrs;
		} catch (CATSettingException e) {
			return null;
		}
	}

	public String getString(String repo, String name, String defaultValue) throws CATSettingException {
		return repo(repo).getProperty(name, defaultValue);
	}

	public void saveRepo(String repo) throws CATSettingException {
		File f = file(repo);
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			repo(repo).store(out, "ENOVIA LCA settings " + repo);
		} catch (IOException e) {
			throw new CATSettingException(e.toString());
		}
	}

	public void setBoolean(String repo, String name, boolean value) {
		try {
			setString(repo, name, String.valueOf(value));
		} catch (CATSettingException e) {
			System.err.println(e);
		}
	}

	public void setString(String repo, String name, String value) throws CATSettingException {
		repo(repo).setProperty(name, value);
	}

	public void setString(String repo, String name, String value, int index) throws CATSettingException {
		setString(repo, name, value);
	}

	public static class CATAttribute {
		public String _name;
	}
}
