/*
 * Stand-in for the sign-in layer's default registry class, whose name keys a registry file.
 */
package com.progress.auth;

public class OEDefaultRegistry extends OEDomainRegistry {
}
