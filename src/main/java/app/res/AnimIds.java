/*
 * Holds one integer identifier, set once when the class initializes.
 */
package app.res;

public final class AnimIds {
    public static final int animOne;

    static {
        animOne = 2131361821;
    }
}
