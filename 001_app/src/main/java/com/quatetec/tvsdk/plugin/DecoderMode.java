package com.quatetec.tvsdk.plugin;

public enum DecoderMode {
    // 纯系统解码
    DECODER_SYSTEM(0),
    // 纯硬解码
    DECODER_HARDWARE(1),
    // 纯软解码
    DECODER_SOFTWARE(2),
    // 智能解码
    DECODER_INTELLIGENT(3)
     ;

    private final int mValue;
    private DecoderMode(int value) {
        this.mValue = value;
    }

    public int toInt() {
        return mValue;
    }
    
    /**
     * Overloads the generated valueOf(String). 0, 1 and 2 map directly, and any unmatched code falls
     * back to DECODER_INTELLIGENT.
     */
    public static DecoderMode valueOf(int value) {
        switch (value)
        {
            case 0:
                return DECODER_SYSTEM;
            case 1:
                return DECODER_HARDWARE;
            case 2:
                return DECODER_SOFTWARE;
            default:
                return DECODER_INTELLIGENT;
        }
    }
}
