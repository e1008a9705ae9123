package com.norrovex.base;

/**
 * Layout resource IDs, inlined into callers at compile time.
 */
public final class R$layout {
    public static final int fragment_channelpopad = 2131558452;
    public static final int mini_toast = 2131558539;
    public static final int toast_common = 2131558592;
    public static final int toast_single_right = 2131558593;
    public static final int view_raltenia = 2131558600;

    private R$layout() {
    }
}
