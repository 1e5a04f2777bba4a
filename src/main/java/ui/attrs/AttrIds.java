/*
 * Holds fixed int arrays of numeric identifiers, each built once when the class initializes and
 * then exposed as public constants. All assignments happen in the one static block, since Java
 * requires each static final field to be set exactly once there. Every array lists its values in
 * strictly ascending order, and several arrays overlap: 2130904044 and 2130904052 appear together
 * in seven of them.
 */
package ui.attrs;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly and its arrays
 * are read through the class name.
 */
public abstract class AttrIds {
    /**
     * Final fixes only the array reference; the elements of every array here can still be
     * overwritten by any caller.
     */
    public static final int[] attrsGroupA;
    public static final int[] attrsGroupAll;
    public static final int[] attrsGroupB;
    public static final int[] attrsGroupC;
    public static final int[] attrsGroupD;
    public static final int[] attrsGroupE;
    public static final int[] attrsGroupF;
    public static final int[] attrsGroupG;
    public static final int[] attrsGroupH;
    public static final int[] attrsGroupI;
    public static final int[] attrsGroupJ;
    public static final int[] attrsGroupK;
    public static final int[] attrsGroupL;
    public static final int[] attrsGroupLast;
    public static final int[] attrsGroupM;
    public static final int[] attrsGroupN;
    public static final int[] attrsGroupO;
    public static final int[] attrsGroupP;
    public static final int[] attrsGroupQ;
    public static final int[] attrsGroupR;
    public static final int[] attrsGroupS;
    public static final int[] attrsGroupT;
    public static final int[] attrsGroupU;
    public static final int[] attrsGroupV;
    public static final int[] attrsGroupW;
    public static final int[] attrsGroupX;
    public static final int[] attrsGroupY;
    public static final int[] attrsGroupZ;

    static {
        // Built slot by slot into an array sized 24, so the size must equal the highest index plus
        // one: a write past index 23 would throw during class initialization, and any unwritten
        // slot would stay 0.
        int[] iArr = new int[24];
        iArr[0] = 16843039;
        iArr[1] = 16843040;
        iArr[2] = 16843840;
        iArr[3] = 2130903122;
        iArr[4] = 2130903147;
        iArr[5] = 2130903148;
        iArr[6] = 2130903149;
        iArr[7] = 2130903150;
        iArr[8] = 2130903151;
        iArr[9] = 2130903153;
        iArr[10] = 2130903154;
        iArr[11] = 2130903155;
        iArr[12] = 2130903156;
        iArr[13] = 2130903572;
        iArr[14] = 2130903778;
        iArr[15] = 2130903779;
        iArr[16] = 2130903780;
        iArr[17] = 2130903955;
        iArr[18] = 2130903957;
        iArr[19] = 2130903958;
        iArr[20] = 2130903962;
        iArr[21] = 2130904044;
        iArr[22] = 2130904052;
        iArr[23] = 2130904056;
        attrsGroupA = iArr;
        attrsGroupB = new int[]{2130903201};
        // Same slot-by-slot pattern for 42 entries, indices 0 through 41, the second-largest array
        // after attrsGroupAll's 74.
        int[] iArr2 = new int[42];
        iArr2[0] = 16842804;
        iArr2[1] = 16842901;
        iArr2[2] = 16842904;
        iArr2[3] = 16842923;
        iArr2[4] = 16843039;
        iArr2[5] = 16843087;
        iArr2[6] = 16843237;
        iArr2[7] = 2130903210;
        iArr2[8] = 2130903211;
        iArr2[9] = 2130903215;
        iArr2[10] = 2130903216;
        iArr2[11] = 2130903219;
        iArr2[12] = 2130903220;
        iArr2[13] = 2130903221;
        iArr2[14] = 2130903223;
        iArr2[15] = 2130903224;
        iArr2[16] = 2130903225;
        iArr2[17] = 2130903226;
        iArr2[18] = 2130903227;
        iArr2[19] = 2130903228;
        iArr2[20] = 2130903229;
        iArr2[21] = 2130903234;
        iArr2[22] = 2130903235;
        iArr2[23] = 2130903236;
        iArr2[24] = 2130903238;
        iArr2[25] = 2130903248;
        iArr2[26] = 2130903249;
        iArr2[27] = 2130903250;
        iArr2[28] = 2130903251;
        iArr2[29] = 2130903252;
        iArr2[30] = 2130903253;
        iArr2[31] = 2130903254;
        iArr2[32] = 2130903470;
        iArr2[33] = 2130903584;
        iArr2[34] = 2130903598;
        iArr2[35] = 2130903602;
        iArr2[36] = 2130904020;
        iArr2[37] = 2130904044;
        iArr2[38] = 2130904052;
        iArr2[39] = 2130904062;
        iArr2[40] = 2130904216;
        iArr2[41] = 2130904226;
        attrsGroupC = iArr2;
        attrsGroupD = new int[]{2130903244, 2130903247};
        attrsGroupE = new int[]{2130903245, 2130903809, 2130904043};
        attrsGroupF = new int[]{2130903145, 2130903146};
        // Its one value is also the first entry of attrsGroupF, so G is F without 2130903146.
        attrsGroupG = new int[]{2130903145};
        attrsGroupH = new int[]{16843017, 16843264, 2130903569};
        attrsGroupI = new int[]{16843296, 16843916, 2130903434, 2130904069, 2130904070, 2130904071, 2130904072};
        // Holds 22 entries, including 16843191 through 16843194 at indices 1 to 4, the same run
        // that opens attrsGroupM.
        attrsGroupJ = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903122, 2130903123, 2130903360, 2130903451, 2130903597, 2130903599, 2130903600, 2130903601, 2130903603, 2130903604, 2130904020, 2130904044, 2130904052, 2130904120, 2130904121, 2130904271};
        attrsGroupK = new int[]{16842766, 2130903208, 2130904042, 2130904075};
        attrsGroupL = new int[]{16843277, 2130903122, 2130903391, 2130903392, 2130903393, 2130903394, 2130903902, 2130904008, 2130904361, 2130904362, 2130904363};
        attrsGroupM = new int[]{16843191, 16843192, 16843193, 16843194, 2130903625, 2130903637, 2130903638, 2130903645, 2130903646, 2130903651};
        attrsGroupN = new int[]{16843015, 2130903182, 2130903184, 2130903186, 2130903187, 2130903191, 2130903202, 2130903217, 2130903472, 2130903479, 2130904310};
        // Both values also appear in attrsGroupN, at indices 5 and 10.
        attrsGroupO = new int[]{2130903191, 2130904310};
        // This pair recurs, in the same relative order, in attrsGroupA, C, J, W, X and All.
        attrsGroupP = new int[]{2130904044, 2130904052};
        // attrsGroupQ and attrsGroupR differ only in their first element; their last two values
        // match.
        attrsGroupQ = new int[]{16843958, 16844159, 2130903734};
        attrsGroupR = new int[]{16842804, 16844159, 2130903734};
        attrsGroupS = new int[]{2130903753, 2130903755, 2130903896, 2130904129, 2130904257};
        // Its value is also the middle entry of attrsGroupE.
        attrsGroupT = new int[]{2130903809};
        attrsGroupU = new int[]{2130903152};
        attrsGroupV = new int[]{2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903361, 2130903362, 2130903363, 2130903364, 2130903365};
        // Its first five values equal attrsGroupA's first five, in the same order.
        attrsGroupW = new int[]{16843039, 16843040, 16843840, 2130903122, 2130903147, 2130903354, 2130904044, 2130904052};
        attrsGroupX = new int[]{16843039, 2130903075, 2130903095, 2130903119, 2130903122, 2130903123, 2130903451, 2130903829, 2130904044, 2130904052};
        attrsGroupY = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903555, 2130903565, 2130904176, 2130904225};
        attrsGroupZ = new int[]{2130904220};
        // The largest array, 74 entries; like the others it is kept in ascending order, so a new
        // value must go between its neighbours to keep that pattern, and inserting one shifts the
        // index of every later entry.
        attrsGroupAll = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903165, 2130903166, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903377, 2130903378, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903480, 2130903481, 2130903485, 2130903579, 2130903580, 2130903581, 2130903582, 2130903588, 2130903589, 2130903590, 2130903591, 2130903966, 2130903967, 2130903968, 2130903969, 2130903970, 2130903983, 2130903984, 2130903985, 2130903996, 2130903997, 2130903998, 2130904044, 2130904052, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105, 2130904106, 2130904133, 2130904134, 2130904135};
        // Assigned after attrsGroupAll even though declared between L and M; the static block's
        // order, not the declaration order, fixes when each field is set.
        attrsGroupLast = new int[]{16842804, 2130903468, 2130903469};
    }
}
