/*
 * Holds the app-specific C2D_MESSAGE permission name as a compile-time constant.
 */
package labs.onyx.aadhaarcardscanner;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "labs.onyx.aadhaarcardscanner.permission.C2D_MESSAGE";
    }
}
