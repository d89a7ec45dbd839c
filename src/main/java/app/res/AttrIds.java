/*
 * Holds two adjacent integer identifiers, set once in a static initializer.
 */
package app.res;

public final class AttrIds {
    public static final int attrOne;
    public static final int attrTwo;

    static {
        attrOne = 2130772012;
        attrTwo = 2130772013;
    }
}
