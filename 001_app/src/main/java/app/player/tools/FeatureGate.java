package app.player.tools;

import android.text.TextUtils;

import app.util.AppConfig2;

/**
 * Skin gates: tells which product variant's look (layouts, sizes, dialogs) applies, from the
 * product id that AppConfig2 was initialised with.
 */
public class FeatureGate {

    /** The audio-visual product ("adv" layouts). */
    public static boolean isPrimaryEnabled() {
        return TextUtils.equals(AppConfig2.getProductId(), AppConfig2.audioVisualPackage);
    }

    /** The ITV product. */
    public static boolean isSecondaryEnabled() {
        return TextUtils.equals(AppConfig2.getProductId(), AppConfig2.itvPackage);
    }

    /** The KK Live product ("kklive" layouts). */
    public static boolean isTertiaryEnabled() {
        return TextUtils.equals(AppConfig2.getProductId(), AppConfig2.kkLivePackage);
    }

    /** The Joy product. */
    public static boolean isSpecialEnabled() {
        return TextUtils.equals(AppConfig2.getProductId(), AppConfig2.joyPackage);
    }

    /**
     * A product that is none of the known ones: it gets the same look as the primary variant
     * instead of the legacy Starry Sky one.
     */
    public static boolean isLegacyDisabled() {
        String id = AppConfig2.getProductId();
        return !TextUtils.isEmpty(id)
                && !TextUtils.equals(id, AppConfig2.starrySkyPackage)
                && !TextUtils.equals(id, AppConfig2.itvPackage)
                && !TextUtils.equals(id, AppConfig2.joyPackage)
                && !TextUtils.equals(id, AppConfig2.audioVisualPackage)
                && !TextUtils.equals(id, AppConfig2.kkLivePackage);
    }

    /** True for every variant that has its own look, i.e. any product but the legacy one. */
    public static boolean isAnyEnabled() {
        return isPrimaryEnabled() || isSecondaryEnabled() || isTertiaryEnabled() || isSpecialEnabled() || isLegacyDisabled();
    }
}
