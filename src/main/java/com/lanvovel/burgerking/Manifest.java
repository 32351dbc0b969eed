package com.lanvovel.burgerking;

/**
 * Wrapper class for the project manifest.
 */
public final class Manifest {
    /**
     * Declaration of all permissions.
     */
    public static final class permission {
        /** Permission to retrieve Maps data from the provider. */
        public static final String MAPS_RECEIVE = "com.lanvovel.burgerking.permission.MAPS_RECEIVE";
    }
}
