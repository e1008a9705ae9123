package app.base.common.brand;

import com.quatetec.starryskylive.StarrySkyLiveApplication;

/**
 * Brand (product line) of a package, which picks colours and styles of shared screens.
 */
public class BrandUtils {

    /**
     * The brand number of the package: the app number of StarrySkyLiveApplication's table
     * (1 starrysky, 2 itv, 3 joy, 4 audiovisual, 5 kklive, ...), -1 for an unknown package.
     */
    public static int getBrandType(String packageName) {
        return Integer.parseInt(StarrySkyLiveApplication.getChannelIdForPackage(packageName));
    }
}
