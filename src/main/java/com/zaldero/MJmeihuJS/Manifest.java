/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.zaldero.MJmeihuJS;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.zaldero.MJmeihuJS.permission.JPUSH_MESSAGE";
    }
}
