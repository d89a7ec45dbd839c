/*
 * Supplies 119 named integer identifiers as public static final ints, all filled in by the static
 * initializer when the class is first used. Each field is a blank final set in that block, so each
 * must get exactly one assignment there or the class does not compile. None of them counts as a
 * compile-time constant, so code elsewhere reads the value at run time instead of copying it in.
 * Unlike the id table, the values here form a single unbroken block of integers.
 */
package app.res;

/**
 * Final, so it cannot be subclassed; it keeps the implicit public no-argument constructor because
 * it declares none.
 */
public final class LayoutIds {
    /**
     * Each uppercase letter has a plain form and a 0 form, 52 fields in all; there is no uppercase
     * 1 form.
     */
    public static final int layoutUpperA;
    public static final int layoutUpperA0;
    public static final int layoutUpperB;
    public static final int layoutUpperB0;
    public static final int layoutUpperC;
    public static final int layoutUpperC0;
    public static final int layoutUpperD;
    public static final int layoutUpperD0;
    public static final int layoutUpperE;
    public static final int layoutUpperE0;
    public static final int layoutUpperF;
    public static final int layoutUpperF0;
    public static final int layoutUpperG;
    public static final int layoutUpperG0;
    public static final int layoutUpperH;
    public static final int layoutUpperH0;
    public static final int layoutUpperI;
    public static final int layoutUpperI0;
    public static final int layoutUpperJ;
    public static final int layoutUpperJ0;
    public static final int layoutUpperK;
    public static final int layoutUpperK0;
    public static final int layoutUpperL;
    public static final int layoutUpperL0;
    public static final int layoutUpperM;
    public static final int layoutUpperM0;
    public static final int layoutUpperN;
    public static final int layoutUpperN0;
    public static final int layoutUpperO;
    public static final int layoutUpperO0;
    public static final int layoutUpperP;
    public static final int layoutUpperP0;
    public static final int layoutUpperQ;
    public static final int layoutUpperQ0;
    public static final int layoutUpperR;
    public static final int layoutUpperR0;
    public static final int layoutUpperS;
    public static final int layoutUpperS0;
    public static final int layoutUpperT;
    public static final int layoutUpperT0;
    public static final int layoutUpperU;
    public static final int layoutUpperU0;
    public static final int layoutUpperV;
    public static final int layoutUpperV0;
    public static final int layoutUpperW;
    public static final int layoutUpperW0;
    public static final int layoutUpperX;
    public static final int layoutUpperX0;
    public static final int layoutUpperY;
    public static final int layoutUpperY0;
    public static final int layoutUpperZ;
    public static final int layoutUpperZ0;
    /**
     * Lowercase a through o have three forms and p through z have two, making 67 lowercase fields
     * and 119 in the class.
     */
    public static final int layoutLowerA;
    public static final int layoutLowerA0;
    public static final int layoutLowerA1;
    public static final int layoutLowerB;
    public static final int layoutLowerB0;
    public static final int layoutLowerB1;
    public static final int layoutLowerC;
    public static final int layoutLowerC0;
    public static final int layoutLowerC1;
    public static final int layoutLowerD;
    public static final int layoutLowerD0;
    public static final int layoutLowerD1;
    public static final int layoutLowerE;
    public static final int layoutLowerE0;
    public static final int layoutLowerE1;
    public static final int layoutLowerF;
    public static final int layoutLowerF0;
    public static final int layoutLowerF1;
    public static final int layoutLowerG;
    public static final int layoutLowerG0;
    public static final int layoutLowerG1;
    public static final int layoutLowerH;
    public static final int layoutLowerH0;
    public static final int layoutLowerH1;
    public static final int layoutLowerI;
    public static final int layoutLowerI0;
    public static final int layoutLowerI1;
    public static final int layoutLowerJ;
    public static final int layoutLowerJ0;
    public static final int layoutLowerJ1;
    public static final int layoutLowerK;
    public static final int layoutLowerK0;
    public static final int layoutLowerK1;
    public static final int layoutLowerL;
    public static final int layoutLowerL0;
    public static final int layoutLowerL1;
    public static final int layoutLowerM;
    public static final int layoutLowerM0;
    public static final int layoutLowerM1;
    public static final int layoutLowerN;
    public static final int layoutLowerN0;
    public static final int layoutLowerN1;
    public static final int layoutLowerO;
    public static final int layoutLowerO0;
    public static final int layoutLowerO1;
    /**
     * p is the first lowercase letter without a 1 form; the lowercase 1 run ends at layoutLowerO1.
     */
    public static final int layoutLowerP;
    public static final int layoutLowerP0;
    public static final int layoutLowerQ;
    public static final int layoutLowerQ0;
    public static final int layoutLowerR;
    public static final int layoutLowerR0;
    public static final int layoutLowerS;
    public static final int layoutLowerS0;
    public static final int layoutLowerT;
    public static final int layoutLowerT0;
    public static final int layoutLowerU;
    public static final int layoutLowerU0;
    public static final int layoutLowerV;
    public static final int layoutLowerV0;
    public static final int layoutLowerW;
    public static final int layoutLowerW0;
    public static final int layoutLowerX;
    public static final int layoutLowerX0;
    public static final int layoutLowerY;
    public static final int layoutLowerY0;
    public static final int layoutLowerZ;
    public static final int layoutLowerZ0;

    static {
        // The 119 values fill 2131231075 to 2131231193 with no gaps and no repeats, since
        // 2131231193 minus 2131231075 plus one is 119. Plain uppercase runs one per letter from
        // 2131231101 for A to 2131231126 for Z.
        layoutUpperA = 2131231101;
        // Uppercase 0 values run from 2131231153 to 2131231178, directly after the lowercase 0
        // run, which ends with z0 at 2131231152.
        layoutUpperA0 = 2131231153;
        layoutUpperB = 2131231102;
        layoutUpperB0 = 2131231154;
        layoutUpperC = 2131231103;
        layoutUpperC0 = 2131231155;
        layoutUpperD = 2131231104;
        layoutUpperD0 = 2131231156;
        layoutUpperE = 2131231105;
        layoutUpperE0 = 2131231157;
        layoutUpperF = 2131231106;
        layoutUpperF0 = 2131231158;
        layoutUpperG = 2131231107;
        layoutUpperG0 = 2131231159;
        layoutUpperH = 2131231108;
        layoutUpperH0 = 2131231160;
        layoutUpperI = 2131231109;
        layoutUpperI0 = 2131231161;
        layoutUpperJ = 2131231110;
        layoutUpperJ0 = 2131231162;
        layoutUpperK = 2131231111;
        layoutUpperK0 = 2131231163;
        layoutUpperL = 2131231112;
        layoutUpperL0 = 2131231164;
        layoutUpperM = 2131231113;
        layoutUpperM0 = 2131231165;
        layoutUpperN = 2131231114;
        layoutUpperN0 = 2131231166;
        layoutUpperO = 2131231115;
        layoutUpperO0 = 2131231167;
        layoutUpperP = 2131231116;
        layoutUpperP0 = 2131231168;
        layoutUpperQ = 2131231117;
        layoutUpperQ0 = 2131231169;
        layoutUpperR = 2131231118;
        layoutUpperR0 = 2131231170;
        layoutUpperS = 2131231119;
        layoutUpperS0 = 2131231171;
        layoutUpperT = 2131231120;
        layoutUpperT0 = 2131231172;
        layoutUpperU = 2131231121;
        layoutUpperU0 = 2131231173;
        layoutUpperV = 2131231122;
        layoutUpperV0 = 2131231174;
        layoutUpperW = 2131231123;
        layoutUpperW0 = 2131231175;
        layoutUpperX = 2131231124;
        layoutUpperX0 = 2131231176;
        layoutUpperY = 2131231125;
        layoutUpperY0 = 2131231177;
        layoutUpperZ = 2131231126;
        layoutUpperZ0 = 2131231178;
        // Lowercase plain is the lowest run, 2131231075 for a to 2131231100 for z, so it ends one
        // below layoutUpperA. In value order the runs go lowercase plain, uppercase plain,
        // lowercase 0, uppercase 0, lowercase 1.
        layoutLowerA = 2131231075;
        // Lowercase 0 runs from 2131231127 to 2131231152, starting one past layoutUpperZ at
        // 2131231126.
        layoutLowerA0 = 2131231127;
        // Lowercase 1 starts at 2131231179, one past layoutUpperZ0, and reaches 2131231193 at o1,
        // the highest value in the class.
        layoutLowerA1 = 2131231179;
        layoutLowerB = 2131231076;
        layoutLowerB0 = 2131231128;
        layoutLowerB1 = 2131231180;
        layoutLowerC = 2131231077;
        layoutLowerC0 = 2131231129;
        layoutLowerC1 = 2131231181;
        layoutLowerD = 2131231078;
        layoutLowerD0 = 2131231130;
        layoutLowerD1 = 2131231182;
        layoutLowerE = 2131231079;
        layoutLowerE0 = 2131231131;
        layoutLowerE1 = 2131231183;
        layoutLowerF = 2131231080;
        layoutLowerF0 = 2131231132;
        layoutLowerF1 = 2131231184;
        layoutLowerG = 2131231081;
        layoutLowerG0 = 2131231133;
        layoutLowerG1 = 2131231185;
        layoutLowerH = 2131231082;
        layoutLowerH0 = 2131231134;
        layoutLowerH1 = 2131231186;
        layoutLowerI = 2131231083;
        layoutLowerI0 = 2131231135;
        layoutLowerI1 = 2131231187;
        layoutLowerJ = 2131231084;
        layoutLowerJ0 = 2131231136;
        layoutLowerJ1 = 2131231188;
        layoutLowerK = 2131231085;
        layoutLowerK0 = 2131231137;
        layoutLowerK1 = 2131231189;
        layoutLowerL = 2131231086;
        layoutLowerL0 = 2131231138;
        layoutLowerL1 = 2131231190;
        // Inside each run a value is the run's first value plus the letter's position. For m,
        // twelve places after a, the plain value is 2131231075 plus 12, which is 2131231087; the 0
        // value is 2131231127 plus 12, 2131231139; and the 1 value is 2131231179 plus 12,
        // 2131231191.
        layoutLowerM = 2131231087;
        layoutLowerM0 = 2131231139;
        layoutLowerM1 = 2131231191;
        layoutLowerN = 2131231088;
        layoutLowerN0 = 2131231140;
        layoutLowerN1 = 2131231192;
        layoutLowerO = 2131231089;
        layoutLowerO0 = 2131231141;
        layoutLowerO1 = 2131231193;
        // From p on the assignments come only in pairs, matching the fields that have no 1 form.
        // Adding such a field needs both a declaration above and a single assignment in this
        // block.
        layoutLowerP = 2131231090;
        layoutLowerP0 = 2131231142;
        layoutLowerQ = 2131231091;
        layoutLowerQ0 = 2131231143;
        layoutLowerR = 2131231092;
        layoutLowerR0 = 2131231144;
        layoutLowerS = 2131231093;
        layoutLowerS0 = 2131231145;
        layoutLowerT = 2131231094;
        layoutLowerT0 = 2131231146;
        layoutLowerU = 2131231095;
        layoutLowerU0 = 2131231147;
        layoutLowerV = 2131231096;
        layoutLowerV0 = 2131231148;
        layoutLowerW = 2131231097;
        layoutLowerW0 = 2131231149;
        layoutLowerX = 2131231098;
        layoutLowerX0 = 2131231150;
        layoutLowerY = 2131231099;
        layoutLowerY0 = 2131231151;
        layoutLowerZ = 2131231100;
        // z0 closes the lowercase 0 run at 2131231152. Any read of a field from another class
        // first completes this block, so outside code sees the assigned values.
        layoutLowerZ0 = 2131231152;
    }
}
