package app.login;

/**
 * Told by the personal centre when the user signs in or out, and when focus leaves it.
 */
public interface LoginListener {
    void onLoginSuccess();

    void onLogout();

    /** Focus leaves the personal centre back to the menu's list. */
    default void onFocusBack() {
    }

    /** The sign-in code is shown and sign-in may begin. */
    default void onLoginStarted() {
    }
}
