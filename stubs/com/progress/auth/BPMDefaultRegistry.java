/*
 * Stand-in for the engine's default domain registry: it knows the engine's own domain "bpm".
 */
package com.progress.auth;

public class BPMDefaultRegistry extends OEDomainRegistry {
    public void doLoadRegistry() {
        domains.setProperty("bpm", "");
    }
}
