/*
 * Supplies 124 named integer identifiers, split into uppercase and lowercase names with 0 and 1
 * suffixed variants, all set once by the static initializer. Because the values are assigned
 * there, the fields are not constant expressions. They work as ordinary values but not as switch
 * case labels, and changing a number here changes what callers read without recompiling them. The
 * numbers run in consecutive blocks except at the start of the lowercase names and at a few jumps
 * noted below.
 */
package app.res;

/**
 * Final, so it cannot be subclassed; with no constructor declared, the implicit public no-argument
 * one remains.
 */
public final class StringIds {
    /**
     * Each uppercase letter has a plain form and a 0 form, 52 fields in all; no uppercase name
     * carries a 1 suffix.
     */
    public static final int stringUpperA;
    public static final int stringUpperA0;
    public static final int stringUpperB;
    public static final int stringUpperB0;
    public static final int stringUpperC;
    public static final int stringUpperC0;
    public static final int stringUpperD;
    public static final int stringUpperD0;
    public static final int stringUpperE;
    public static final int stringUpperE0;
    public static final int stringUpperF;
    public static final int stringUpperF0;
    public static final int stringUpperG;
    public static final int stringUpperG0;
    public static final int stringUpperH;
    public static final int stringUpperH0;
    public static final int stringUpperI;
    public static final int stringUpperI0;
    public static final int stringUpperJ;
    public static final int stringUpperJ0;
    public static final int stringUpperK;
    public static final int stringUpperK0;
    public static final int stringUpperL;
    public static final int stringUpperL0;
    public static final int stringUpperM;
    public static final int stringUpperM0;
    public static final int stringUpperN;
    public static final int stringUpperN0;
    public static final int stringUpperO;
    public static final int stringUpperO0;
    public static final int stringUpperP;
    public static final int stringUpperP0;
    public static final int stringUpperQ;
    public static final int stringUpperQ0;
    public static final int stringUpperR;
    public static final int stringUpperR0;
    public static final int stringUpperS;
    public static final int stringUpperS0;
    public static final int stringUpperT;
    public static final int stringUpperT0;
    public static final int stringUpperU;
    public static final int stringUpperU0;
    public static final int stringUpperV;
    public static final int stringUpperV0;
    public static final int stringUpperW;
    public static final int stringUpperW0;
    public static final int stringUpperX;
    public static final int stringUpperX0;
    public static final int stringUpperY;
    public static final int stringUpperY0;
    public static final int stringUpperZ;
    public static final int stringUpperZ0;
    /**
     * Lowercase a through t have three forms and u through z have two, giving 72 lowercase fields
     * and 124 in the class.
     */
    public static final int stringLowerA;
    public static final int stringLowerA0;
    public static final int stringLowerA1;
    public static final int stringLowerB;
    public static final int stringLowerB0;
    public static final int stringLowerB1;
    public static final int stringLowerC;
    public static final int stringLowerC0;
    public static final int stringLowerC1;
    public static final int stringLowerD;
    public static final int stringLowerD0;
    public static final int stringLowerD1;
    public static final int stringLowerE;
    public static final int stringLowerE0;
    public static final int stringLowerE1;
    public static final int stringLowerF;
    public static final int stringLowerF0;
    public static final int stringLowerF1;
    public static final int stringLowerG;
    public static final int stringLowerG0;
    public static final int stringLowerG1;
    public static final int stringLowerH;
    public static final int stringLowerH0;
    public static final int stringLowerH1;
    public static final int stringLowerI;
    public static final int stringLowerI0;
    public static final int stringLowerI1;
    public static final int stringLowerJ;
    public static final int stringLowerJ0;
    public static final int stringLowerJ1;
    public static final int stringLowerK;
    public static final int stringLowerK0;
    public static final int stringLowerK1;
    public static final int stringLowerL;
    public static final int stringLowerL0;
    public static final int stringLowerL1;
    public static final int stringLowerM;
    public static final int stringLowerM0;
    public static final int stringLowerM1;
    public static final int stringLowerN;
    public static final int stringLowerN0;
    public static final int stringLowerN1;
    public static final int stringLowerO;
    public static final int stringLowerO0;
    public static final int stringLowerO1;
    public static final int stringLowerP;
    public static final int stringLowerP0;
    public static final int stringLowerP1;
    public static final int stringLowerQ;
    public static final int stringLowerQ0;
    public static final int stringLowerQ1;
    public static final int stringLowerR;
    public static final int stringLowerR0;
    public static final int stringLowerR1;
    public static final int stringLowerS;
    public static final int stringLowerS0;
    public static final int stringLowerS1;
    public static final int stringLowerT;
    public static final int stringLowerT0;
    public static final int stringLowerT1;
    /**
     * u is the first lowercase letter with no 1 form; the lowercase 1 fields end at stringLowerT1.
     */
    public static final int stringLowerU;
    public static final int stringLowerU0;
    public static final int stringLowerV;
    public static final int stringLowerV0;
    public static final int stringLowerW;
    public static final int stringLowerW0;
    public static final int stringLowerX;
    public static final int stringLowerX0;
    public static final int stringLowerY;
    public static final int stringLowerY0;
    public static final int stringLowerZ;
    public static final int stringLowerZ0;

    static {
        // Plain uppercase is one unbroken run from 2131820958 for A to 2131820983 for Z, so a
        // letter's value is 2131820958 plus its position. For K, ten places after A, that gives
        // 2131820968.
        stringUpperA = 2131820958;
        // Uppercase 0 starts at 2131821010 and rises by one through K0 at 2131821020, placing it
        // one past lowercase z0 at 2131821009.
        stringUpperA0 = 2131821010;
        stringUpperB = 2131820959;
        stringUpperB0 = 2131821011;
        stringUpperC = 2131820960;
        stringUpperC0 = 2131821012;
        stringUpperD = 2131820961;
        stringUpperD0 = 2131821013;
        stringUpperE = 2131820962;
        stringUpperE0 = 2131821014;
        stringUpperF = 2131820963;
        stringUpperF0 = 2131821015;
        stringUpperG = 2131820964;
        stringUpperG0 = 2131821016;
        stringUpperH = 2131820965;
        stringUpperH0 = 2131821017;
        stringUpperI = 2131820966;
        stringUpperI0 = 2131821018;
        stringUpperJ = 2131820967;
        stringUpperJ0 = 2131821019;
        stringUpperK = 2131820968;
        stringUpperK0 = 2131821020;
        stringUpperL = 2131820969;
        // L0 skips three numbers: K0 is 2131821020 and L0 is 2131821024. M0 through Z0 then
        // continue by one to 2131821038.
        stringUpperL0 = 2131821024;
        stringUpperM = 2131820970;
        stringUpperM0 = 2131821025;
        stringUpperN = 2131820971;
        stringUpperN0 = 2131821026;
        stringUpperO = 2131820972;
        stringUpperO0 = 2131821027;
        stringUpperP = 2131820973;
        stringUpperP0 = 2131821028;
        stringUpperQ = 2131820974;
        stringUpperQ0 = 2131821029;
        stringUpperR = 2131820975;
        stringUpperR0 = 2131821030;
        stringUpperS = 2131820976;
        stringUpperS0 = 2131821031;
        stringUpperT = 2131820977;
        stringUpperT0 = 2131821032;
        stringUpperU = 2131820978;
        stringUpperU0 = 2131821033;
        stringUpperV = 2131820979;
        stringUpperV0 = 2131821034;
        stringUpperW = 2131820980;
        stringUpperW0 = 2131821035;
        stringUpperX = 2131820981;
        stringUpperX0 = 2131821036;
        stringUpperY = 2131820982;
        stringUpperY0 = 2131821037;
        stringUpperZ = 2131820983;
        stringUpperZ0 = 2131821038;
        // The plain lowercase values are spread out at the start: a is 2131820585, b 2131820845, c
        // 2131820920 and d 2131820935. From d to z they rise by one, so z is 2131820957, directly
        // below stringUpperA.
        stringLowerA = 2131820585;
        // Lowercase 0 fills 2131820984 to 2131821009 without gaps, between stringUpperZ at
        // 2131820983 and stringUpperA0 at 2131821010. By value the runs go lowercase plain,
        // uppercase plain, lowercase 0, uppercase 0, lowercase 1.
        stringLowerA0 = 2131820984;
        // Lowercase 1 starts at 2131821039, one past stringUpperZ0 at 2131821038, and rises by one
        // through s1 at 2131821057.
        stringLowerA1 = 2131821039;
        stringLowerB = 2131820845;
        stringLowerB0 = 2131820985;
        stringLowerB1 = 2131821040;
        stringLowerC = 2131820920;
        stringLowerC0 = 2131820986;
        stringLowerC1 = 2131821041;
        stringLowerD = 2131820935;
        stringLowerD0 = 2131820987;
        stringLowerD1 = 2131821042;
        stringLowerE = 2131820936;
        stringLowerE0 = 2131820988;
        stringLowerE1 = 2131821043;
        stringLowerF = 2131820937;
        stringLowerF0 = 2131820989;
        stringLowerF1 = 2131821044;
        stringLowerG = 2131820938;
        stringLowerG0 = 2131820990;
        stringLowerG1 = 2131821045;
        stringLowerH = 2131820939;
        stringLowerH0 = 2131820991;
        stringLowerH1 = 2131821046;
        stringLowerI = 2131820940;
        stringLowerI0 = 2131820992;
        stringLowerI1 = 2131821047;
        stringLowerJ = 2131820941;
        stringLowerJ0 = 2131820993;
        stringLowerJ1 = 2131821048;
        stringLowerK = 2131820942;
        stringLowerK0 = 2131820994;
        stringLowerK1 = 2131821049;
        stringLowerL = 2131820943;
        stringLowerL0 = 2131820995;
        stringLowerL1 = 2131821050;
        stringLowerM = 2131820944;
        stringLowerM0 = 2131820996;
        stringLowerM1 = 2131821051;
        stringLowerN = 2131820945;
        stringLowerN0 = 2131820997;
        stringLowerN1 = 2131821052;
        stringLowerO = 2131820946;
        stringLowerO0 = 2131820998;
        stringLowerO1 = 2131821053;
        stringLowerP = 2131820947;
        stringLowerP0 = 2131820999;
        stringLowerP1 = 2131821054;
        stringLowerQ = 2131820948;
        stringLowerQ0 = 2131821000;
        stringLowerQ1 = 2131821055;
        stringLowerR = 2131820949;
        stringLowerR0 = 2131821001;
        stringLowerR1 = 2131821056;
        stringLowerS = 2131820950;
        stringLowerS0 = 2131821002;
        stringLowerS1 = 2131821057;
        stringLowerT = 2131820951;
        stringLowerT0 = 2131821003;
        // t1 breaks the run. It is 2131821083, twenty-six past s1 at 2131821057, so no field here
        // takes 2131821058 to 2131821082, and t1 is the highest value in the class.
        stringLowerT1 = 2131821083;
        // From u on only plain and 0 assignments remain, matching the fields declared without a 1
        // form.
        stringLowerU = 2131820952;
        stringLowerU0 = 2131821004;
        stringLowerV = 2131820953;
        stringLowerV0 = 2131821005;
        stringLowerW = 2131820954;
        stringLowerW0 = 2131821006;
        stringLowerX = 2131820955;
        stringLowerX0 = 2131821007;
        stringLowerY = 2131820956;
        stringLowerY0 = 2131821008;
        stringLowerZ = 2131820957;
        // z0 ends the lowercase 0 run at 2131821009. A new field needs a declaration above and
        // exactly one assignment in this block, or the blank final fails to compile.
        stringLowerZ0 = 2131821009;
    }
}
