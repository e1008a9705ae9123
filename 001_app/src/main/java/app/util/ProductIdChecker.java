/*
 * Accepts only two fixed numeric product ids and rejects every other int.
 */
package app.util;

public class ProductIdChecker {

    public static boolean isKnownProductId(int productId) {
        return productId == 27042 || productId == 23946;
    }

}
