package app.net.unsafe;

/**
 * Display options for ImageDisplay: the drawable shown while an image loads or when it fails.
 */
public class ImageOptions {
    public int placeholderRes = 0;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }
}
