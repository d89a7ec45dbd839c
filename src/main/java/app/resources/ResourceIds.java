/*
 * Declares two kinds of static data and no behaviour: int constants between 0 and 62, read as
 * zero-based positions, and int arrays of ids whose entries all begin with 0x0101 or 0x7f04. There
 * are no methods and no instance state, and nothing here ties a given position constant to a given
 * array. A position only has meaning against the order of ids inside the one array it is used
 * with. Adding, removing or reordering an id in an array therefore shifts every later position in
 * that array, and any constant aimed at those slots would need the same change.
 */
package app.resources;

/**
 * Attribute id arrays for styled views, and the index of each attribute within its array.
 */
public final class ResourceIds {
    /**
     * Every int field here is a compile-time constant, so javac copies its value into each class
     * that reads it. Changing a value reaches a caller only once that caller is recompiled as
     * well. Reading one of these ints also does not trigger initialization of this class, because
     * the value is already baked into the reading code. Values are written in hex: this one, 0x16,
     * is 22 and selects the 23rd entry of an array. In idListA, which has 29 entries, that entry
     * is 0x7f0402dc.
     */
    public static final int resIdA0 = 0x00000016;
    public static final int resIdA1 = 0x00000001;
    /**
     * resIdA1 and resIdA2 both hold 1, and many other constants share values too. Equal constants
     * cannot both appear as case labels in one switch, because Java rejects duplicate labels. At
     * run time nothing tells them apart.
     */
    public static final int resIdA2 = 0x00000001;
    public static final int resIdA4 = 0x00000007;
    /**
     * 0x0b is 11, so this position is only valid for an array of at least 12 entries. Against
     * idListG, which has 8, it would throw ArrayIndexOutOfBoundsException. Against idListUpperN,
     * which has 13, it selects 0x7f040312.
     */
    public static final int resIdA5 = 0x0000000b;
    public static final int resIdA6 = 0x00000001;
    public static final int resIdB0 = 0x00000017;
    public static final int resIdB2 = 0x00000002;
    /**
     * Position 0 is the first entry. It is in range for every array here except idListD, which is
     * empty and throws on any index.
     */
    public static final int resIdB3 = 0x00000000;
    public static final int resIdB4 = 0x00000008;
    public static final int resIdB5 = 0x0000000c;
    public static final int resIdB6 = 0x00000002;
    public static final int resIdC0 = 0x00000018;
    public static final int resIdC1 = 0x00000000;
    public static final int resIdC2 = 0x00000003;
    public static final int resIdC3 = 0x00000001;
    public static final int resIdC4 = 0x00000009;
    public static final int resIdC5 = 0x0000000d;
    /**
     * resIdD, resIdB3, resIdC1 and several more all equal 0. Code that compares a value against
     * these constants gets the same answer for each of them.
     */
    public static final int resIdD = 0x00000000;
    public static final int resIdD0 = 0x00000019;
    public static final int resIdD1 = 0x00000001;
    public static final int resIdD2 = 0x00000004;
    public static final int resIdD5 = 0x0000000e;
    public static final int resIdE = 0x00000001;
    public static final int resIdE0 = 0x0000001a;
    public static final int resIdE1 = 0x00000002;
    public static final int resIdE2 = 0x00000005;
    public static final int resIdE3 = 0x00000000;
    public static final int resIdE5 = 0x0000000f;
    public static final int resIdF = 0x00000002;
    public static final int resIdF0 = 0x0000001b;
    public static final int resIdF1 = 0x00000003;
    public static final int resIdF2 = 0x00000006;
    public static final int resIdF3 = 0x00000001;
    public static final int resIdF5 = 0x00000010;
    public static final int resIdG = 0x00000003;
    public static final int resIdG0 = 0x0000001c;
    public static final int resIdG1 = 0x00000004;
    public static final int resIdG2 = 0x00000007;
    public static final int resIdG5 = 0x00000011;
    public static final int resIdH = 0x00000004;
    public static final int resIdH0 = 0x0000001d;
    public static final int resIdH1 = 0x00000005;
    public static final int resIdH2 = 0x00000008;
    /**
     * resIdH3 and resIdH4 share the value 0 with each other, even though their names differ only
     * by the trailing digit.
     */
    public static final int resIdH3 = 0x00000000;
    public static final int resIdH4 = 0x00000000;
    public static final int resIdH5 = 0x00000012;
    public static final int resIdI = 0x00000005;
    public static final int resIdI0 = 0x0000001e;
    public static final int resIdI1 = 0x00000006;
    public static final int resIdI2 = 0x00000009;
    public static final int resIdI3 = 0x00000001;
    public static final int resIdI4 = 0x00000001;
    public static final int resIdI5 = 0x00000013;
    public static final int resIdJ = 0x00000006;
    public static final int resIdJ0 = 0x0000001f;
    public static final int resIdJ1 = 0x00000007;
    public static final int resIdJ2 = 0x0000000a;
    public static final int resIdJ4 = 0x00000002;
    public static final int resIdJ5 = 0x00000014;
    public static final int resIdK0 = 0x00000020;
    public static final int resIdK1 = 0x00000008;
    public static final int resIdK2 = 0x0000000b;
    public static final int resIdK3 = 0x00000000;
    public static final int resIdK4 = 0x00000003;
    public static final int resIdK5 = 0x00000015;
    public static final int resIdL0 = 0x00000021;
    public static final int resIdL1 = 0x00000009;
    public static final int resIdL2 = 0x0000000c;
    public static final int resIdL3 = 0x00000001;
    public static final int resIdL4 = 0x00000004;
    public static final int resIdL5 = 0x00000016;
    public static final int resIdM0 = 0x00000022;
    public static final int resIdM1 = 0x0000000a;
    public static final int resIdM2 = 0x0000000d;
    public static final int resIdM3 = 0x00000002;
    public static final int resIdM4 = 0x00000005;
    public static final int resIdM5 = 0x00000017;
    public static final int resIdN0 = 0x00000023;
    public static final int resIdN1 = 0x0000000b;
    public static final int resIdN2 = 0x0000000e;
    public static final int resIdN4 = 0x00000006;
    public static final int resIdN5 = 0x00000018;
    public static final int resIdO = 0x00000000;
    public static final int resIdO0 = 0x00000024;
    public static final int resIdO1 = 0x0000000c;
    public static final int resIdO2 = 0x0000000f;
    public static final int resIdO3 = 0x00000000;
    public static final int resIdO4 = 0x00000007;
    public static final int resIdO5 = 0x00000019;
    public static final int resIdP = 0x00000001;
    public static final int resIdP0 = 0x00000025;
    public static final int resIdP1 = 0x0000000f;
    public static final int resIdP2 = 0x00000010;
    public static final int resIdP3 = 0x00000001;
    public static final int resIdP5 = 0x0000001a;
    public static final int resIdQ = 0x00000002;
    /**
     * 0x27 is 39, so this position needs an array of at least 40 entries. In this class only
     * idListUpperB, idListLowerD0, idListP1, idListQ1, idListS1, idListL2 and idListO5 are that
     * long. Used with any other array here, it would throw.
     */
    public static final int resIdQ0 = 0x00000027;
    public static final int resIdQ1 = 0x00000010;
    public static final int resIdQ2 = 0x00000013;
    public static final int resIdQ3 = 0x00000002;
    public static final int resIdQ5 = 0x0000001b;
    public static final int resIdR = 0x00000003;
    public static final int resIdR0 = 0x00000028;
    public static final int resIdR2 = 0x00000014;
    public static final int resIdR5 = 0x0000001c;
    public static final int resIdS = 0x00000004;
    public static final int resIdS0 = 0x00000029;
    public static final int resIdS1 = 0x00000000;
    public static final int resIdS5 = 0x0000001d;
    public static final int resIdT = 0x00000005;
    public static final int resIdT2 = 0x00000000;
    public static final int resIdT3 = 0x00000000;
    public static final int resIdT5 = 0x0000001e;
    public static final int resIdU = 0x00000006;
    public static final int resIdU0 = 0x00000000;
    public static final int resIdU1 = 0x00000000;
    public static final int resIdU2 = 0x00000001;
    public static final int resIdU5 = 0x0000001f;
    public static final int resIdV = 0x00000007;
    public static final int resIdV0 = 0x00000001;
    public static final int resIdV1 = 0x00000001;
    public static final int resIdV2 = 0x00000002;
    public static final int resIdV5 = 0x00000020;
    public static final int resIdW = 0x00000008;
    public static final int resIdW0 = 0x00000002;
    public static final int resIdW5 = 0x00000021;
    public static final int resIdX = 0x00000009;
    public static final int resIdX0 = 0x00000003;
    public static final int resIdX2 = 0x00000001;
    public static final int resIdX5 = 0x00000022;
    public static final int resIdY = 0x0000000a;
    public static final int resIdY0 = 0x00000004;
    public static final int resIdY2 = 0x00000002;
    public static final int resIdY5 = 0x00000023;
    public static final int resIdZ = 0x0000000b;
    public static final int resIdZ0 = 0x00000005;
    public static final int resIdZ1 = 0x00000000;
    public static final int resIdZ2 = 0x00000003;
    public static final int resIdZ4 = 0x00000000;
    /**
     * 0x24 is 36. The "5"-suffixed constants run upward from resIdA5 at 0x0b, so any array they
     * index must be longer than the largest value used with it.
     */
    public static final int resIdZ5 = 0x00000024;
    public static final int resIdLower1 = 0x00000006;
    public static final int resIdLower2 = 0x00000001;
    public static final int resIdLower3 = 0x00000004;
    public static final int resIdLower5 = 0x00000001;
    public static final int resIdLower6 = 0x00000025;
    public static final int resIdLowerB2 = 0x00000002;
    public static final int resIdLowerB3 = 0x00000006;
    public static final int resIdLowerB5 = 0x00000002;
    public static final int resIdLowerB6 = 0x00000026;
    public static final int resIdLowerC0 = 0x00000003;
    public static final int resIdLowerC3 = 0x00000007;
    public static final int resIdLowerC5 = 0x00000003;
    public static final int resIdLowerC6 = 0x00000027;
    public static final int resIdLowerD1 = 0x00000000;
    public static final int resIdLowerD3 = 0x00000008;
    public static final int resIdLowerD5 = 0x00000004;
    public static final int resIdLowerD6 = 0x00000028;
    public static final int resIdLowerE0 = 0x00000000;
    public static final int resIdLowerE1 = 0x00000001;
    public static final int resIdLowerE3 = 0x00000009;
    public static final int resIdLowerE5 = 0x00000005;
    public static final int resIdLowerE6 = 0x00000029;
    public static final int resIdLowerF0 = 0x00000001;
    public static final int resIdLowerF5 = 0x00000006;
    public static final int resIdLowerF6 = 0x0000002a;
    public static final int resIdLowerG0 = 0x00000002;
    public static final int resIdLowerG1 = 0x00000000;
    public static final int resIdLowerG3 = 0x00000000;
    public static final int resIdLowerG5 = 0x00000007;
    public static final int resIdLowerG6 = 0x0000002b;
    public static final int resIdLowerH0 = 0x00000003;
    public static final int resIdLowerH1 = 0x00000001;
    public static final int resIdLowerH3 = 0x00000001;
    public static final int resIdLowerH5 = 0x00000008;
    public static final int resIdLowerH6 = 0x0000002c;
    public static final int resIdLowerI0 = 0x00000004;
    public static final int resIdLowerI1 = 0x00000002;
    public static final int resIdLowerI3 = 0x00000002;
    public static final int resIdLowerI5 = 0x00000009;
    public static final int resIdLowerI6 = 0x0000002d;
    public static final int resIdLowerJ0 = 0x00000005;
    public static final int resIdLowerJ3 = 0x00000003;
    public static final int resIdLowerJ5 = 0x0000000a;
    public static final int resIdLowerJ6 = 0x0000002e;
    public static final int resIdLowerK0 = 0x00000006;
    public static final int resIdLowerK3 = 0x00000004;
    public static final int resIdLowerK4 = 0x00000000;
    public static final int resIdLowerK5 = 0x0000000c;
    public static final int resIdLowerK6 = 0x0000002f;
    /**
     * resIdL, resIdL0 through resIdL5, and resIdLowerL0 through resIdLowerL6 are separate fields
     * whose names differ only by case or suffix. Java identifiers are case-sensitive, so choosing
     * the wrong one still compiles and silently reads another position.
     */
    public static final int resIdL = 0x00000000;
    public static final int resIdLowerL0 = 0x00000007;
    public static final int resIdLowerL1 = 0x00000000;
    public static final int resIdLowerL3 = 0x00000005;
    public static final int resIdLowerL5 = 0x0000000e;
    public static final int resIdLowerL6 = 0x00000030;
    public static final int resIdM = 0x00000001;
    public static final int resIdLowerM0 = 0x00000008;
    public static final int resIdLowerM1 = 0x00000001;
    public static final int resIdLowerM3 = 0x00000006;
    public static final int resIdLowerM6 = 0x00000031;
    public static final int resIdN = 0x00000002;
    public static final int resIdLowerN0 = 0x00000009;
    public static final int resIdLowerN3 = 0x00000007;
    public static final int resIdLowerN5 = 0x00000000;
    public static final int resIdLowerN6 = 0x00000032;
    /**
     * resIdO2Lower holds 3, while resIdO2 holds 0x0f (15). Both names exist side by side and are
     * not interchangeable.
     */
    public static final int resIdO2Lower = 0x00000003;
    public static final int resIdLowerO0 = 0x0000000a;
    public static final int resIdLowerO3 = 0x00000008;
    public static final int resIdLowerO6 = 0x00000033;
    public static final int resIdP2Lower = 0x00000004;
    public static final int resIdLowerP0 = 0x0000000b;
    public static final int resIdLowerP3 = 0x00000009;
    public static final int resIdLowerP5 = 0x00000000;
    public static final int resIdLowerP6 = 0x00000034;
    public static final int resIdQLower = 0x00000005;
    public static final int resIdLowerQ0 = 0x0000000c;
    public static final int resIdLowerQ4 = 0x00000000;
    public static final int resIdLowerQ5 = 0x00000001;
    /**
     * 0x37 is 55, which needs at least 56 entries. That rules out idListLowerD0 (42 entries) and
     * leaves only idListUpperB, idListP1, idListQ1, idListS1, idListL2 and idListO5.
     */
    public static final int resIdLowerQ6 = 0x00000037;
    public static final int resIdRLower = 0x00000006;
    public static final int resIdLowerR0 = 0x0000000d;
    public static final int resIdLowerR2 = 0x00000000;
    public static final int resIdLowerR3 = 0x00000000;
    public static final int resIdLowerR5 = 0x00000002;
    public static final int resIdLowerR6 = 0x00000038;
    public static final int resIdSLower = 0x00000007;
    public static final int resIdLowerS0 = 0x0000000e;
    public static final int resIdLowerS2 = 0x00000001;
    public static final int resIdLowerS3 = 0x00000001;
    public static final int resIdLowerS5 = 0x00000003;
    public static final int resIdLowerS6 = 0x00000039;
    public static final int resIdLowerT0 = 0x0000000f;
    public static final int resIdLowerT2 = 0x00000002;
    public static final int resIdLowerT3 = 0x00000002;
    public static final int resIdLowerT4 = 0x00000000;
    public static final int resIdLowerT5 = 0x00000004;
    public static final int resIdLowerT6 = 0x0000003a;
    public static final int resIdLowerU0 = 0x00000010;
    public static final int resIdLowerU2 = 0x00000003;
    public static final int resIdLowerU3 = 0x00000003;
    public static final int resIdLowerU4 = 0x00000001;
    public static final int resIdLowerU5 = 0x00000005;
    public static final int resIdLowerU6 = 0x0000003b;
    public static final int resIdV2Lower = 0x00000000;
    public static final int resIdLowerV0 = 0x00000011;
    public static final int resIdLowerV3 = 0x00000004;
    public static final int resIdLowerV4 = 0x00000002;
    public static final int resIdLowerV5 = 0x00000006;
    public static final int resIdLowerV6 = 0x0000003c;
    public static final int resIdWLower = 0x00000001;
    public static final int resIdLowerW0 = 0x00000012;
    public static final int resIdLowerW3 = 0x00000005;
    public static final int resIdLowerW4 = 0x00000003;
    public static final int resIdLowerW5 = 0x00000007;
    public static final int resIdLowerW6 = 0x0000003d;
    public static final int resIdLowerX0 = 0x00000013;
    public static final int resIdLowerX2 = 0x00000000;
    public static final int resIdLowerX3 = 0x00000006;
    public static final int resIdLowerX4 = 0x00000004;
    public static final int resIdLowerX5 = 0x00000008;
    /**
     * 0x3e is 62, the largest value among all the int constants here. It fits only arrays with 63
     * or more entries. idListO5 has exactly 63, so 62 is its last valid index.
     */
    public static final int resIdLowerX6 = 0x0000003e;
    public static final int resIdLowerY0 = 0x00000014;
    public static final int resIdLowerY3 = 0x0000000a;
    public static final int resIdLowerY4 = 0x00000005;
    public static final int resIdLowerY5 = 0x00000009;
    public static final int resIdLowerZ0 = 0x00000015;
    public static final int resIdLowerZ1 = 0x00000000;
    public static final int resIdLowerZ2 = 0x00000000;
    public static final int resIdLowerZ3 = 0x0000000b;
    public static final int resIdLowerZ4 = 0x00000006;
    public static final int resIdLowerZ5 = 0x0000000a;
    /**
     * This is the last position constant, and it holds 0. Any new constant added below is likewise
     * only a number: the compiler does not check it against any array's length.
     */
    public static final int resIdLowerZ6 = 0x00000000;

    /**
     * final fixes only which array the field refers to; the elements can still be written through
     * it. Such a write changes what every reader of the field sees afterwards, so callers must
     * treat the contents as read-only. The arrays are built once, in declaration order, when the
     * class is initialized. Every array in this class is in strictly ascending numeric order with
     * no repeated id, so entries starting 0x0101 always precede those starting 0x7f04. Keep that
     * order when editing. Here indices run 0 to 28.
     */
    public static final int[] idListA = {
        0x7f040047,
        0x7f04004e,
        0x7f04004f,
        0x7f0400e5,
        0x7f0400e6,
        0x7f0400e7,
        0x7f0400e8,
        0x7f0400e9,
        0x7f0400ea,
        0x7f040113,
        0x7f04012c,
        0x7f04012d,
        0x7f040158,
        0x7f0401b4,
        0x7f0401bb,
        0x7f0401c1,
        0x7f0401c2,
        0x7f0401c5,
        0x7f0401d5,
        0x7f0401e9,
        0x7f040262,
        0x7f0402aa,
        0x7f0402dc,
        0x7f0402ed,
        0x7f0402ee,
        0x7f04034f,
        0x7f040352,
        0x7f0403b4,
        0x7f0403be
    };

    /**
     * Has one entry, so only index 0 is valid. The same id is also the first entry of idListU1 and
     * idListN2.
     */
    public static final int[] idListB = {
        0x010100b3
    };

    /**
     * Its single id also sits at index 0 of idListLowerB0, and at other positions in idListP1,
     * idListQ1, idListS1 and idListUpperD6.
     */
    public static final int[] idListC = {
        0x0101013f
    };

    /**
     * Has length 0. Any index, even 0, throws ArrayIndexOutOfBoundsException, and a loop over it
     * runs zero times.
     */
    public static final int[] idListD = {
    };

    /**
     * Shares its first two ids with idListA at the same positions 0 and 1. After that the
     * positions diverge: 0x7f0401b4 is index 3 here but index 13 in idListA, so an index for one
     * array cannot be reused for the other.
     */
    public static final int[] idListE = {
        0x7f040047,
        0x7f04004e,
        0x7f0400bd,
        0x7f0401b4,
        0x7f040352,
        0x7f0403be
    };

    public static final int[] idListF = {
        0x7f040170,
        0x7f0401db
    };

    /**
     * Eight entries (indices 0 to 7). The single 0x0101 id comes first because of the ascending
     * order.
     */
    public static final int[] idListG = {
        0x010100f2,
        0x7f04007e,
        0x7f04007f,
        0x7f040257,
        0x7f040258,
        0x7f0402a3,
        0x7f040324,
        0x7f040326
    };

    /**
     * Holds exactly the same six ids in the same order as idListUpperR4, but the two are separate
     * array objects. == between them is false and Arrays.equals is true, and a write into one
     * leaves the other unchanged.
     */
    public static final int[] idListH = {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };

    /**
     * 0x01010199 is index 1 here, but index 0 in idListJ and idListUpperS4. The same id has a
     * different position in each array.
     */
    public static final int[] idListI = {
        0x010100d0,
        0x01010199
    };

    public static final int[] idListJ = {
        0x01010199,
        0x01010449,
        0x0101044a,
        0x0101044b
    };

    /**
     * Eight entries: three starting 0x0101, then five starting 0x7f04.
     */
    public static final int[] idListK = {
        0x010100d4,
        0x0101048f,
        0x01010540,
        0x7f040158,
        0x7f040171,
        0x7f04024d,
        0x7f04024e,
        0x7f040349
    };

    /**
     * Positions count entries, not id values. Index 2 holds 0x7f040346, which is four above the id
     * at index 0, because no ids between 0x7f040343 and 0x7f040346 are listed.
     */
    public static final int[] idListT = {
        0x7f040342,
        0x7f040343,
        0x7f040346,
        0x7f040347
    };

    public static final int[] idListU = {
        0x7f04024a,
        0x7f04024b
    };

    /**
     * One 0x0101 id followed by three 0x7f04 ids, giving indices 0 to 3. idListY has the same
     * layout with different ids.
     */
    public static final int[] idListX = {
        0x01010119,
        0x7f040339,
        0x7f0403b2,
        0x7f0403b3
    };

    public static final int[] idListY = {
        0x01010142,
        0x7f0403ae,
        0x7f0403af,
        0x7f0403b0
    };

    /**
     * Seven entries, all starting 0x0101.
     */
    public static final int[] idListZ = {
        0x01010034,
        0x0101016d,
        0x0101016e,
        0x0101016f,
        0x01010170,
        0x01010392,
        0x01010393
    };

    /**
     * 21 entries. 0x7f0401a0 sits at index 15 here and at index 12 in idListUpperY4, even though
     * both arrays end with the same four ids.
     */
    public static final int[] idListUpperA = {
        0x01010034,
        0x7f040041,
        0x7f040042,
        0x7f040043,
        0x7f040044,
        0x7f040045,
        0x7f040138,
        0x7f040139,
        0x7f04013a,
        0x7f04013b,
        0x7f04013d,
        0x7f04013e,
        0x7f04013f,
        0x7f040140,
        0x7f040188,
        0x7f0401a0,
        0x7f0401a9,
        0x7f040201,
        0x7f040250,
        0x7f040381,
        0x7f04039e
    };

    /**
     * The largest array here, with well over 100 entries. Every position constant in this class, 0
     * through 62, is in range for it. Only its first two ids start with 0x0101.
     */
    public static final int[] idListUpperB = {
        0x01010057,
        0x010100ae,
        0x7f040000,
        0x7f040001,
        0x7f040002,
        0x7f040003,
        0x7f040004,
        0x7f040005,
        0x7f040006,
        0x7f040007,
        0x7f040008,
        0x7f040009,
        0x7f04000a,
        0x7f04000b,
        0x7f04000c,
        0x7f04000e,
        0x7f04000f,
        0x7f040010,
        0x7f040011,
        0x7f040012,
        0x7f040013,
        0x7f040014,
        0x7f040015,
        0x7f040016,
        0x7f040017,
        0x7f040018,
        0x7f040019,
        0x7f04001a,
        0x7f04001b,
        0x7f04001c,
        0x7f04001d,
        0x7f04001e,
        0x7f04001f,
        0x7f040020,
        0x7f040024,
        0x7f04002b,
        0x7f04002c,
        0x7f04002d,
        0x7f04002e,
        0x7f040040,
        0x7f040066,
        0x7f040077,
        0x7f040078,
        0x7f040079,
        0x7f04007a,
        0x7f04007b,
        0x7f040081,
        0x7f040082,
        0x7f040090,
        0x7f040099,
        0x7f0400c5,
        0x7f0400c6,
        0x7f0400c7,
        0x7f0400c8,
        0x7f0400c9,
        0x7f0400ca,
        0x7f0400cb,
        0x7f0400d3,
        0x7f0400d4,
        0x7f0400db,
        0x7f0400f4,
        0x7f040123,
        0x7f040128,
        0x7f040129,
        0x7f040131,
        0x7f040133,
        0x7f040142,
        0x7f040143,
        0x7f040154,
        0x7f040155,
        0x7f040157,
        0x7f0401c1,
        0x7f0401d2,
        0x7f040253,
        0x7f040254,
        0x7f040255,
        0x7f040256,
        0x7f040259,
        0x7f04025a,
        0x7f04025b,
        0x7f04025c,
        0x7f04025d,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f0402c5,
        0x7f0402c6,
        0x7f0402c7,
        0x7f0402db,
        0x7f0402dd,
        0x7f0402f3,
        0x7f0402f5,
        0x7f0402f6,
        0x7f0402f7,
        0x7f040309,
        0x7f04030c,
        0x7f04030e,
        0x7f04030f,
        0x7f040336,
        0x7f040337,
        0x7f04035e,
        0x7f04038c,
        0x7f04038e,
        0x7f04038f,
        0x7f040390,
        0x7f040392,
        0x7f040393,
        0x7f040394,
        0x7f040395,
        0x7f040399,
        0x7f04039a,
        0x7f0403c1,
        0x7f0403c2,
        0x7f0403c3,
        0x7f0403c4,
        0x7f0403e2,
        0x7f0403ed,
        0x7f0403ee,
        0x7f0403ef,
        0x7f0403f0,
        0x7f0403f1,
        0x7f0403f2,
        0x7f0403f3,
        0x7f0403f4,
        0x7f0403f5,
        0x7f0403f6
    };

    /**
     * Seven entries (indices 0 to 6), all starting 0x7f04.
     */
    public static final int[] idListUpperC = {
        0x7f040048,
        0x7f040052,
        0x7f040054,
        0x7f0401c3,
        0x7f040283,
        0x7f0402b0,
        0x7f0403e1
    };

    /**
     * Nine entries: one 0x0101 id at index 0, then eight 0x7f04 ids.
     */
    public static final int[] idListUpperK = {
        0x01010139,
        0x7f0401b9,
        0x7f0401d6,
        0x7f04028f,
        0x7f040319,
        0x7f04031b,
        0x7f0403cb,
        0x7f0403ce,
        0x7f0403d0
    };

    /**
     * Eleven entries. Its last three ids, at indices 8 to 10, are the whole of idListF2, where
     * they sit at indices 0 to 2.
     */
    public static final int[] idListUpperL = {
        0x7f040050,
        0x7f040158,
        0x7f04017c,
        0x7f04017d,
        0x7f04017e,
        0x7f04017f,
        0x7f040180,
        0x7f0401bc,
        0x7f0402bf,
        0x7f0402c1,
        0x7f0402c2
    };

    /**
     * Twelve entries. It starts with the same two ids as idListUpperL. 0x7f0401f8 is index 9 here
     * and in idListF3, but index 19 in idListD4.
     */
    public static final int[] idListUpperM = {
        0x7f040050,
        0x7f040158,
        0x7f0401e1,
        0x7f0401e4,
        0x7f0401e6,
        0x7f0401e7,
        0x7f0401ea,
        0x7f0401f6,
        0x7f0401f7,
        0x7f0401f8,
        0x7f040200,
        0x7f04028c
    };

    /**
     * Thirteen entries. It ends with 0x7f040312 and 0x7f040315, the same pair that makes up
     * idListUpperG3.
     */
    public static final int[] idListUpperN = {
        0x01010440,
        0x7f040050,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f04005f,
        0x7f040060,
        0x7f040062,
        0x7f040063,
        0x7f040064,
        0x7f0401af,
        0x7f040312,
        0x7f040315
    };

    public static final int[] idListLowerA0 = {
        0x7f040034
    };

    /**
     * Thirteen entries. Its first id matches the only entry of idListC.
     */
    public static final int[] idListLowerB0 = {
        0x0101013f,
        0x01010140,
        0x7f040086,
        0x7f040087,
        0x7f040088,
        0x7f04008a,
        0x7f04008b,
        0x7f04008c,
        0x7f0400eb,
        0x7f0400ec,
        0x7f0400ee,
        0x7f0400ef,
        0x7f0400f1
    };

    /**
     * 42 entries. The seven ids starting 0x0101 fill indices 0 to 6, so the first 0x7f04 id,
     * 0x7f040093, is index 7. 0x01010098 and 0x7f040098 are distinct ids that differ only in the
     * prefix.
     */
    public static final int[] idListLowerD0 = {
        0x01010034,
        0x01010095,
        0x01010098,
        0x010100ab,
        0x0101011f,
        0x0101014f,
        0x010101e5,
        0x7f040093,
        0x7f040094,
        0x7f040097,
        0x7f040098,
        0x7f04009a,
        0x7f04009b,
        0x7f04009c,
        0x7f04009e,
        0x7f04009f,
        0x7f0400a0,
        0x7f0400a1,
        0x7f0400a2,
        0x7f0400a3,
        0x7f0400a4,
        0x7f0400a9,
        0x7f0400aa,
        0x7f0400ab,
        0x7f0400ad,
        0x7f0400b6,
        0x7f0400b7,
        0x7f0400b8,
        0x7f0400b9,
        0x7f0400ba,
        0x7f0400bb,
        0x7f0400bc,
        0x7f040166,
        0x7f0401ba,
        0x7f0401c6,
        0x7f0401cb,
        0x7f0402ff,
        0x7f040312,
        0x7f040315,
        0x7f040320,
        0x7f04039b,
        0x7f04039f
    };

    /**
     * Seven entries. 0x7f040310 and 0x7f040329 are indices 4 and 6 here, but indices 1 and 2 in
     * idListUpperS2.
     */
    public static final int[] idListT0 = {
        0x7f040092,
        0x7f0400a5,
        0x7f0400a6,
        0x7f0400a7,
        0x7f040310,
        0x7f040327,
        0x7f040329
    };

    public static final int[] idListB1 = {
        0x7f0401d7,
        0x7f0401d9,
        0x7f0401da
    };

    public static final int[] idListC1 = {
        0x7f0400b2,
        0x7f0400b5
    };

    /**
     * 0x7f04027b is index 1 here and the only entry of idListJ4.
     */
    public static final int[] idListF1 = {
        0x7f0400b3,
        0x7f04027b,
        0x7f040311
    };

    /**
     * Seventeen entries. Seven of them are the consecutive ids 0x7f040173 through 0x7f040179, at
     * indices 3 to 9.
     */
    public static final int[] idListJ1 = {
        0x7f0400c1,
        0x7f0400c2,
        0x7f0400f2,
        0x7f040173,
        0x7f040174,
        0x7f040175,
        0x7f040176,
        0x7f040177,
        0x7f040178,
        0x7f040179,
        0x7f040287,
        0x7f040304,
        0x7f040306,
        0x7f04034a,
        0x7f0403b4,
        0x7f0403b5,
        0x7f0403c0
    };

    public static final int[] idListK1 = {
        0x7f04020a,
        0x7f04020b
    };

    /**
     * Its first id, 0x010101a5, is also the first entry of idListD2.
     */
    public static final int[] idListN1 = {
        0x010101a5,
        0x0101031f,
        0x7f040035
    };

    /**
     * 0x7f040083 is index 2 here, but index 0 in idListUpperA3 and idListUpperD3.
     */
    public static final int[] idListO1 = {
        0x01010107,
        0x7f04007c,
        0x7f040083,
        0x7f040084
    };

    /**
     * Its 27 ids starting 0x0101 fill indices 0 to 26, so 0x7f040038 is index 27. In idListS1 the
     * same id is index 29, because that array adds 0x010101b5 and 0x010101b6 after 0x01010140. It
     * ends with 0x7f0403e4.
     */
    public static final int[] idListP1 = {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040038,
        0x7f040057,
        0x7f040058,
        0x7f040059,
        0x7f04008e,
        0x7f0400e0,
        0x7f0400e1,
        0x7f040137,
        0x7f04018c,
        0x7f04018d,
        0x7f04018e,
        0x7f04018f,
        0x7f040190,
        0x7f040191,
        0x7f040192,
        0x7f040193,
        0x7f040194,
        0x7f040195,
        0x7f040196,
        0x7f040197,
        0x7f040198,
        0x7f04019a,
        0x7f04019b,
        0x7f04019c,
        0x7f04019d,
        0x7f04019e,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f040229,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f040237,
        0x7f040238,
        0x7f04023c,
        0x7f04023d,
        0x7f04023e,
        0x7f04023f,
        0x7f040240,
        0x7f040241,
        0x7f04029d,
        0x7f04029e,
        0x7f0402cd,
        0x7f0402d5,
        0x7f0403d4,
        0x7f0403d6,
        0x7f0403e4
    };

    /**
     * Has only 14 ids starting 0x0101, so 0x7f040057 is index 14 here but index 28 in idListP1. It
     * also carries 0x7f0400dd, 0x7f040203 and 0x7f040248, which idListP1 does not contain.
     */
    public static final int[] idListQ1 = {
        0x010100c4,
        0x010100d5,
        0x010100d6,
        0x010100d7,
        0x010100d8,
        0x010100d9,
        0x010100dc,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010103b3,
        0x010103b4,
        0x01010440,
        0x7f040057,
        0x7f040058,
        0x7f040059,
        0x7f04008e,
        0x7f0400dd,
        0x7f0400e0,
        0x7f0400e1,
        0x7f04018c,
        0x7f04018d,
        0x7f04018e,
        0x7f04018f,
        0x7f040190,
        0x7f040191,
        0x7f040192,
        0x7f040193,
        0x7f040194,
        0x7f040195,
        0x7f040196,
        0x7f040197,
        0x7f040198,
        0x7f04019a,
        0x7f04019b,
        0x7f04019c,
        0x7f04019d,
        0x7f04019e,
        0x7f040203,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f040229,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f040237,
        0x7f040238,
        0x7f04023c,
        0x7f04023d,
        0x7f04023e,
        0x7f04023f,
        0x7f040240,
        0x7f040241,
        0x7f040248
    };

    public static final int[] idListR1 = {
        0x7f0400e3,
        0x7f0402d9
    };

    /**
     * Compared with idListP1, it adds 0x010101b5, 0x010101b6 and 0x7f040121 and ends at 0x7f0403d6
     * rather than 0x7f0403e4. Many shared ids therefore sit two or three positions later than in
     * idListP1.
     */
    public static final int[] idListS1 = {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010101b5,
        0x010101b6,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040038,
        0x7f040057,
        0x7f040058,
        0x7f040059,
        0x7f04008e,
        0x7f0400e0,
        0x7f0400e1,
        0x7f040121,
        0x7f040137,
        0x7f04018c,
        0x7f04018d,
        0x7f04018e,
        0x7f04018f,
        0x7f040190,
        0x7f040191,
        0x7f040192,
        0x7f040193,
        0x7f040194,
        0x7f040195,
        0x7f040196,
        0x7f040197,
        0x7f040198,
        0x7f04019a,
        0x7f04019b,
        0x7f04019c,
        0x7f04019d,
        0x7f04019e,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f040229,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f040237,
        0x7f040238,
        0x7f04023c,
        0x7f04023d,
        0x7f04023e,
        0x7f04023f,
        0x7f040240,
        0x7f040241,
        0x7f04029d,
        0x7f04029e,
        0x7f0402cd,
        0x7f0402d5,
        0x7f0403d4,
        0x7f0403d6
    };

    public static final int[] idListT1 = {
        0x7f0401fd,
        0x7f040348
    };

    /**
     * Seven entries. Its first id equals the single entry of idListB.
     */
    public static final int[] idListU1 = {
        0x010100b3,
        0x7f040207,
        0x7f040208,
        0x7f040209,
        0x7f040236,
        0x7f040242,
        0x7f040243
    };

    public static final int[] idListV1 = {
        0x7f04003f,
        0x7f04010d,
        0x7f04010e,
        0x7f04010f,
        0x7f040110,
        0x7f040111,
        0x7f040112,
        0x7f040114,
        0x7f040115
    };

    public static final int[] idListW1 = {
        0x7f04003d,
        0x7f04003e,
        0x7f040056,
        0x7f0400c4,
        0x7f04013c,
        0x7f0401ae,
        0x7f040335,
        0x7f0403a2
    };

    public static final int[] idListX1 = {
        0x7f0400c0,
        0x7f040158,
        0x7f04017a,
        0x7f0401ba,
        0x7f040320,
        0x7f040325
    };

    /**
     * Index 0 holds the same id as idListUpperR1's only entry. Index 1 adds the next id up.
     */
    public static final int[] idListY1 = {
        0x7f04005a,
        0x7f04005b
    };

    /**
     * Seventeen entries. Only index 0 starts with 0x0101.
     */
    public static final int[] idListUpperB1 = {
        0x0101000e,
        0x7f040050,
        0x7f040051,
        0x7f040065,
        0x7f040158,
        0x7f040166,
        0x7f040181,
        0x7f040182,
        0x7f0401ba,
        0x7f0401c4,
        0x7f040285,
        0x7f0402ec,
        0x7f0402ff,
        0x7f040312,
        0x7f040315,
        0x7f040320,
        0x7f0403dd
    };

    public static final int[] idListUpperR1 = {
        0x7f04005a
    };

    public static final int[] idListUpperT1 = {
        0x7f0401f2,
        0x7f040251
    };

    /**
     * Seven consecutive ids, so index i holds 0x7f0401a1 + i. For example, index 3 holds
     * 0x7f0401a4.
     */
    public static final int[] idListUpperW1 = {
        0x7f0401a1,
        0x7f0401a2,
        0x7f0401a3,
        0x7f0401a4,
        0x7f0401a5,
        0x7f0401a6,
        0x7f0401a7
    };

    /**
     * Ten entries. The five ids starting 0x0101 come first, so 0x7f04019f is index 5.
     */
    public static final int[] idListUpperX1 = {
        0x01010532,
        0x01010533,
        0x0101053f,
        0x0101056f,
        0x01010570,
        0x7f04019f,
        0x7f0401a8,
        0x7f0401a9,
        0x7f0401aa,
        0x7f0403db
    };

    public static final int[] idListUpperY1 = {
        0x01010109,
        0x01010200,
        0x7f0401ab
    };

    /**
     * Twelve entries, all starting 0x0101.
     */
    public static final int[] idListC2 = {
        0x0101019d,
        0x0101019e,
        0x010101a1,
        0x010101a2,
        0x010101a3,
        0x010101a4,
        0x01010201,
        0x0101020b,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513
    };

    public static final int[] idListD2 = {
        0x010101a5,
        0x01010514
    };

    public static final int[] idListE2 = {
        0x7f040037,
        0x7f040076,
        0x7f0400f3,
        0x7f04010a,
        0x7f0402bd,
        0x7f040300,
        0x7f040301,
        0x7f040302,
        0x7f0403e6
    };

    public static final int[] idListF2 = {
        0x7f0402bf,
        0x7f0402c1,
        0x7f0402c2
    };

    /**
     * Eighteen entries. 0x7f04010c is index 12 here, index 10 in idListH2 and idListJ2, and index
     * 0 in idListI2. Here it is pushed two slots later by 0x01010320 and 0x01010321, which those
     * other arrays lack.
     */
    public static final int[] idListG2 = {
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f04010c,
        0x7f0401ad,
        0x7f04029d,
        0x7f04029f,
        0x7f0403d4,
        0x7f0403d6
    };

    /**
     * Twenty entries. The first 16 match idListJ2 exactly. The last four here are 0x7f0403e8 to
     * 0x7f0403eb, while idListJ2 has 0x7f0403e7 to 0x7f0403ea, so an index of 16 selects different
     * ids in the two arrays.
     */
    public static final int[] idListH2 = {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f04010c,
        0x7f0401ad,
        0x7f04029d,
        0x7f04029f,
        0x7f0403d4,
        0x7f0403d6,
        0x7f0403e8,
        0x7f0403e9,
        0x7f0403ea,
        0x7f0403eb
    };

    /**
     * Twelve entries, all starting 0x7f04.
     */
    public static final int[] idListI2 = {
        0x7f04010c,
        0x7f040137,
        0x7f0401ad,
        0x7f0401fb,
        0x7f04029f,
        0x7f0402cd,
        0x7f0402cf,
        0x7f0402d0,
        0x7f0402d1,
        0x7f0402d2,
        0x7f04032a,
        0x7f0403d4
    };

    public static final int[] idListJ2 = {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f04010c,
        0x7f0401ad,
        0x7f04029d,
        0x7f04029f,
        0x7f0403d4,
        0x7f0403d6,
        0x7f0403e7,
        0x7f0403e8,
        0x7f0403e9,
        0x7f0403ea
    };

    /**
     * Ten entries. 0x7f0401ad is index 0 here, but index 13 in idListG2 and index 11 in idListH2
     * and idListJ2.
     */
    public static final int[] idListK2 = {
        0x7f0401ad,
        0x7f04029f,
        0x7f0402a0,
        0x7f0402a1,
        0x7f0402b2,
        0x7f0402b4,
        0x7f0402b5,
        0x7f0403d8,
        0x7f0403d9,
        0x7f0403da
    };

    /**
     * 68 entries. It has no 0x7f04022b, which idListP1, idListQ1 and idListS1 all contain, so its
     * ids from 0x7f04022c onward sit one slot earlier than a gap-free run would give.
     */
    public static final int[] idListL2 = {
        0x010100c4,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x010103b5,
        0x010103b6,
        0x7f040057,
        0x7f040058,
        0x7f040059,
        0x7f04008e,
        0x7f0400e0,
        0x7f0400e1,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f040229,
        0x7f04022a,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040233,
        0x7f040234,
        0x7f040235,
        0x7f040237,
        0x7f040238,
        0x7f04023c,
        0x7f04023d,
        0x7f04023e,
        0x7f04023f,
        0x7f040240,
        0x7f040241,
        0x7f040284,
        0x7f040289,
        0x7f04028e,
        0x7f040292
    };

    /**
     * Nine entries. 0x010100c4 is index 1 here, behind 0x010100af, while it is index 0 in
     * idListP1, idListQ1, idListS1 and idListL2.
     */
    public static final int[] idListM2 = {
        0x010100af,
        0x010100c4,
        0x01010126,
        0x01010127,
        0x01010128,
        0x7f04012d,
        0x7f040132,
        0x7f04028a,
        0x7f04031f
    };

    public static final int[] idListN2 = {
        0x010100b3,
        0x010100f4,
        0x010100f5,
        0x01010181
    };

    public static final int[] idListO2 = {
        0x7f0401d4,
        0x7f0401d8
    };

    public static final int[] idListP2 = {
        0x010102ac,
        0x010102ad
    };

    /**
     * Four consecutive ids, so index i holds 0x7f040049 + i.
     */
    public static final int[] idListQ2 = {
        0x7f040049,
        0x7f04004a,
        0x7f04004b,
        0x7f04004c
    };

    /**
     * Five consecutive ids, so index i holds 0x7f040264 + i. Index 4, the last, holds 0x7f040268.
     */
    public static final int[] idListV2 = {
        0x7f040264,
        0x7f040265,
        0x7f040266,
        0x7f040267,
        0x7f040268
    };

    /**
     * The single id here is also index 2 of idListR4.
     */
    public static final int[] idListW2 = {
        0x01010220
    };

    /**
     * 21 entries. Six ids start with 0x0101, so the first 0x7f04 id is at index 6.
     */
    public static final int[] idListY2 = {
        0x010100d4,
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x010101e5,
        0x7f040050,
        0x7f040051,
        0x7f0400fb,
        0x7f040158,
        0x7f0401c5,
        0x7f0401c7,
        0x7f0401c8,
        0x7f0401c9,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0402ff,
        0x7f040312,
        0x7f040315,
        0x7f04034b,
        0x7f04034c
    };

    public static final int[] idListUpperS2 = {
        0x7f040091,
        0x7f040310,
        0x7f040329
    };

    /**
     * Ten entries. One 0x0101 id at index 0 is followed by nine 0x7f04 ids.
     */
    public static final int[] idListUpperW2 = {
        0x0101020d,
        0x7f040116,
        0x7f040117,
        0x7f040118,
        0x7f040119,
        0x7f0402af,
        0x7f0402f4,
        0x7f0403fb,
        0x7f0403fc,
        0x7f0403fd
    };

    /**
     * Ten entries. 0x7f0401f8 is the last, at index 9.
     */
    public static final int[] idListF3 = {
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x7f0401e2,
        0x7f0401eb,
        0x7f0401ec,
        0x7f0401f3,
        0x7f0401f4,
        0x7f0401f8
    };

    /**
     * Twelve entries. It ends with the same pair, 0x7f04034b and 0x7f04034c, that also ends
     * idListY2 and idListUpperD4.
     */
    public static final int[] idListQ3 = {
        0x010101e5,
        0x7f040089,
        0x7f040093,
        0x7f040095,
        0x7f040096,
        0x7f040097,
        0x7f0402ff,
        0x7f040312,
        0x7f040315,
        0x7f040344,
        0x7f04034b,
        0x7f04034c
    };

    /**
     * Same two ids in the same order as idListUpperD3, but a separate array object. Writes to one
     * do not show up in the other.
     */
    public static final int[] idListUpperA3 = {
        0x7f040083,
        0x7f0403de
    };

    public static final int[] idListUpperD3 = {
        0x7f040083,
        0x7f0403de
    };

    /**
     * This pair also appears in idListUpperN, idListLowerD0, idListUpperB1, idListY2, idListQ3,
     * idListD4, idListUpperD4 and idListO5, each time at a different position.
     */
    public static final int[] idListUpperG3 = {
        0x7f040312,
        0x7f040315
    };

    /**
     * Shares its last two ids with idListUpperN3 at the same indices 1 and 2. Only index 0 differs
     * between the two.
     */
    public static final int[] idListUpperJ3 = {
        0x010104b6,
        0x0101057f,
        0x7f040250
    };

    public static final int[] idListUpperN3 = {
        0x01010034,
        0x0101057f,
        0x7f040250
    };

    public static final int[] idListUpperR3 = {
        0x7f0400b4,
        0x7f0401fc
    };

    public static final int[] idListUpperS3 = {
        0x7f0402a9
    };

    /**
     * Six entries, all starting 0x0101.
     */
    public static final int[] idListUpperU3 = {
        0x0101000e,
        0x010100d0,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e0
    };

    /**
     * 23 entries. Thirteen start with 0x0101, so the first 0x7f04 id, 0x7f04000d, is index 13.
     */
    public static final int[] idListUpperV3 = {
        0x01010002,
        0x0101000e,
        0x010100d0,
        0x01010106,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e1,
        0x010101e2,
        0x010101e3,
        0x010101e4,
        0x010101e5,
        0x0101026f,
        0x7f04000d,
        0x7f040021,
        0x7f040023,
        0x7f040036,
        0x7f0400e4,
        0x7f0401cc,
        0x7f0401cd,
        0x7f0402b1,
        0x7f04031a,
        0x7f0403c6
    };

    /**
     * Nine entries. Seven ids start with 0x0101, so the two 0x7f04 ids are at indices 7 and 8.
     */
    public static final int[] idListUpperW3 = {
        0x010100ae,
        0x0101012c,
        0x0101012d,
        0x0101012e,
        0x0101012f,
        0x01010130,
        0x01010131,
        0x7f0402eb,
        0x7f04034d
    };

    /**
     * Six consecutive ids, so index i holds 0x7f040294 + i.
     */
    public static final int[] idListUpperX3 = {
        0x7f040294,
        0x7f040295,
        0x7f040296,
        0x7f040297,
        0x7f040298,
        0x7f040299
    };

    public static final int[] idListUpperY3 = {
        0x7f040038,
        0x7f040137,
        0x7f04029c,
        0x7f04029e,
        0x7f0402cd,
        0x7f0403d4
    };

    public static final int[] idListUpperZ3 = {
        0x7f0402b3,
        0x7f0402b6
    };

    public static final int[] idListA4 = {
        0x7f04003b,
        0x7f04010b,
        0x7f040203,
        0x7f04029a,
        0x7f04029d,
        0x7f040321
    };

    /**
     * 0x7f040204 is index 1 here and index 5 in idListUpperF6.
     */
    public static final int[] idListB4 = {
        0x7f04011a,
        0x7f040204
    };

    /**
     * Three consecutive ids, 0x7f04037e to 0x7f040380, at indices 0 to 2.
     */
    public static final int[] idListC4 = {
        0x7f04037e,
        0x7f04037f,
        0x7f040380
    };

    /**
     * 23 entries. The three 0x0101 ids fill indices 0 to 2. The pair 0x7f040312 and 0x7f040315
     * sits at indices 21 and 22.
     */
    public static final int[] idListD4 = {
        0x010100d4,
        0x010100dd,
        0x0101011f,
        0x7f040158,
        0x7f0401b3,
        0x7f0401e1,
        0x7f0401e3,
        0x7f0401e5,
        0x7f0401e6,
        0x7f0401e7,
        0x7f0401e8,
        0x7f0401eb,
        0x7f0401ec,
        0x7f0401ed,
        0x7f0401ee,
        0x7f0401ef,
        0x7f0401f0,
        0x7f0401f1,
        0x7f0401f5,
        0x7f0401f8,
        0x7f04028c,
        0x7f040312,
        0x7f040315
    };

    public static final int[] idListE4 = {
        0x7f0400b1,
        0x7f04037d
    };

    /**
     * Twelve entries, all starting 0x7f04.
     */
    public static final int[] idListF4 = {
        0x7f040134,
        0x7f040135,
        0x7f040136,
        0x7f04024f,
        0x7f040280,
        0x7f040288,
        0x7f0402a2,
        0x7f0402ad,
        0x7f0402b7,
        0x7f0403c7,
        0x7f0403c8,
        0x7f0403c9
    };

    public static final int[] idListG4 = {
        0x01010176,
        0x010102c9,
        0x7f0402bc
    };

    public static final int[] idListH4 = {
        0x7f040341
    };

    public static final int[] idListI4 = {
        0x010100dc,
        0x0101031f,
        0x7f04022b,
        0x7f04029d,
        0x7f0403e4
    };

    public static final int[] idListJ4 = {
        0x7f04027b
    };

    public static final int[] idListL4 = {
        0x7f040290,
        0x7f0403e0
    };

    public static final int[] idListM4 = {
        0x7f0402be,
        0x7f0402c4
    };

    /**
     * Twelve entries. Three ids start with 0x0101, so 0x7f040183 is index 3.
     */
    public static final int[] idListN4 = {
        0x010100c4,
        0x010100eb,
        0x010100f1,
        0x7f040183,
        0x7f040184,
        0x7f040185,
        0x7f040186,
        0x7f040187,
        0x7f040205,
        0x7f0402fe,
        0x7f040334,
        0x7f04033a
    };

    public static final int[] idListO4 = {
        0x7f0401dd
    };

    public static final int[] idListP4 = {
        0x7f040061
    };

    /**
     * Seventeen entries. Four start with 0x0101, so the first 0x7f04 id, 0x7f0400b6, is index 4.
     */
    public static final int[] idListR4 = {
        0x010100da,
        0x0101011f,
        0x01010220,
        0x01010264,
        0x7f0400b6,
        0x7f0400dc,
        0x7f04011b,
        0x7f0401b0,
        0x7f0401cf,
        0x7f040202,
        0x7f0402f0,
        0x7f0402f1,
        0x7f040307,
        0x7f040308,
        0x7f04034e,
        0x7f040356,
        0x7f0403e5
    };

    /**
     * Ten entries without 0x7f0400fb, so index 4 holds 0x7f0400fa and index 5 jumps to 0x7f0400fc.
     */
    public static final int[] idListS4 = {
        0x7f0400f6,
        0x7f0400f7,
        0x7f0400f8,
        0x7f0400f9,
        0x7f0400fa,
        0x7f0400fc,
        0x7f0400fd,
        0x7f0400fe,
        0x7f0400ff,
        0x7f040100
    };

    public static final int[] idListUpperD4 = {
        0x7f0400eb,
        0x7f0400ec,
        0x7f0400ed,
        0x7f0400ee,
        0x7f0400ef,
        0x7f0400f0,
        0x7f0400f1,
        0x7f040312,
        0x7f040315,
        0x7f04034b,
        0x7f04034c
    };

    /**
     * 22 entries. Five start with 0x0101, so 0x7f0401b1 is index 5.
     */
    public static final int[] idListUpperE4 = {
        0x0101000e,
        0x01010024,
        0x01010146,
        0x010102de,
        0x010102df,
        0x7f0401b1,
        0x7f0401b2,
        0x7f0401fe,
        0x7f0401ff,
        0x7f0403a3,
        0x7f0403a4,
        0x7f0403a5,
        0x7f0403a6,
        0x7f0403a7,
        0x7f0403ab,
        0x7f0403ac,
        0x7f0403ad,
        0x7f0403b1,
        0x7f0403cb,
        0x7f0403cc,
        0x7f0403cd,
        0x7f0403cf
    };

    public static final int[] idListUpperF4 = {
        0x7f040331,
        0x7f040332,
        0x7f040333
    };

    public static final int[] idListUpperG4 = {
        0x0101011f,
        0x7f040022,
        0x7f040039,
        0x7f04004d,
        0x7f040050,
        0x7f040051,
        0x7f040158,
        0x7f040281
    };

    public static final int[] idListUpperP4 = {
        0x010100b2,
        0x01010176,
        0x0101017b,
        0x01010262,
        0x7f0402dc
    };

    /**
     * 0x7f0400e2 is index 1 here and index 0 in idListUpperG6.
     */
    public static final int[] idListUpperQ4 = {
        0x010100d0,
        0x7f0400e2
    };

    /**
     * Its contents equal idListH element for element. Keep the two in step by hand if both must
     * change, since they are separate arrays.
     */
    public static final int[] idListUpperR4 = {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };

    public static final int[] idListUpperS4 = {
        0x01010199
    };

    public static final int[] idListUpperT4 = {
        0x7f04011c
    };

    public static final int[] idListUpperU4 = {
        0x01010124,
        0x01010125,
        0x01010142,
        0x7f040323,
        0x7f040338,
        0x7f04035a,
        0x7f04035b,
        0x7f04035f,
        0x7f0403a8,
        0x7f0403a9,
        0x7f0403aa,
        0x7f0403ca,
        0x7f0403d1,
        0x7f0403d2
    };

    /**
     * Its only id is also the second entry of idListUpperA3 and idListUpperD3, where it sits at
     * index 1 rather than 0.
     */
    public static final int[] idListUpperV4 = {
        0x7f0403de
    };

    public static final int[] idListUpperW4 = {
        0x01010002,
        0x010100f2,
        0x0101014f
    };

    /**
     * 26 entries. Index i holds 0x7f040362 + i for i up to 22. There is no 0x7f040379, so from
     * index 23 the ids are one higher: index 23 holds 0x7f04037a.
     */
    public static final int[] idListUpperX4 = {
        0x7f040362,
        0x7f040363,
        0x7f040364,
        0x7f040365,
        0x7f040366,
        0x7f040367,
        0x7f040368,
        0x7f040369,
        0x7f04036a,
        0x7f04036b,
        0x7f04036c,
        0x7f04036d,
        0x7f04036e,
        0x7f04036f,
        0x7f040370,
        0x7f040371,
        0x7f040372,
        0x7f040373,
        0x7f040374,
        0x7f040375,
        0x7f040376,
        0x7f040377,
        0x7f040378,
        0x7f04037a,
        0x7f04037b,
        0x7f04037c
    };

    /**
     * Sixteen entries. Its last four ids also appear in idListUpperA, where they sit at indices
     * 15, 16, 19 and 20 rather than 12 to 15.
     */
    public static final int[] idListUpperY4 = {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009a,
        0x0101009b,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103ac,
        0x01010585,
        0x7f0401a0,
        0x7f0401a9,
        0x7f040381,
        0x7f04039e
    };

    public static final int[] idListM5 = {
        0x7f04039c
    };

    /**
     * Exactly 63 entries (indices 0 to 62), so 0x3e, the largest position constant here, lands on
     * its last entry, 0x7f040355. A larger position would throw.
     */
    public static final int[] idListO5 = {
        0x0101000e,
        0x0101009a,
        0x01010150,
        0x7f04006b,
        0x7f04006c,
        0x7f04006d,
        0x7f04006e,
        0x7f04006f,
        0x7f040070,
        0x7f040071,
        0x7f040072,
        0x7f040073,
        0x7f040074,
        0x7f040075,
        0x7f040101,
        0x7f040102,
        0x7f040103,
        0x7f040104,
        0x7f040105,
        0x7f040106,
        0x7f04015e,
        0x7f04015f,
        0x7f040160,
        0x7f040161,
        0x7f040162,
        0x7f040163,
        0x7f040169,
        0x7f04016a,
        0x7f04016b,
        0x7f04016c,
        0x7f04016d,
        0x7f04016e,
        0x7f04016f,
        0x7f040172,
        0x7f0401b5,
        0x7f0401b6,
        0x7f0401b7,
        0x7f0401b8,
        0x7f0401bd,
        0x7f0401be,
        0x7f0401bf,
        0x7f0401c0,
        0x7f0402c8,
        0x7f0402c9,
        0x7f0402ca,
        0x7f0402cb,
        0x7f0402cc,
        0x7f0402d6,
        0x7f0402d7,
        0x7f0402d8,
        0x7f0402e8,
        0x7f0402e9,
        0x7f0402ea,
        0x7f040312,
        0x7f040315,
        0x7f04033c,
        0x7f04033d,
        0x7f04033e,
        0x7f04033f,
        0x7f040340,
        0x7f040353,
        0x7f040354,
        0x7f040355
    };

    public static final int[] idListY6 = {
        0x01010034,
        0x7f040164,
        0x7f040165
    };

    /**
     * Thirty entries. Its ids 0x7f0403b6 to 0x7f0403bd are consecutive at indices 22 to 29.
     */
    public static final int[] idListUpperC6 = {
        0x010100af,
        0x01010140,
        0x7f04007d,
        0x7f0400be,
        0x7f0400bf,
        0x7f0400e5,
        0x7f0400e6,
        0x7f0400e7,
        0x7f0400e8,
        0x7f0400e9,
        0x7f0400ea,
        0x7f040262,
        0x7f040263,
        0x7f040282,
        0x7f04028c,
        0x7f0402a7,
        0x7f0402a8,
        0x7f0402dc,
        0x7f04034f,
        0x7f040350,
        0x7f040351,
        0x7f0403b4,
        0x7f0403b6,
        0x7f0403b7,
        0x7f0403b8,
        0x7f0403b9,
        0x7f0403ba,
        0x7f0403bb,
        0x7f0403bc,
        0x7f0403bd
    };

    /**
     * Seven entries. Six ids start with 0x0101, so its one 0x7f04 id is at index 6.
     */
    public static final int[] idListUpperD6 = {
        0x01010034,
        0x010100d5,
        0x010100f6,
        0x0101013f,
        0x01010140,
        0x0101014f,
        0x7f040050
    };

    /**
     * Its eleven ids appear in the same order at indices 1 to 11 of idListG2. An index k here
     * matches index k + 1 there.
     */
    public static final int[] idListUpperE6 = {
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440
    };

    public static final int[] idListUpperF6 = {
        0x010100d0,
        0x7f040046,
        0x7f0400de,
        0x7f0400df,
        0x7f040145,
        0x7f040204,
        0x7f04029b,
        0x7f0402cd,
        0x7f04033b,
        0x7f0403d3,
        0x7f0403d5
    };

    public static final int[] idListUpperG6 = {
        0x7f0400e2,
        0x7f0402fa,
        0x7f0402fb,
        0x7f0402fc,
        0x7f0402fd
    };

    public static final int[] idListUpperH6 = {
        0x01010000,
        0x010100da,
        0x7f0402c0,
        0x7f0402c3,
        0x7f0403a0
    };

    /**
     * 0x7f040050 and 0x7f040051 are indices 1 and 2 here, but indices 4 and 5 in idListUpperG4.
     */
    public static final int[] idListUpperI6 = {
        0x010100d4,
        0x7f040050,
        0x7f040051
    };

    /**
     * Its single id is index 0 of idListP1, idListQ1, idListS1, idListL2 and idListN4, and index 1
     * of idListM2.
     */
    public static final int[] idListUpperJ6 = {
        0x010100c4
    };

    /**
     * Three ids, all starting 0x0101, at indices 0 to 2.
     */
    public static final int[] idListUpperK6 = {
        0x010100d0,
        0x010100f2,
        0x010100f3
    };
}
