/*
 * Supplies 148 named integer identifiers, one public static final int per name, which other code
 * reads directly. Each name combines a case, a letter and an optional 0 or 1 suffix. The values
 * are assigned in a static initializer, not in the declarations, so the fields are not
 * compile-time constants. Readers fetch them at run time, the first read runs class
 * initialization, and the fields cannot be used as switch case labels or annotation values. The
 * numbers sit in consecutive runs with some gaps, and their order does not follow the declaration
 * order.
 */
package app.res;

/**
 * Final, so it cannot be subclassed. No constructor is declared, so it keeps the implicit public
 * no-argument one, though nothing in it depends on an instance.
 */
public final class IdIds {
    /**
     * Uppercase A through R each have three forms (plain, 0 and 1), while S through Z stop at the
     * 0 form, giving 70 uppercase fields ahead of 78 lowercase ones.
     */
    public static final int idUpperA;
    public static final int idUpperA0;
    public static final int idUpperA1;
    public static final int idUpperB;
    public static final int idUpperB0;
    public static final int idUpperB1;
    public static final int idUpperC;
    public static final int idUpperC0;
    public static final int idUpperC1;
    public static final int idUpperD;
    public static final int idUpperD0;
    public static final int idUpperD1;
    public static final int idUpperE;
    public static final int idUpperE0;
    public static final int idUpperE1;
    public static final int idUpperF;
    public static final int idUpperF0;
    public static final int idUpperF1;
    public static final int idUpperG;
    public static final int idUpperG0;
    public static final int idUpperG1;
    public static final int idUpperH;
    public static final int idUpperH0;
    public static final int idUpperH1;
    public static final int idUpperI;
    public static final int idUpperI0;
    public static final int idUpperI1;
    public static final int idUpperJ;
    public static final int idUpperJ0;
    public static final int idUpperJ1;
    public static final int idUpperK;
    public static final int idUpperK0;
    public static final int idUpperK1;
    public static final int idUpperL;
    public static final int idUpperL0;
    public static final int idUpperL1;
    public static final int idUpperM;
    public static final int idUpperM0;
    public static final int idUpperM1;
    public static final int idUpperN;
    public static final int idUpperN0;
    public static final int idUpperN1;
    public static final int idUpperO;
    public static final int idUpperO0;
    public static final int idUpperO1;
    public static final int idUpperP;
    public static final int idUpperP0;
    public static final int idUpperP1;
    public static final int idUpperQ;
    public static final int idUpperQ0;
    public static final int idUpperQ1;
    public static final int idUpperR;
    public static final int idUpperR0;
    public static final int idUpperR1;
    /**
     * S is the first uppercase letter with no 1-suffixed partner; the uppercase 1 run ends at
     * idUpperR1.
     */
    public static final int idUpperS;
    public static final int idUpperS0;
    public static final int idUpperT;
    public static final int idUpperT0;
    public static final int idUpperU;
    public static final int idUpperU0;
    public static final int idUpperV;
    public static final int idUpperV0;
    public static final int idUpperW;
    public static final int idUpperW0;
    public static final int idUpperX;
    public static final int idUpperX0;
    public static final int idUpperY;
    public static final int idUpperY0;
    public static final int idUpperZ;
    public static final int idUpperZ0;
    /**
     * Each lowercase letter, a through z, has all three forms.
     */
    public static final int idLowerA;
    public static final int idLowerA0;
    public static final int idLowerA1;
    public static final int idLowerB;
    public static final int idLowerB0;
    public static final int idLowerB1;
    public static final int idLowerC;
    public static final int idLowerC0;
    public static final int idLowerC1;
    public static final int idLowerD;
    public static final int idLowerD0;
    public static final int idLowerD1;
    public static final int idLowerE;
    public static final int idLowerE0;
    public static final int idLowerE1;
    public static final int idLowerF;
    public static final int idLowerF0;
    public static final int idLowerF1;
    public static final int idLowerG;
    public static final int idLowerG0;
    public static final int idLowerG1;
    public static final int idLowerH;
    public static final int idLowerH0;
    public static final int idLowerH1;
    public static final int idLowerI;
    public static final int idLowerI0;
    public static final int idLowerI1;
    public static final int idLowerJ;
    public static final int idLowerJ0;
    public static final int idLowerJ1;
    public static final int idLowerK;
    public static final int idLowerK0;
    public static final int idLowerK1;
    public static final int idLowerL;
    public static final int idLowerL0;
    public static final int idLowerL1;
    public static final int idLowerM;
    public static final int idLowerM0;
    public static final int idLowerM1;
    public static final int idLowerN;
    public static final int idLowerN0;
    public static final int idLowerN1;
    public static final int idLowerO;
    public static final int idLowerO0;
    public static final int idLowerO1;
    public static final int idLowerP;
    public static final int idLowerP0;
    public static final int idLowerP1;
    public static final int idLowerQ;
    public static final int idLowerQ0;
    public static final int idLowerQ1;
    public static final int idLowerR;
    public static final int idLowerR0;
    public static final int idLowerR1;
    public static final int idLowerS;
    public static final int idLowerS0;
    public static final int idLowerS1;
    public static final int idLowerT;
    public static final int idLowerT0;
    public static final int idLowerT1;
    public static final int idLowerU;
    public static final int idLowerU0;
    public static final int idLowerU1;
    public static final int idLowerV;
    public static final int idLowerV0;
    public static final int idLowerV1;
    public static final int idLowerW;
    public static final int idLowerW0;
    public static final int idLowerW1;
    public static final int idLowerX;
    public static final int idLowerX0;
    public static final int idLowerX1;
    public static final int idLowerY;
    public static final int idLowerY0;
    public static final int idLowerY1;
    public static final int idLowerZ;
    public static final int idLowerZ0;
    public static final int idLowerZ1;

    static {
        // The plain uppercase values rise but are not contiguous. A through N take 2131297177 to
        // 2131297190, O jumps to 2131297193, P to 2131297196, and Q through U continue by one to
        // 2131297201.
        idUpperA = 2131297177;
        idUpperA0 = 2131297247;
        idUpperA1 = 2131297322;
        idUpperB = 2131297178;
        idUpperB0 = 2131297248;
        idUpperB1 = 2131297323;
        idUpperC = 2131297179;
        idUpperC0 = 2131297249;
        idUpperC1 = 2131297324;
        idUpperD = 2131297180;
        idUpperD0 = 2131297250;
        idUpperD1 = 2131297325;
        idUpperE = 2131297181;
        idUpperE0 = 2131297251;
        idUpperE1 = 2131297326;
        idUpperF = 2131297182;
        idUpperF0 = 2131297252;
        idUpperF1 = 2131297327;
        idUpperG = 2131297183;
        idUpperG0 = 2131297253;
        idUpperG1 = 2131297328;
        idUpperH = 2131297184;
        idUpperH0 = 2131297254;
        // H1 skips two numbers: G1 is 2131297328 and H1 is 2131297331, after which I1 through R1
        // are consecutive up to 2131297341.
        idUpperH1 = 2131297331;
        idUpperI = 2131297185;
        idUpperI0 = 2131297255;
        idUpperI1 = 2131297332;
        idUpperJ = 2131297186;
        idUpperJ0 = 2131297256;
        idUpperJ1 = 2131297333;
        idUpperK = 2131297187;
        idUpperK0 = 2131297257;
        idUpperK1 = 2131297334;
        idUpperL = 2131297188;
        idUpperL0 = 2131297258;
        idUpperL1 = 2131297335;
        idUpperM = 2131297189;
        idUpperM0 = 2131297259;
        idUpperM1 = 2131297336;
        idUpperN = 2131297190;
        // N0 is 2131297263, four past M0 at 2131297259, so the uppercase 0 run has a gap here; it
        // then rises by one per letter through T0 at 2131297269.
        idUpperN0 = 2131297263;
        idUpperN1 = 2131297337;
        idUpperO = 2131297193;
        idUpperO0 = 2131297264;
        idUpperO1 = 2131297338;
        idUpperP = 2131297196;
        idUpperP0 = 2131297265;
        idUpperP1 = 2131297339;
        idUpperQ = 2131297197;
        idUpperQ0 = 2131297266;
        idUpperQ1 = 2131297340;
        idUpperR = 2131297198;
        idUpperR0 = 2131297267;
        idUpperR1 = 2131297341;
        idUpperS = 2131297199;
        idUpperS0 = 2131297268;
        idUpperT = 2131297200;
        idUpperT0 = 2131297269;
        idUpperU = 2131297201;
        // U0 jumps from T0 at 2131297269 to 2131297284, then V0 through Z0 step by one to
        // 2131297289.
        idUpperU0 = 2131297284;
        // V is 2131297215, fourteen past U at 2131297201. W and X follow by one, Y is 2131297218,
        // and Z skips 2131297219 to land on 2131297220.
        idUpperV = 2131297215;
        idUpperV0 = 2131297285;
        idUpperW = 2131297216;
        idUpperW0 = 2131297286;
        idUpperX = 2131297217;
        idUpperX0 = 2131297287;
        idUpperY = 2131297218;
        idUpperY0 = 2131297288;
        idUpperZ = 2131297220;
        idUpperZ0 = 2131297289;
        // The plain lowercase values start well below the uppercase ones: a is 2131296868, b and c
        // are 2131296902 and 2131296903, and d jumps to 2131297153. From e at 2131297155 to z at
        // 2131297176 they rise by one per letter, so z sits directly below idUpperA at 2131297177.
        idLowerA = 2131296868;
        // The lowercase 0 values form one unbroken run from 2131297221 to 2131297246. It starts
        // right after idUpperZ at 2131297220 and ends right before idUpperA0 at 2131297247. Sorted
        // by value, the groups go lowercase plain, uppercase plain, lowercase 0, uppercase 0,
        // lowercase 1, uppercase 1.
        idLowerA0 = 2131297221;
        // Lowercase 1 values start at 2131297290, one past idUpperZ0 at 2131297289, and end with
        // z1 at 2131297321, one below idUpperA1 at 2131297322.
        idLowerA1 = 2131297290;
        idLowerB = 2131296902;
        idLowerB0 = 2131297222;
        idLowerB1 = 2131297291;
        idLowerC = 2131296903;
        idLowerC0 = 2131297223;
        idLowerC1 = 2131297292;
        // d is 2131297153 and e is 2131297155, and no field in this class is given 2131297154.
        idLowerD = 2131297153;
        idLowerD0 = 2131297224;
        idLowerD1 = 2131297293;
        idLowerE = 2131297155;
        idLowerE0 = 2131297225;
        idLowerE1 = 2131297294;
        idLowerF = 2131297156;
        idLowerF0 = 2131297226;
        idLowerF1 = 2131297295;
        idLowerG = 2131297157;
        idLowerG0 = 2131297227;
        // G1 skips 2131297296 through 2131297300: F1 is 2131297295 and G1 is 2131297301, and H1
        // through J1 follow by one.
        idLowerG1 = 2131297301;
        idLowerH = 2131297158;
        idLowerH0 = 2131297228;
        idLowerH1 = 2131297302;
        idLowerI = 2131297159;
        idLowerI0 = 2131297229;
        idLowerI1 = 2131297303;
        idLowerJ = 2131297160;
        idLowerJ0 = 2131297230;
        idLowerJ1 = 2131297304;
        idLowerK = 2131297161;
        idLowerK0 = 2131297231;
        // K1 skips 2131297305 and lands on 2131297306; L1 through Z1 then rise by one per letter,
        // 2131297307 plus 14 giving 2131297321 for z1.
        idLowerK1 = 2131297306;
        idLowerL = 2131297162;
        idLowerL0 = 2131297232;
        idLowerL1 = 2131297307;
        idLowerM = 2131297163;
        idLowerM0 = 2131297233;
        idLowerM1 = 2131297308;
        idLowerN = 2131297164;
        idLowerN0 = 2131297234;
        idLowerN1 = 2131297309;
        idLowerO = 2131297165;
        idLowerO0 = 2131297235;
        idLowerO1 = 2131297310;
        idLowerP = 2131297166;
        idLowerP0 = 2131297236;
        idLowerP1 = 2131297311;
        idLowerQ = 2131297167;
        idLowerQ0 = 2131297237;
        idLowerQ1 = 2131297312;
        idLowerR = 2131297168;
        idLowerR0 = 2131297238;
        idLowerR1 = 2131297313;
        idLowerS = 2131297169;
        idLowerS0 = 2131297239;
        idLowerS1 = 2131297314;
        idLowerT = 2131297170;
        idLowerT0 = 2131297240;
        idLowerT1 = 2131297315;
        idLowerU = 2131297171;
        idLowerU0 = 2131297241;
        idLowerU1 = 2131297316;
        idLowerV = 2131297172;
        idLowerV0 = 2131297242;
        idLowerV1 = 2131297317;
        idLowerW = 2131297173;
        idLowerW0 = 2131297243;
        idLowerW1 = 2131297318;
        idLowerX = 2131297174;
        idLowerX0 = 2131297244;
        idLowerX1 = 2131297319;
        idLowerY = 2131297175;
        idLowerY0 = 2131297245;
        idLowerY1 = 2131297320;
        idLowerZ = 2131297176;
        idLowerZ0 = 2131297246;
        // This is the last assignment. Every field is a blank final, so leaving one unassigned in
        // this block, or assigning one twice, is a compile error rather than a silent default of
        // zero.
        idLowerZ1 = 2131297321;
    }
}
