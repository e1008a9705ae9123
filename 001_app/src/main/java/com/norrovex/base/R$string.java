package com.norrovex.base;

/**
 * String resource IDs, inlined into callers at compile time, so text lookups use the built-in
 * value.
 */
public final class R$string {
    public static final int live_time_shift_epg_failed = 2131820619;
    public static final int live_time_shift_living = 2131820620;
    public static final int live_time_shift_play_failed = 2131820621;
    public static final int live_time_shift_time_exceed = 2131820622;
    public static final int loading = 2131820623;
    public static final int toast_use_telecontroller = 2131820695;

    private R$string() {
    }
}
