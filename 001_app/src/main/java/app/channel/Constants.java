/*
 * Defines NONE, a shared boxed Integer constant holding minus one.
 */
package app.channel;

public final class Constants {

    public static final Integer NONE = -1;
}
