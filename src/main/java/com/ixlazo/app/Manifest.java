package com.ixlazo.app;

/**
 * Permission names, all under the com.ixlazo.mobilizer4 prefix.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixlazo.mobilizer4.permission.C2D_MESSAGE";
        public static final String UA_DATA = "com.ixlazo.mobilizer4.permission.UA_DATA";
    }
}
