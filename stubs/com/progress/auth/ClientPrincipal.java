/*
 * Stand-in for the sign-in layer's client principal: a user of a domain, its session, and its
 * password (property "#42") or, without one, a seal made with the domain's access code. It travels
 * as the bytes of a properties list.
 */
package com.progress.auth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

public class ClientPrincipal {
    private final Properties p = new Properties();

    public ClientPrincipal(String user, String sid, String role, String password) {
        set("user", user);
        set("sid", sid);
        set("#42", password);
    }

    public ClientPrincipal(byte[] raw) throws Exception {
        p.load(new ByteArrayInputStream(raw));
    }

    private void set(String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    public void setDomainName(String domain) {
        set("domain", domain);
    }

    public void setSessionID(String sid) {
        set("sid", sid);
    }

    public void seal(OEDomainRegistry registry) throws ClientPrincipalException {
        set("seal", sealOf(registry));
    }

    public void validateSeal(OEDomainRegistry registry) throws ClientPrincipalException {
        if (!sealOf(registry).equals(p.getProperty("seal"))) {
            throw new ClientPrincipalException(7);
        }
    }

    private String sealOf(OEDomainRegistry registry) throws ClientPrincipalException {
        return registry.getAccessCode(getDomainName()) + "|" + getUserID() + "|" + p.getProperty("sid");
    }

    public byte[] exportPrincipal() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.store(out, null);
        return out.toByteArray();
    }

    public String getUserID() {
        return p.getProperty("user");
    }

    public String getDomainName() {
        return p.getProperty("domain");
    }

    /** 0 for a principal with a password, 11 for a sealed one without. */
    public int getLoginState() {
        return p.getProperty("#42") != null ? 0 : 11;
    }

    public String getProperty(String key) {
        return p.getProperty(key);
    }
}
