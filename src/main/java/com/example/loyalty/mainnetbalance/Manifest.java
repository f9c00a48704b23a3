/*
 * Declares the C2D_MESSAGE permission name as a string constant.
 */
package com.example.loyalty.mainnetbalance;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.loyalty.mainnetbalance.permission.C2D_MESSAGE";
    }
}
