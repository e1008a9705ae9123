package app.util;

import java.math.BigDecimal;

/**
 * Formats a product price given in fen (1/100 yuan) as yuan text without trailing zeros:
 * 1990 gives "19.9", 2000 gives "20".
 */
public class PriceFormatter {

    public static String format(int priceFen) {
        return BigDecimal.valueOf(priceFen, 2).stripTrailingZeros().toPlainString();
    }
}
