/*
 * Stand-in for the user manager: the default realm is the realm of the engine's sign-in users.
 */
package com.tdiinc.userManager;

import com.pelvinor.usermanager.OERealm;

public class UserManager {
    private static final OERealm realm = new OERealm();

    public static Object getDefaultRealm() {
        return realm;
    }
}
