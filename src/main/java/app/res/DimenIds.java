/*
 * Holds four integer identifiers, consecutive from 2131165775 to 2131165778, each set once in a
 * static initializer.
 */
package app.res;

public final class DimenIds {
    public static final int dimenOne;
    public static final int dimenTwo;
    public static final int dimenThree;
    public static final int dimenFour;

    static {
        dimenOne = 2131165775;
        dimenTwo = 2131165776;
        dimenThree = 2131165777;
        dimenFour = 2131165778;
    }
}
