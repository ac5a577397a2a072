/*
 * Stand-in for the user manager's realm of sign-in users.
 */
package com.pelvinor.usermanager;

public class OERealm {
}
