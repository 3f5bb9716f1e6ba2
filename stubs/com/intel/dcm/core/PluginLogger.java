/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.core;

public class PluginLogger {
    public static void error(String message) {
        System.err.println("ERROR " + message);
    }
}
