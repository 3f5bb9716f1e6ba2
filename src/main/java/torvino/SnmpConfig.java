/*
 * Holds two mutable static byte settings, each starting at 1.
 */
package torvino;

public class SnmpConfig {
    public static byte AuthAlg = 1;
    public static byte PrivAlg = 1;
}
