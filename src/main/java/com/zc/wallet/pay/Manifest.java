/*
 * Holds the app's JPush message permission name as a compile-time string constant.
 */
package com.zc.wallet.pay;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zc.wallet.pay.permission.JPUSH_MESSAGE";
    }
}
