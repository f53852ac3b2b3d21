package com.zc.wallet.pay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
