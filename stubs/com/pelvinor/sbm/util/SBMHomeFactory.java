/*
 * Stand-in for the suite's home factory: no JNDI and no container; a lookup names the home class,
 * and a new home of that class is handed out.
 */
package com.pelvinor.sbm.util;

public class SBMHomeFactory {
    private static final SBMHomeFactory instance = new SBMHomeFactory();

    public static SBMHomeFactory self() {
        return instance;
    }

    public Object lookupHome(String appServerId, String jndiName, Class homeClass) throws Exception {
        return lookupHome(homeClass);
    }

    public Object lookupHome(Class homeClass) throws Exception {
        return homeClass.getDeclaredConstructor().newInstance();
    }
}
