package lib.base.core.util;

/**
 * The ad id that opened the channel panel, kept until the panel reports it.
 */
public class AdIdHolder {
    private static final AdIdHolder INSTANCE = new AdIdHolder();
    private String adId = "";

    public static AdIdHolder getInstance() {
        return INSTANCE;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
