package com.norrovex.base;

public final class R$font {
    /**
     * The only font ID held here; callers inline its value at compile time.
     */
    public static final int num = 2131230720;

    private R$font() {
    }
}
