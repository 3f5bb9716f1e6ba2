/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

public class Loadfactors {
}
