/*
 * Single callback reporting that a boolean flag was turned on or off.
 */
package app.player.listener;

public interface FlagListener {
    void onFlagChanged(boolean isEnable);
}
