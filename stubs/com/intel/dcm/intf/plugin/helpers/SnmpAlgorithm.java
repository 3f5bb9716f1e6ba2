/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

/** MD5 and SHA authenticate, DES and AES (AES-128) encrypt. */
public enum SnmpAlgorithm {
    MD5, SHA, DES, AES
}
