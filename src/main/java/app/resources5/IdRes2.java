/*
 * Holds integer resource ids in public static fields that other code looks up by name. Most fields
 * take literal values; the last two copy their values from another package's generated R.id class
 * when this class is initialized. No field is final, so every read sees whatever value the field
 * holds at that moment, and any class in the program may reassign one. Every literal value is
 * distinct: each naming run covers its own range of numbers, and values rise within each run.
 */
package app.resources5;

/**
 * Every member is static and no constructor is declared, so the class carries no per-instance
 * state and is only read through its fields.
 */
public final class IdRes2 {

    /**
     * Names are a letter, lower-case a to z and then upper-case A to Z, plus an optional suffix
     * digit. Within each suffix run the values rise in that letter order, for example idLowerA
     * 2131374157, idLowerB 2131374158 and idUpperZ 2131374478.
     */
    public static int idLowerA = 2131374157;

    /**
     * The suffix-0 run starts at 2131374479, one above idUpperZ, and climbs to idUpperZ0 at
     * 2131374537, so it cannot collide with the unsuffixed run.
     */
    public static int idLowerA0 = 2131374479;

    /**
     * The suffix-1 run starts at 2131374538, right after idUpperZ0, and ends at idUpperZ1
     * 2131374596. Its values have gaps, for example 2131374580 for idUpperQ1 jumping to 2131374584
     * for idUpperR1.
     */
    public static int idLowerA1 = 2131374538;

    /**
     * The suffix-2 run begins at 2131374597, one above idUpperZ1, and ends at idUpperZ2
     * 2131374657. Steps vary, for example idLowerA2 to idLowerB2 is a step of 3.
     */
    public static int idLowerA2 = 2131374597;

    /**
     * The suffix-3 run exists only for idLowerA3 through idLowerQ3, 17 fields numbered 2131374658
     * to 2131374674 without gaps. Code that names idLowerR3 or any upper-case field with suffix 3
     * will not compile.
     */
    public static int idLowerA3 = 2131374658;

    public static int idLowerB = 2131374158;

    public static int idLowerB0 = 2131374480;

    public static int idLowerB1 = 2131374539;

    public static int idLowerB2 = 2131374600;

    public static int idLowerB3 = 2131374659;

    /**
     * Values are not contiguous: idLowerB is 2131374158 but idLowerC is 2131374421. A neighbour's
     * id therefore cannot be computed by adding an offset, and each field must be read by name.
     */
    public static int idLowerC = 2131374421;

    public static int idLowerC0 = 2131374481;

    public static int idLowerC1 = 2131374540;

    public static int idLowerC2 = 2131374604;

    public static int idLowerC3 = 2131374660;

    public static int idLowerD = 2131374422;

    public static int idLowerD0 = 2131374485;

    public static int idLowerD1 = 2131374541;

    public static int idLowerD2 = 2131374605;

    public static int idLowerD3 = 2131374661;

    public static int idLowerE = 2131374424;

    public static int idLowerE0 = 2131374486;

    public static int idLowerE1 = 2131374542;

    public static int idLowerE2 = 2131374606;

    public static int idLowerE3 = 2131374662;

    /**
     * Gaps also occur inside a run, for example idLowerE 2131374424 to idLowerF 2131374426. Treat
     * any unlisted number between two fields as unrelated to this class.
     */
    public static int idLowerF = 2131374426;

    public static int idLowerF0 = 2131374487;

    public static int idLowerF1 = 2131374543;

    public static int idLowerF2 = 2131374607;

    public static int idLowerF3 = 2131374663;

    public static int idLowerG = 2131374427;

    public static int idLowerG0 = 2131374488;

    public static int idLowerG1 = 2131374544;

    public static int idLowerG2 = 2131374608;

    public static int idLowerG3 = 2131374664;

    public static int idLowerH = 2131374428;

    public static int idLowerH0 = 2131374489;

    public static int idLowerH1 = 2131374545;

    public static int idLowerH2 = 2131374609;

    public static int idLowerH3 = 2131374665;

    public static int idLowerI = 2131374429;

    public static int idLowerI0 = 2131374490;

    public static int idLowerI1 = 2131374546;

    public static int idLowerI2 = 2131374610;

    public static int idLowerI3 = 2131374666;

    public static int idLowerJ = 2131374430;

    public static int idLowerJ0 = 2131374491;

    public static int idLowerJ1 = 2131374547;

    public static int idLowerJ2 = 2131374611;

    public static int idLowerJ3 = 2131374667;

    public static int idLowerK = 2131374431;

    public static int idLowerK0 = 2131374492;

    public static int idLowerK1 = 2131374548;

    public static int idLowerK2 = 2131374612;

    public static int idLowerK3 = 2131374668;

    public static int idLowerL = 2131374432;

    public static int idLowerL0 = 2131374493;

    public static int idLowerL1 = 2131374549;

    public static int idLowerL2 = 2131374613;

    public static int idLowerL3 = 2131374669;

    public static int idLowerM = 2131374433;

    public static int idLowerM0 = 2131374494;

    public static int idLowerM1 = 2131374550;

    public static int idLowerM2 = 2131374614;

    public static int idLowerM3 = 2131374670;

    public static int idLowerN = 2131374434;

    public static int idLowerN0 = 2131374495;

    public static int idLowerN1 = 2131374551;

    public static int idLowerN2 = 2131374615;

    public static int idLowerN3 = 2131374671;

    public static int idLowerO = 2131374435;

    public static int idLowerO0 = 2131374496;

    public static int idLowerO1 = 2131374552;

    public static int idLowerO2 = 2131374616;

    public static int idLowerO3 = 2131374672;

    public static int idLowerP = 2131374437;

    public static int idLowerP0 = 2131374498;

    public static int idLowerP1 = 2131374553;

    public static int idLowerP2 = 2131374617;

    public static int idLowerP3 = 2131374673;

    public static int idLowerQ = 2131374438;

    public static int idLowerQ0 = 2131374499;

    public static int idLowerQ1 = 2131374554;

    public static int idLowerQ2 = 2131374618;

    public static int idLowerQ3 = 2131374674;

    public static int idLowerR = 2131374439;

    public static int idLowerR0 = 2131374500;

    public static int idLowerR1 = 2131374555;

    public static int idLowerR2 = 2131374619;

    /**
     * From idLowerR onward each letter has only the unsuffixed field and suffixes 0 to 2, with no
     * suffix-3 variant.
     */
    public static int idLowerS = 2131374440;

    public static int idLowerS0 = 2131374501;

    public static int idLowerS1 = 2131374556;

    public static int idLowerS2 = 2131374620;

    public static int idLowerT = 2131374441;

    public static int idLowerT0 = 2131374502;

    public static int idLowerT1 = 2131374557;

    public static int idLowerT2 = 2131374622;

    public static int idLowerU = 2131374442;

    public static int idLowerU0 = 2131374503;

    public static int idLowerU1 = 2131374558;

    public static int idLowerU2 = 2131374623;

    public static int idLowerV = 2131374443;

    public static int idLowerV0 = 2131374504;

    public static int idLowerV1 = 2131374559;

    public static int idLowerV2 = 2131374625;

    public static int idLowerW = 2131374444;

    public static int idLowerW0 = 2131374505;

    public static int idLowerW1 = 2131374560;

    public static int idLowerW2 = 2131374626;

    public static int idLowerX = 2131374445;

    public static int idLowerX0 = 2131374506;

    public static int idLowerX1 = 2131374561;

    public static int idLowerX2 = 2131374627;

    public static int idLowerY = 2131374447;

    public static int idLowerY0 = 2131374507;

    public static int idLowerY1 = 2131374562;

    public static int idLowerY2 = 2131374628;

    public static int idLowerZ = 2131374450;

    public static int idLowerZ0 = 2131374508;

    public static int idLowerZ1 = 2131374563;

    public static int idLowerZ2 = 2131374630;

    /**
     * The upper-case letters continue each run directly after z: idLowerZ 2131374450 is followed
     * by idUpperA 2131374451, and idLowerZ0 2131374508 by idUpperA0 2131374509.
     */
    public static int idUpperA = 2131374451;

    public static int idUpperA0 = 2131374509;

    public static int idUpperA1 = 2131374564;

    public static int idUpperA2 = 2131374631;

    public static int idUpperB = 2131374452;

    public static int idUpperB0 = 2131374510;

    public static int idUpperB1 = 2131374565;

    public static int idUpperB2 = 2131374632;

    public static int idUpperC = 2131374454;

    public static int idUpperC0 = 2131374511;

    public static int idUpperC1 = 2131374566;

    public static int idUpperC2 = 2131374633;

    public static int idUpperD = 2131374455;

    public static int idUpperD0 = 2131374512;

    public static int idUpperD1 = 2131374567;

    public static int idUpperD2 = 2131374635;

    public static int idUpperE = 2131374456;

    public static int idUpperE0 = 2131374513;

    public static int idUpperE1 = 2131374568;

    public static int idUpperE2 = 2131374636;

    public static int idUpperF = 2131374457;

    public static int idUpperF0 = 2131374514;

    public static int idUpperF1 = 2131374569;

    public static int idUpperF2 = 2131374637;

    public static int idUpperG = 2131374458;

    public static int idUpperG0 = 2131374515;

    public static int idUpperG1 = 2131374570;

    public static int idUpperG2 = 2131374638;

    public static int idUpperH = 2131374459;

    public static int idUpperH0 = 2131374516;

    public static int idUpperH1 = 2131374571;

    public static int idUpperH2 = 2131374639;

    public static int idUpperI = 2131374460;

    public static int idUpperI0 = 2131374517;

    public static int idUpperI1 = 2131374572;

    public static int idUpperI2 = 2131374640;

    public static int idUpperJ = 2131374461;

    public static int idUpperJ0 = 2131374518;

    public static int idUpperJ1 = 2131374573;

    public static int idUpperJ2 = 2131374641;

    public static int idUpperK = 2131374462;

    public static int idUpperK0 = 2131374519;

    public static int idUpperK1 = 2131374574;

    public static int idUpperK2 = 2131374642;

    public static int idUpperL = 2131374463;

    public static int idUpperL0 = 2131374520;

    public static int idUpperL1 = 2131374575;

    public static int idUpperL2 = 2131374643;

    /**
     * idUpperL 2131374463 to idUpperM 2131374465 skips a number. In the same way, idUpperL0
     * 2131374520 to idUpperM0 2131374522 skips a number in the suffix-0 run.
     */
    public static int idUpperM = 2131374465;

    public static int idUpperM0 = 2131374522;

    public static int idUpperM1 = 2131374576;

    public static int idUpperM2 = 2131374644;

    public static int idUpperN = 2131374466;

    public static int idUpperN0 = 2131374523;

    public static int idUpperN1 = 2131374577;

    public static int idUpperN2 = 2131374645;

    public static int idUpperO = 2131374467;

    public static int idUpperO0 = 2131374524;

    public static int idUpperO1 = 2131374578;

    public static int idUpperO2 = 2131374646;

    public static int idUpperP = 2131374468;

    public static int idUpperP0 = 2131374525;

    public static int idUpperP1 = 2131374579;

    public static int idUpperP2 = 2131374647;

    public static int idUpperQ = 2131374469;

    public static int idUpperQ0 = 2131374526;

    public static int idUpperQ1 = 2131374580;

    public static int idUpperQ2 = 2131374648;

    public static int idUpperR = 2131374470;

    public static int idUpperR0 = 2131374527;

    public static int idUpperR1 = 2131374584;

    public static int idUpperR2 = 2131374649;

    public static int idUpperS = 2131374471;

    public static int idUpperS0 = 2131374528;

    public static int idUpperS1 = 2131374586;

    public static int idUpperS2 = 2131374650;

    public static int idUpperT = 2131374472;

    public static int idUpperT0 = 2131374529;

    public static int idUpperT1 = 2131374587;

    public static int idUpperT2 = 2131374651;

    public static int idUpperU = 2131374473;

    public static int idUpperU0 = 2131374532;

    public static int idUpperU1 = 2131374588;

    public static int idUpperU2 = 2131374652;

    public static int idUpperV = 2131374474;

    public static int idUpperV0 = 2131374533;

    public static int idUpperV1 = 2131374590;

    public static int idUpperV2 = 2131374653;

    public static int idUpperW = 2131374475;

    public static int idUpperW0 = 2131374534;

    public static int idUpperW1 = 2131374591;

    public static int idUpperW2 = 2131374654;

    public static int idUpperX = 2131374476;

    public static int idUpperX0 = 2131374535;

    public static int idUpperX1 = 2131374592;

    public static int idUpperX2 = 2131374655;

    public static int idUpperY = 2131374477;

    public static int idUpperY0 = 2131374536;

    public static int idUpperY1 = 2131374595;

    public static int idUpperY2 = 2131374656;

    public static int idUpperZ = 2131374478;

    public static int idUpperZ0 = 2131374537;

    public static int idUpperZ1 = 2131374596;

    public static int idUpperZ2 = 2131374657;

    /** read by RewardToast; the resources are named after the fields */
    public static int toast_icon = com.zaltatro.common.R.id.toast_icon;
    /**
     * The value is copied from the other class's field when this class initializes, so a later
     * reassignment of either field does not change the other. Reading any field here first
     * requires that other class to load.
     */
    public static int toast_text = com.zaltatro.common.R.id.toast_text;
}
