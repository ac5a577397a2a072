/*
 * Stand-in for the suite's configuration service. It reads each parameter list from a settings
 * file on the class path; a system property of the same key overrides a file value.
 */
package com.pelvinor.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class SBM {
    private static final Hashtable files = new Hashtable();

    static {
        files.put("SBM", "sbm.conf");
        files.put("Web services", "webservice.conf");
    }

    private static final Hashtable loaded = new Hashtable();

    /** The settings file, read once. */
    private static synchronized Properties fileProperties(String file) {
        Properties prop = (Properties) loaded.get(file);
        if (prop == null) {
            prop = new Properties();
            try (InputStream in = SBM.class.getClassLoader().getResourceAsStream(file)) {
                if (in != null) {
                    prop.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read " + file, e);
            }
            loaded.put(file, prop);
        }
        return prop;
    }

    public static Properties getParameterListProperties(String listName) {
        Properties prop = new Properties();
        String file = (String) files.get(listName);
        if (file != null) {
            prop.putAll(fileProperties(file));
        }
        for (String key : prop.stringPropertyNames()) {
            String value = System.getProperty(key);
            if (value != null) {
                prop.setProperty(key, value);
            }
        }
        return prop;
    }
}
