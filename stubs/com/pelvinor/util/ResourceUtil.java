/*
 * Stand-in for the suite's resource helper: finds a resource on the class path (null if absent).
 */
package com.pelvinor.util;

import java.io.InputStream;

public class ResourceUtil {
    public static InputStream getResourceAsStream(String name) {
        return ResourceUtil.class.getClassLoader().getResourceAsStream(name);
    }
}
