/*
 * Holds integer identifiers as public static int fields, sorted into twelve nested classes, one
 * per group, so that other code can refer to an entry by field name instead of by raw number. Each
 * field name is its own value in hexadecimal after the "res" prefix. For example, res7f010018 is
 * 0x7f010018, which is 2130706432 + 65536 + 24 = 2130771992. The top byte is 0x7f in every value.
 * The second byte is fixed within each nested class, and the low sixteen bits count entries inside
 * that group. There is no logic, no shared state beyond the fields themselves and no call order:
 * readers just load a field.
 */
package app.build;

/**
 * The outer class declares no members of its own and only nests the groups. Because the fields are
 * static, nothing here needs an instance of ResourceIds or of any nested class.
 */
public final class ResourceIds {

    /**
     * Every value in AnimIds has 0x01 as its second byte, so the values run upward from the group
     * base 0x7f010000 = 2130771968. A new entry keeps that second byte and picks an unused low
     * half.
     */
    public static final class AnimIds {

        /**
         * The fields are declared without final, so they are not compile-time constants. Callers
         * read them at run time, they cannot serve as switch case labels, and an assignment
         * anywhere changes what every later reader sees.
         */
        public static int res7f010018 = 2130771992;

        public static int res7f01001e = 2130771998;

        public static int res7f01001f = 2130771999;

        public static int res7f010020 = 2130772000;

        public static int res7f010021 = 2130772001;

        /**
         * The low half jumps from 0x21 to 0x31, so the sixteen entry numbers 0x22 through 0x30
         * have no field in this group. Code must not count on the values being consecutive. Here
         * 0x31 is 49, and 2130771968 + 49 = 2130772017.
         */
        public static int res7f010031 = 2130772017;

        public static int res7f010032 = 2130772018;

        public static int res7f010033 = 2130772019;

        public static int res7f010034 = 2130772020;

        /**
         * This is the last and largest AnimIds value: low half 0x35 = 53, giving 2130772021.
         * Values stay in ascending order down the class, which keeps a manual search or an insert
         * easy to check.
         */
        public static int res7f010035 = 2130772021;
    }

    /**
     * ColorIds sits on second byte 0x05, with base 0x7f050000 = 2130706432 + 5 × 65536 =
     * 2131034112. Unlike most groups, it has no gaps. It is one unbroken run from 0x2f to 0x6d,
     * which makes 0x6d − 0x2f + 1 = 63 fields.
     */
    public static final class ColorIds {

        /**
         * First ColorIds entry: low half 0x2f = 47, so 2131034112 + 47 = 2131034159.
         */
        public static int res7f05002f = 2131034159;

        public static int res7f050030 = 2131034160;

        public static int res7f050031 = 2131034161;

        public static int res7f050032 = 2131034162;

        public static int res7f050033 = 2131034163;

        public static int res7f050034 = 2131034164;

        public static int res7f050035 = 2131034165;

        public static int res7f050036 = 2131034166;

        public static int res7f050037 = 2131034167;

        public static int res7f050038 = 2131034168;

        public static int res7f050039 = 2131034169;

        public static int res7f05003a = 2131034170;

        public static int res7f05003b = 2131034171;

        public static int res7f05003c = 2131034172;

        public static int res7f05003d = 2131034173;

        public static int res7f05003e = 2131034174;

        public static int res7f05003f = 2131034175;

        public static int res7f050040 = 2131034176;

        public static int res7f050041 = 2131034177;

        public static int res7f050042 = 2131034178;

        public static int res7f050043 = 2131034179;

        public static int res7f050044 = 2131034180;

        public static int res7f050045 = 2131034181;

        public static int res7f050046 = 2131034182;

        public static int res7f050047 = 2131034183;

        public static int res7f050048 = 2131034184;

        public static int res7f050049 = 2131034185;

        public static int res7f05004a = 2131034186;

        public static int res7f05004b = 2131034187;

        public static int res7f05004c = 2131034188;

        public static int res7f05004d = 2131034189;

        public static int res7f05004e = 2131034190;

        public static int res7f05004f = 2131034191;

        /**
         * Worked midpoint of the run: 0x50 = 80, so 2131034112 + 80 = 2131034192. Each field in
         * this class differs from its neighbour by exactly 1.
         */
        public static int res7f050050 = 2131034192;

        public static int res7f050051 = 2131034193;

        public static int res7f050052 = 2131034194;

        public static int res7f050053 = 2131034195;

        public static int res7f050054 = 2131034196;

        public static int res7f050055 = 2131034197;

        public static int res7f050056 = 2131034198;

        public static int res7f050057 = 2131034199;

        public static int res7f050058 = 2131034200;

        public static int res7f050059 = 2131034201;

        public static int res7f05005a = 2131034202;

        public static int res7f05005b = 2131034203;

        public static int res7f05005c = 2131034204;

        public static int res7f05005d = 2131034205;

        public static int res7f05005e = 2131034206;

        public static int res7f05005f = 2131034207;

        public static int res7f050060 = 2131034208;

        public static int res7f050061 = 2131034209;

        public static int res7f050062 = 2131034210;

        public static int res7f050063 = 2131034211;

        public static int res7f050064 = 2131034212;

        public static int res7f050065 = 2131034213;

        public static int res7f050066 = 2131034214;

        public static int res7f050067 = 2131034215;

        public static int res7f050068 = 2131034216;

        public static int res7f050069 = 2131034217;

        public static int res7f05006a = 2131034218;

        public static int res7f05006b = 2131034219;

        public static int res7f05006c = 2131034220;

        /**
         * Last ColorIds entry: 0x6d = 109, so 2131034112 + 109 = 2131034221. Any field added after
         * it keeps the run unbroken only if it uses 0x6e.
         */
        public static int res7f05006d = 2131034221;
    }

    /**
     * DimenIds uses second byte 0x06, with base 0x7f060000 = 2131099648. Its entries come in
     * several separate runs (0x51–0x5b, 0x99–0xe4 with holes, 0x26c–0x27e and 0x379–0x3a0), so
     * adjacent fields can be far apart in value.
     */
    public static final class DimenIds {

        /**
         * Low half 0x51 = 81, so 2131099648 + 81 = 2131099729.
         */
        public static int res7f060051 = 2131099729;

        public static int res7f060052 = 2131099730;

        public static int res7f060053 = 2131099731;

        public static int res7f060054 = 2131099732;

        public static int res7f060055 = 2131099733;

        public static int res7f060056 = 2131099734;

        public static int res7f060057 = 2131099735;

        public static int res7f060058 = 2131099736;

        public static int res7f060059 = 2131099737;

        public static int res7f06005a = 2131099738;

        public static int res7f06005b = 2131099739;

        /**
         * The run restarts here after the gap from 0x5c to 0x98. 0x99 = 153 gives 2131099801.
         */
        public static int res7f060099 = 2131099801;

        public static int res7f06009a = 2131099802;

        /**
         * 0x9b and 0x9c have no field, so this entry follows 0x9a. 0x9d = 157 gives 2131099805.
         */
        public static int res7f06009d = 2131099805;

        public static int res7f06009e = 2131099806;

        public static int res7f06009f = 2131099807;

        public static int res7f0600a0 = 2131099808;

        public static int res7f0600a1 = 2131099809;

        public static int res7f0600a2 = 2131099810;

        public static int res7f0600a3 = 2131099811;

        public static int res7f0600a4 = 2131099812;

        public static int res7f0600a5 = 2131099813;

        public static int res7f0600a6 = 2131099814;

        public static int res7f0600a7 = 2131099815;

        public static int res7f0600a8 = 2131099816;

        public static int res7f0600a9 = 2131099817;

        public static int res7f0600aa = 2131099818;

        public static int res7f0600ab = 2131099819;

        public static int res7f0600ac = 2131099820;

        public static int res7f0600ad = 2131099821;

        public static int res7f0600ae = 2131099822;

        public static int res7f0600af = 2131099823;

        public static int res7f0600b0 = 2131099824;

        public static int res7f0600b1 = 2131099825;

        public static int res7f0600b2 = 2131099826;

        public static int res7f0600b3 = 2131099827;

        public static int res7f0600b4 = 2131099828;

        public static int res7f0600b5 = 2131099829;

        public static int res7f0600b6 = 2131099830;

        public static int res7f0600b7 = 2131099831;

        public static int res7f0600b8 = 2131099832;

        public static int res7f0600b9 = 2131099833;

        public static int res7f0600ba = 2131099834;

        public static int res7f0600bb = 2131099835;

        public static int res7f0600bc = 2131099836;

        public static int res7f0600bd = 2131099837;

        public static int res7f0600be = 2131099838;

        public static int res7f0600bf = 2131099839;

        public static int res7f0600c0 = 2131099840;

        public static int res7f0600c1 = 2131099841;

        public static int res7f0600c2 = 2131099842;

        public static int res7f0600c3 = 2131099843;

        public static int res7f0600c4 = 2131099844;

        public static int res7f0600c5 = 2131099845;

        public static int res7f0600c6 = 2131099846;

        public static int res7f0600c7 = 2131099847;

        public static int res7f0600c8 = 2131099848;

        public static int res7f0600c9 = 2131099849;

        public static int res7f0600ca = 2131099850;

        public static int res7f0600cb = 2131099851;

        public static int res7f0600cc = 2131099852;

        public static int res7f0600cd = 2131099853;

        public static int res7f0600ce = 2131099854;

        public static int res7f0600cf = 2131099855;

        public static int res7f0600d0 = 2131099856;

        public static int res7f0600d1 = 2131099857;

        public static int res7f0600d2 = 2131099858;

        public static int res7f0600d3 = 2131099859;

        public static int res7f0600d4 = 2131099860;

        public static int res7f0600d5 = 2131099861;

        public static int res7f0600d6 = 2131099862;

        /**
         * The values skip 0xd7 through 0xe0. 0xe1 = 225 gives 2131099873.
         */
        public static int res7f0600e1 = 2131099873;

        public static int res7f0600e2 = 2131099874;

        public static int res7f0600e3 = 2131099875;

        public static int res7f0600e4 = 2131099876;

        /**
         * The low half now needs three hex digits. 0x26c = 620 gives 2131099648 + 620 =
         * 2131100268. The field name still spells the full eight-digit value.
         */
        public static int res7f06026c = 2131100268;

        public static int res7f06026d = 2131100269;

        public static int res7f06026e = 2131100270;

        public static int res7f06026f = 2131100271;

        public static int res7f060270 = 2131100272;

        public static int res7f060271 = 2131100273;

        public static int res7f060272 = 2131100274;

        public static int res7f060273 = 2131100275;

        public static int res7f060274 = 2131100276;

        public static int res7f060275 = 2131100277;

        public static int res7f060276 = 2131100278;

        public static int res7f060277 = 2131100279;

        public static int res7f060278 = 2131100280;

        public static int res7f060279 = 2131100281;

        public static int res7f06027a = 2131100282;

        public static int res7f06027b = 2131100283;

        public static int res7f06027c = 2131100284;

        public static int res7f06027d = 2131100285;

        public static int res7f06027e = 2131100286;

        /**
         * Another run begins after 0x27e. 0x379 = 889 gives 2131100537.
         */
        public static int res7f060379 = 2131100537;

        public static int res7f06037a = 2131100538;

        public static int res7f06037b = 2131100539;

        public static int res7f06037c = 2131100540;

        public static int res7f06037d = 2131100541;

        public static int res7f06037e = 2131100542;

        public static int res7f06037f = 2131100543;

        public static int res7f060380 = 2131100544;

        public static int res7f060381 = 2131100545;

        public static int res7f060382 = 2131100546;

        public static int res7f060383 = 2131100547;

        public static int res7f060384 = 2131100548;

        public static int res7f060385 = 2131100549;

        /**
         * 0x386 is absent, so this field follows 0x385 (2131100549) and is two higher: 0x387 = 903
         * gives 2131100551.
         */
        public static int res7f060387 = 2131100551;

        public static int res7f060388 = 2131100552;

        public static int res7f060389 = 2131100553;

        public static int res7f06038a = 2131100554;

        public static int res7f06038b = 2131100555;

        public static int res7f06038c = 2131100556;

        public static int res7f06038d = 2131100557;

        public static int res7f06038e = 2131100558;

        public static int res7f06038f = 2131100559;

        public static int res7f060390 = 2131100560;

        public static int res7f060391 = 2131100561;

        public static int res7f060392 = 2131100562;

        public static int res7f060393 = 2131100563;

        public static int res7f060394 = 2131100564;

        public static int res7f060395 = 2131100565;

        public static int res7f060396 = 2131100566;

        public static int res7f060397 = 2131100567;

        public static int res7f060398 = 2131100568;

        public static int res7f060399 = 2131100569;

        public static int res7f06039a = 2131100570;

        public static int res7f06039b = 2131100571;

        public static int res7f06039c = 2131100572;

        public static int res7f06039d = 2131100573;

        public static int res7f06039e = 2131100574;

        public static int res7f06039f = 2131100575;

        /**
         * Largest DimenIds value: 0x3a0 = 928 gives 2131100576. It is still far below the group's
         * ceiling of 0x7f06ffff.
         */
        public static int res7f0603a0 = 2131100576;
    }

    /**
     * DrawableIds uses second byte 0x07, with base 0x7f070000 = 2131165184. Its runs are
     * 0x7d–0x86, 0x8b–0x8f, 0xbc–0xe2 and 0x12c–0x12f.
     */
    public static final class DrawableIds {

        /**
         * 0x7d = 125 gives 2131165184 + 125 = 2131165309.
         */
        public static int res7f07007d = 2131165309;

        public static int res7f07007e = 2131165310;

        public static int res7f07007f = 2131165311;

        public static int res7f070080 = 2131165312;

        public static int res7f070081 = 2131165313;

        public static int res7f070082 = 2131165314;

        public static int res7f070083 = 2131165315;

        public static int res7f070084 = 2131165316;

        public static int res7f070085 = 2131165317;

        public static int res7f070086 = 2131165318;

        /**
         * 0x87 through 0x8a have no field. 0x8b = 139 gives 2131165323.
         */
        public static int res7f07008b = 2131165323;

        public static int res7f07008c = 2131165324;

        public static int res7f07008d = 2131165325;

        public static int res7f07008e = 2131165326;

        public static int res7f07008f = 2131165327;

        /**
         * The values jump from 0x8f to 0xbc = 188, giving 2131165372.
         */
        public static int res7f0700bc = 2131165372;

        public static int res7f0700bd = 2131165373;

        public static int res7f0700be = 2131165374;

        public static int res7f0700bf = 2131165375;

        public static int res7f0700c0 = 2131165376;

        public static int res7f0700c1 = 2131165377;

        public static int res7f0700c2 = 2131165378;

        public static int res7f0700c3 = 2131165379;

        public static int res7f0700c4 = 2131165380;

        public static int res7f0700c5 = 2131165381;

        public static int res7f0700c6 = 2131165382;

        public static int res7f0700c7 = 2131165383;

        public static int res7f0700c8 = 2131165384;

        public static int res7f0700c9 = 2131165385;

        public static int res7f0700ca = 2131165386;

        public static int res7f0700cb = 2131165387;

        public static int res7f0700cc = 2131165388;

        public static int res7f0700cd = 2131165389;

        public static int res7f0700ce = 2131165390;

        public static int res7f0700cf = 2131165391;

        public static int res7f0700d0 = 2131165392;

        public static int res7f0700d1 = 2131165393;

        public static int res7f0700d2 = 2131165394;

        public static int res7f0700d3 = 2131165395;

        public static int res7f0700d4 = 2131165396;

        public static int res7f0700d5 = 2131165397;

        public static int res7f0700d6 = 2131165398;

        public static int res7f0700d7 = 2131165399;

        public static int res7f0700d8 = 2131165400;

        public static int res7f0700d9 = 2131165401;

        public static int res7f0700da = 2131165402;

        public static int res7f0700db = 2131165403;

        public static int res7f0700dc = 2131165404;

        public static int res7f0700dd = 2131165405;

        public static int res7f0700de = 2131165406;

        public static int res7f0700df = 2131165407;

        public static int res7f0700e0 = 2131165408;

        public static int res7f0700e1 = 2131165409;

        public static int res7f0700e2 = 2131165410;

        /**
         * The last run starts at 0x12c = 300, giving 2131165484. The four fields through 0x12f =
         * 2131165487 close the group.
         */
        public static int res7f07012c = 2131165484;

        public static int res7f07012d = 2131165485;

        public static int res7f07012e = 2131165486;

        public static int res7f07012f = 2131165487;
    }

    /**
     * FontIds uses second byte 0x08. Its first field has low half zero, so its value equals the
     * group base itself. Zero is a usable entry number, not an unset marker.
     */
    public static final class FontIds {

        /**
         * 0x7f080000 = 2130706432 + 8 × 65536 = 2131230720, with nothing added for entry 0.
         */
        public static int res7f080000 = 2131230720;

        public static int res7f080001 = 2131230721;

        public static int res7f080002 = 2131230722;
    }

    /**
     * IdIds uses second byte 0x09, with base 0x7f090000 = 2131296256. The name IdIds is used as it
     * stands. Its values are scattered: single entries sit between runs such as 0x69–0x73,
     * 0xf5–0xf7 and 0x105–0x12e.
     */
    public static final class IdIds {

        /**
         * 0x31 = 49 gives 2131296256 + 49 = 2131296305.
         */
        public static int res7f090031 = 2131296305;

        public static int res7f090069 = 2131296361;

        public static int res7f09006a = 2131296362;

        public static int res7f09006b = 2131296363;

        public static int res7f09006c = 2131296364;

        public static int res7f09006d = 2131296365;

        public static int res7f09006e = 2131296366;

        public static int res7f09006f = 2131296367;

        public static int res7f090070 = 2131296368;

        public static int res7f090071 = 2131296369;

        public static int res7f090072 = 2131296370;

        public static int res7f090073 = 2131296371;

        /**
         * A lone entry between runs: 0x84 = 132 gives 2131296388.
         */
        public static int res7f090084 = 2131296388;

        public static int res7f0900f5 = 2131296501;

        public static int res7f0900f6 = 2131296502;

        public static int res7f0900f7 = 2131296503;

        /**
         * This run, 0x105 to 0x12e, is 42 consecutive fields. The first is 0x105 = 261, giving
         * 2131296517.
         */
        public static int res7f090105 = 2131296517;

        public static int res7f090106 = 2131296518;

        public static int res7f090107 = 2131296519;

        public static int res7f090108 = 2131296520;

        public static int res7f090109 = 2131296521;

        public static int res7f09010a = 2131296522;

        public static int res7f09010b = 2131296523;

        public static int res7f09010c = 2131296524;

        public static int res7f09010d = 2131296525;

        public static int res7f09010e = 2131296526;

        public static int res7f09010f = 2131296527;

        public static int res7f090110 = 2131296528;

        public static int res7f090111 = 2131296529;

        public static int res7f090112 = 2131296530;

        public static int res7f090113 = 2131296531;

        public static int res7f090114 = 2131296532;

        public static int res7f090115 = 2131296533;

        public static int res7f090116 = 2131296534;

        public static int res7f090117 = 2131296535;

        public static int res7f090118 = 2131296536;

        public static int res7f090119 = 2131296537;

        public static int res7f09011a = 2131296538;

        public static int res7f09011b = 2131296539;

        public static int res7f09011c = 2131296540;

        public static int res7f09011d = 2131296541;

        public static int res7f09011e = 2131296542;

        public static int res7f09011f = 2131296543;

        public static int res7f090120 = 2131296544;

        public static int res7f090121 = 2131296545;

        public static int res7f090122 = 2131296546;

        public static int res7f090123 = 2131296547;

        public static int res7f090124 = 2131296548;

        public static int res7f090125 = 2131296549;

        public static int res7f090126 = 2131296550;

        public static int res7f090127 = 2131296551;

        public static int res7f090128 = 2131296552;

        public static int res7f090129 = 2131296553;

        public static int res7f09012a = 2131296554;

        public static int res7f09012b = 2131296555;

        public static int res7f09012c = 2131296556;

        public static int res7f09012d = 2131296557;

        public static int res7f09012e = 2131296558;

        public static int res7f090138 = 2131296568;

        public static int res7f09013c = 2131296572;

        public static int res7f0901ad = 2131296685;

        public static int res7f0901ae = 2131296686;

        public static int res7f0901af = 2131296687;

        /**
         * 0x1da = 474 gives 2131296730.
         */
        public static int res7f0901da = 2131296730;

        public static int res7f090235 = 2131296821;

        public static int res7f090236 = 2131296822;

        public static int res7f090237 = 2131296823;

        public static int res7f090238 = 2131296824;

        public static int res7f090239 = 2131296825;

        public static int res7f09023a = 2131296826;

        public static int res7f09023b = 2131296827;

        public static int res7f09023c = 2131296828;

        public static int res7f09023d = 2131296829;

        public static int res7f09023e = 2131296830;

        public static int res7f09023f = 2131296831;

        public static int res7f090240 = 2131296832;

        public static int res7f090241 = 2131296833;

        public static int res7f090242 = 2131296834;

        /**
         * Highest IdIds value: 0x253 = 595 gives 2131296851. It stands apart after the 0x235–0x242
         * run.
         */
        public static int res7f090253 = 2131296851;
    }

    /**
     * IntegerIds uses second byte 0x0a, with base 0x7f0a0000 = 2131361792. It runs 0x02–0x07,
     * 0x0c–0x1a, then 0x1f.
     */
    public static final class IntegerIds {

        /**
         * 0x02 gives 2131361794. Entries 0x00 and 0x01 have no field in this group.
         */
        public static int res7f0a0002 = 2131361794;

        public static int res7f0a0003 = 2131361795;

        public static int res7f0a0004 = 2131361796;

        public static int res7f0a0005 = 2131361797;

        public static int res7f0a0006 = 2131361798;

        public static int res7f0a0007 = 2131361799;

        /**
         * The values skip 0x08 through 0x0b. 0x0c = 12 gives 2131361804.
         */
        public static int res7f0a000c = 2131361804;

        public static int res7f0a000d = 2131361805;

        public static int res7f0a000e = 2131361806;

        public static int res7f0a000f = 2131361807;

        public static int res7f0a0010 = 2131361808;

        public static int res7f0a0011 = 2131361809;

        public static int res7f0a0012 = 2131361810;

        public static int res7f0a0013 = 2131361811;

        public static int res7f0a0014 = 2131361812;

        public static int res7f0a0015 = 2131361813;

        public static int res7f0a0016 = 2131361814;

        public static int res7f0a0017 = 2131361815;

        public static int res7f0a0018 = 2131361816;

        public static int res7f0a0019 = 2131361817;

        public static int res7f0a001a = 2131361818;

        /**
         * 0x1f = 31 gives 2131361823, after a gap from 0x1b to 0x1e.
         */
        public static int res7f0a001f = 2131361823;
    }

    /**
     * LayoutIds uses second byte 0x0c, with base 0x7f0c0000 = 2131492864. It holds seven fields.
     */
    public static final class LayoutIds {

        public static int res7f0c001c = 2131492892;

        public static int res7f0c001d = 2131492893;

        public static int res7f0c001e = 2131492894;

        public static int res7f0c001f = 2131492895;

        public static int res7f0c0020 = 2131492896;

        /**
         * 0x31 = 49 gives 2131492913, after a jump from 0x20.
         */
        public static int res7f0c0031 = 2131492913;

        /**
         * 0x7a = 122 gives 2131492986.
         */
        public static int res7f0c007a = 2131492986;
    }

    /**
     * MipmapIds uses second byte 0x0e and has the two lowest entry numbers, 0 and 1, so its values
     * are the base 0x7f0e0000 = 2131623936 and one more.
     */
    public static final class MipmapIds {

        public static int res7f0e0000 = 2131623936;

        public static int res7f0e0001 = 2131623937;
    }

    /**
     * StringIds uses second byte 0x11, with base 0x7f110000 = 2130706432 + 17 × 65536 =
     * 2131820544. It is the largest group, spread over many runs from 0x1c to 0x127.
     */
    public static final class StringIds {

        /**
         * 0x1c = 28 gives 2131820572.
         */
        public static int res7f11001c = 2131820572;

        public static int res7f11001d = 2131820573;

        public static int res7f110030 = 2131820592;

        public static int res7f110043 = 2131820611;

        public static int res7f110044 = 2131820612;

        public static int res7f110045 = 2131820613;

        public static int res7f110046 = 2131820614;

        public static int res7f110047 = 2131820615;

        public static int res7f110048 = 2131820616;

        public static int res7f110049 = 2131820617;

        public static int res7f11004a = 2131820618;

        public static int res7f11004b = 2131820619;

        public static int res7f11004c = 2131820620;

        public static int res7f11004d = 2131820621;

        public static int res7f11004e = 2131820622;

        public static int res7f11004f = 2131820623;

        public static int res7f110050 = 2131820624;

        public static int res7f110051 = 2131820625;

        public static int res7f110052 = 2131820626;

        public static int res7f110053 = 2131820627;

        public static int res7f110054 = 2131820628;

        public static int res7f110055 = 2131820629;

        public static int res7f110056 = 2131820630;

        public static int res7f110057 = 2131820631;

        public static int res7f110058 = 2131820632;

        public static int res7f110059 = 2131820633;

        public static int res7f11005a = 2131820634;

        public static int res7f11005b = 2131820635;

        public static int res7f11005c = 2131820636;

        public static int res7f11005d = 2131820637;

        public static int res7f11005e = 2131820638;

        public static int res7f11005f = 2131820639;

        public static int res7f110060 = 2131820640;

        public static int res7f110061 = 2131820641;

        public static int res7f110062 = 2131820642;

        public static int res7f110063 = 2131820643;

        public static int res7f110064 = 2131820644;

        public static int res7f110065 = 2131820645;

        public static int res7f110066 = 2131820646;

        /**
         * 0x67 through 0x6b and 0x6d have no field, so the values go 0x66, 0x6c, 0x6e.
         */
        public static int res7f11006c = 2131820652;

        public static int res7f11006e = 2131820654;

        public static int res7f11006f = 2131820655;

        public static int res7f110070 = 2131820656;

        public static int res7f110071 = 2131820657;

        public static int res7f110072 = 2131820658;

        public static int res7f110073 = 2131820659;

        public static int res7f110076 = 2131820662;

        public static int res7f110077 = 2131820663;

        public static int res7f110078 = 2131820664;

        public static int res7f110079 = 2131820665;

        /**
         * 0x7a is skipped. 0x7b = 123 gives 2131820667.
         */
        public static int res7f11007b = 2131820667;

        public static int res7f11008c = 2131820684;

        public static int res7f11008d = 2131820685;

        public static int res7f11008e = 2131820686;

        public static int res7f11008f = 2131820687;

        public static int res7f110090 = 2131820688;

        public static int res7f110091 = 2131820689;

        public static int res7f1100a8 = 2131820712;

        public static int res7f1100a9 = 2131820713;

        public static int res7f1100aa = 2131820714;

        public static int res7f1100ab = 2131820715;

        public static int res7f1100ac = 2131820716;

        /**
         * The values jump from 0xac to 0xeb = 235, giving 2131820779.
         */
        public static int res7f1100eb = 2131820779;

        public static int res7f1100ec = 2131820780;

        public static int res7f1100ed = 2131820781;

        public static int res7f1100f3 = 2131820787;

        public static int res7f1100f4 = 2131820788;

        public static int res7f1100f5 = 2131820789;

        public static int res7f1100f6 = 2131820790;

        public static int res7f1100f7 = 2131820791;

        public static int res7f1100f8 = 2131820792;

        public static int res7f1100f9 = 2131820793;

        public static int res7f1100fa = 2131820794;

        public static int res7f1100fb = 2131820795;

        public static int res7f1100fc = 2131820796;

        public static int res7f1100fd = 2131820797;

        /**
         * 0x102 = 258 gives 2131820802. This begins a run of 32 consecutive fields that ends at
         * 0x121.
         */
        public static int res7f110102 = 2131820802;

        public static int res7f110103 = 2131820803;

        public static int res7f110104 = 2131820804;

        public static int res7f110105 = 2131820805;

        public static int res7f110106 = 2131820806;

        public static int res7f110107 = 2131820807;

        public static int res7f110108 = 2131820808;

        public static int res7f110109 = 2131820809;

        public static int res7f11010a = 2131820810;

        public static int res7f11010b = 2131820811;

        public static int res7f11010c = 2131820812;

        public static int res7f11010d = 2131820813;

        public static int res7f11010e = 2131820814;

        public static int res7f11010f = 2131820815;

        public static int res7f110110 = 2131820816;

        public static int res7f110111 = 2131820817;

        public static int res7f110112 = 2131820818;

        public static int res7f110113 = 2131820819;

        public static int res7f110114 = 2131820820;

        public static int res7f110115 = 2131820821;

        public static int res7f110116 = 2131820822;

        public static int res7f110117 = 2131820823;

        public static int res7f110118 = 2131820824;

        public static int res7f110119 = 2131820825;

        public static int res7f11011a = 2131820826;

        public static int res7f11011b = 2131820827;

        public static int res7f11011c = 2131820828;

        public static int res7f11011d = 2131820829;

        public static int res7f11011e = 2131820830;

        public static int res7f11011f = 2131820831;

        public static int res7f110120 = 2131820832;

        public static int res7f110121 = 2131820833;

        /**
         * 0x122 through 0x124 are skipped. 0x125 = 293 gives 2131820837.
         */
        public static int res7f110125 = 2131820837;

        public static int res7f110126 = 2131820838;

        /**
         * Highest StringIds value: 0x127 = 295 gives 2131820839.
         */
        public static int res7f110127 = 2131820839;
    }

    /**
     * StyleIds uses second byte 0x12, with base 0x7f120000 = 2131886080. Its eight fields form one
     * run from 0x136 to 0x13d.
     */
    public static final class StyleIds {

        /**
         * 0x136 = 310 gives 2131886080 + 310 = 2131886390.
         */
        public static int res7f120136 = 2131886390;

        public static int res7f120137 = 2131886391;

        public static int res7f120138 = 2131886392;

        public static int res7f120139 = 2131886393;

        public static int res7f12013a = 2131886394;

        public static int res7f12013b = 2131886395;

        public static int res7f12013c = 2131886396;

        public static int res7f12013d = 2131886397;
    }

    /**
     * XmlIds uses second byte 0x14, with base 0x7f140000 = 2130706432 + 20 × 65536 = 2132017152.
     * It holds entries 0 and 1.
     */
    public static final class XmlIds {

        /**
         * This is the largest value in the file, and it is still below the int maximum of
         * 2147483647. With a top byte of 0x7f, every value here stays positive even though Java's
         * int is signed.
         */
        public static int res7f140000 = 2132017152;

        public static int res7f140001 = 2132017153;
    }
}
