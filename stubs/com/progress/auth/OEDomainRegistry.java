/*
 * Stand-in for the sign-in layer's domain registry: domain names and their access codes, loaded
 * from a properties stream (domain=access code).
 */
package com.progress.auth;

import java.io.InputStream;
import java.util.Properties;

public class OEDomainRegistry {
    protected final Properties domains = new Properties();

    public String getAccessCode(String domain) throws ClientPrincipalException {
        String code = domains.getProperty(domain);
        if (code == null) {
            throw new ClientPrincipalException(7);
        }
        return code;
    }

    public void doLoadRegistry(InputStream in, char[] key) throws Exception {
        try {
            domains.load(in);
        } finally {
            in.close();
        }
    }

    public void doLoadRegistry() throws Exception {
    }
}
