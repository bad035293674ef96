/*
 * Exposes one permission name as a constant string for other code to reference.
 */
package com.talvarex.stickmenfighting2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talvarex.stickmenfighting2.permission.C2D_MESSAGE";
    }
}
