package com.norrovex.base;

/**
 * Resource ids of this package, one nested class a type (callers write R.color.x). res/values/public.xml
 * pins each used name to the number held here.
 */
public final class R {
    private R() {
    }

    /**
     * Color resource IDs held as compile-time constants. Each use is copied into the using class when
     * it compiles, so a changed value only takes effect in code rebuilt against it.
     */
    public static final class color {
        public static final int bg_commonlist_35 = 2131034146;
        public static final int bg_commonlist_60 = 2131034147;
        public static final int bg_commonlist_65 = 2131034148;
        public static final int bg_commonlist_80 = 2131034149;
        public static final int bg_commonlist_85 = 2131034150;
        public static final int bg_commonlist_90 = 2131034151;
        /**
         * Names run in string order, and each ID is one more than the one before. So black_100
         * (2131034156) sits between black_10 and black_15, not after black_95.
         */
        public static final int black = 2131034152;
        public static final int black_0 = 2131034153;
        public static final int black_1 = 2131034154;
        public static final int black_10 = 2131034155;
        public static final int black_100 = 2131034156;
        public static final int black_15 = 2131034157;
        public static final int black_20 = 2131034158;
        public static final int black_25 = 2131034159;
        public static final int black_30 = 2131034160;
        public static final int black_35 = 2131034161;
        public static final int black_40 = 2131034162;
        public static final int black_45 = 2131034163;
        public static final int black_5 = 2131034164;
        public static final int black_50 = 2131034165;
        public static final int black_55 = 2131034166;
        public static final int black_60 = 2131034167;
        public static final int black_65 = 2131034168;
        public static final int black_70 = 2131034169;
        public static final int black_75 = 2131034170;
        public static final int black_80 = 2131034171;
        public static final int black_85 = 2131034172;
        public static final int black_90 = 2131034173;
        public static final int black_95 = 2131034174;
        /**
         * The count jumps here from black_95's 2131034174 to 2131034188. IDs are not contiguous across
         * the whole class.
         */
        public static final int colorOrangeFF = 2131034188;
        public static final int colorOrangeFF_70 = 2131034189;
        public static final int colorProgramDatePress = 2131034190;
        public static final int color_adv_txt = 2131034191;
        public static final int color_back_bg = 2131034192;
        public static final int color_bg_common = 2131034193;
        public static final int color_bg_confirm_start = 2131034194;
        public static final int color_crumb = 2131034195;
        public static final int color_fa = 2131034196;
        public static final int color_kklive_txt = 2131034197;
        public static final int color_spring = 2131034198;
        public static final int color_txt = 2131034199;
        public static final int color_txt60 = 2131034200;
        public static final int color_viptxt = 2131034201;
        public static final int color_viptxt_end = 2131034202;
        public static final int color_viptxt_start = 2131034203;
        public static final int theme_end = 2131034401;
        public static final int theme_start = 2131034402;
        public static final int theme_start60 = 2131034403;
        public static final int white = 2131034408;
        public static final int white_0 = 2131034409;
        public static final int white_10 = 2131034410;
        public static final int white_100 = 2131034411;
        public static final int white_12 = 2131034412;
        public static final int white_15 = 2131034413;
        public static final int white_20 = 2131034414;
        public static final int white_22 = 2131034415;
        public static final int white_25 = 2131034416;
        public static final int white_30 = 2131034417;
        public static final int white_35 = 2131034418;
        public static final int white_40 = 2131034419;
        public static final int white_45 = 2131034420;
        public static final int white_5 = 2131034421;
        public static final int white_50 = 2131034422;
        public static final int white_55 = 2131034423;
        public static final int white_60 = 2131034424;
        public static final int white_65 = 2131034425;
        public static final int white_70 = 2131034426;
        public static final int white_75 = 2131034427;
        public static final int white_80 = 2131034428;
        public static final int white_85 = 2131034429;
        public static final int white_90 = 2131034430;
        public static final int white_95 = 2131034431;

        /**
         * Private, so the class is never instantiated and serves only its static constants.
         */
        private color() {
        }
    }

    /**
     * Dimension resource IDs held as compile-time constants. Callers embed the values when they
     * compile, so only code rebuilt against a changed field picks it up.
     */
    public static final class dimen {
        /**
         * The IDs run without a gap from p_0 to pm_7: 2131100685 - 2131100169 + 1 = 517 fields, one
         * per ID.
         */
        public static final int p_0 = 2131100169;
        /**
         * Order is by the name's characters, not by number. p_0 comes first because it is a prefix of
         * p_0_10. p_0_20 still precedes p_1 because '0' sorts before '1'.
         */
        public static final int p_0_10 = 2131100170;
        public static final int p_0_20 = 2131100171;
        /**
         * Neighbouring IDs do not mean neighbouring sizes. p_1 is 2131100172, p_10 is 2131100173 and
         * p_1000 is 2131100175, while p_2 only comes at 2131100306.
         */
        public static final int p_1 = 2131100172;
        public static final int p_10 = 2131100173;
        public static final int p_100 = 2131100174;
        /**
         * p_1000 (2131100175) precedes p_102 (2131100179) because "p_100" sorts before "p_102"
         * character by character. Do not compare these IDs to rank sizes.
         */
        public static final int p_1000 = 2131100175;
        public static final int p_1004 = 2131100176;
        public static final int p_1008 = 2131100177;
        public static final int p_1012 = 2131100178;
        public static final int p_102 = 2131100179;
        public static final int p_1023 = 2131100180;
        public static final int p_1030 = 2131100181;
        public static final int p_1035 = 2131100182;
        public static final int p_1036 = 2131100183;
        public static final int p_104 = 2131100184;
        public static final int p_1040 = 2131100185;
        public static final int p_1044 = 2131100186;
        public static final int p_105 = 2131100187;
        public static final int p_1050 = 2131100188;
        public static final int p_1056 = 2131100189;
        public static final int p_106 = 2131100190;
        public static final int p_1060 = 2131100191;
        public static final int p_1065 = 2131100192;
        public static final int p_1075 = 2131100193;
        public static final int p_108 = 2131100194;
        public static final int p_1080 = 2131100195;
        public static final int p_1084 = 2131100196;
        public static final int p_1086 = 2131100197;
        public static final int p_109 = 2131100198;
        public static final int p_1095 = 2131100199;
        public static final int p_11 = 2131100200;
        public static final int p_110 = 2131100201;
        public static final int p_1100 = 2131100202;
        public static final int p_1110 = 2131100203;
        public static final int p_112 = 2131100204;
        public static final int p_1120 = 2131100205;
        public static final int p_1130 = 2131100206;
        public static final int p_1138 = 2131100207;
        public static final int p_114 = 2131100208;
        public static final int p_115 = 2131100209;
        public static final int p_1150 = 2131100210;
        public static final int p_116 = 2131100211;
        public static final int p_1172 = 2131100212;
        public static final int p_118 = 2131100213;
        public static final int p_1180 = 2131100214;
        public static final int p_1189 = 2131100215;
        public static final int p_1192 = 2131100216;
        public static final int p_12 = 2131100217;
        public static final int p_120 = 2131100218;
        public static final int p_1203 = 2131100219;
        public static final int p_121 = 2131100220;
        public static final int p_122 = 2131100221;
        public static final int p_1220 = 2131100222;
        public static final int p_123 = 2131100223;
        public static final int p_1230 = 2131100224;
        public static final int p_124 = 2131100225;
        public static final int p_1241 = 2131100226;
        public static final int p_125 = 2131100227;
        public static final int p_1258 = 2131100228;
        public static final int p_126 = 2131100229;
        public static final int p_1260 = 2131100230;
        public static final int p_127 = 2131100231;
        public static final int p_128 = 2131100232;
        public static final int p_1280 = 2131100233;
        public static final int p_1293 = 2131100234;
        public static final int p_1296 = 2131100235;
        public static final int p_13 = 2131100236;
        public static final int p_130 = 2131100237;
        public static final int p_1300 = 2131100238;
        public static final int p_131 = 2131100239;
        public static final int p_132 = 2131100240;
        public static final int p_1326 = 2131100241;
        public static final int p_1340 = 2131100242;
        public static final int p_135 = 2131100243;
        public static final int p_136 = 2131100244;
        public static final int p_137 = 2131100245;
        public static final int p_138 = 2131100246;
        public static final int p_14 = 2131100247;
        public static final int p_140 = 2131100248;
        public static final int p_142 = 2131100249;
        public static final int p_1420 = 2131100250;
        public static final int p_1422 = 2131100251;
        public static final int p_1432 = 2131100252;
        public static final int p_144 = 2131100253;
        public static final int p_1440 = 2131100254;
        public static final int p_1445 = 2131100255;
        public static final int p_145 = 2131100256;
        public static final int p_146 = 2131100257;
        public static final int p_1460 = 2131100258;
        public static final int p_1462 = 2131100259;
        public static final int p_1465 = 2131100260;
        public static final int p_148 = 2131100261;
        public static final int p_15 = 2131100262;
        public static final int p_150 = 2131100263;
        public static final int p_154 = 2131100264;
        public static final int p_1548 = 2131100265;
        public static final int p_1560 = 2131100266;
        public static final int p_158 = 2131100267;
        public static final int p_1580 = 2131100268;
        public static final int p_1586 = 2131100269;
        public static final int p_159 = 2131100270;
        public static final int p_1592 = 2131100271;
        public static final int p_16 = 2131100272;
        public static final int p_160 = 2131100273;
        public static final int p_1605 = 2131100274;
        public static final int p_1610 = 2131100275;
        public static final int p_163 = 2131100276;
        public static final int p_1640 = 2131100277;
        public static final int p_1645 = 2131100278;
        public static final int p_165 = 2131100279;
        public static final int p_1650 = 2131100280;
        public static final int p_1655 = 2131100281;
        public static final int p_1660 = 2131100282;
        public static final int p_168 = 2131100283;
        public static final int p_17 = 2131100284;
        public static final int p_170 = 2131100285;
        public static final int p_173 = 2131100286;
        public static final int p_175 = 2131100287;
        public static final int p_176 = 2131100288;
        public static final int p_177 = 2131100289;
        public static final int p_1780 = 2131100290;
        public static final int p_1786 = 2131100291;
        public static final int p_18 = 2131100292;
        public static final int p_180 = 2131100293;
        public static final int p_184 = 2131100294;
        public static final int p_185 = 2131100295;
        public static final int p_186 = 2131100296;
        public static final int p_187 = 2131100297;
        public static final int p_188 = 2131100298;
        public static final int p_189 = 2131100299;
        public static final int p_19 = 2131100300;
        public static final int p_190 = 2131100301;
        public static final int p_192 = 2131100302;
        public static final int p_193 = 2131100303;
        public static final int p_195 = 2131100304;
        public static final int p_199 = 2131100305;
        /**
         * p_2 follows p_199 (2131100305), since every name starting with "p_1" sorts before "p_2".
         */
        public static final int p_2 = 2131100306;
        public static final int p_20 = 2131100307;
        public static final int p_200 = 2131100308;
        public static final int p_203 = 2131100309;
        public static final int p_204 = 2131100310;
        public static final int p_205 = 2131100311;
        public static final int p_207 = 2131100312;
        public static final int p_208 = 2131100313;
        public static final int p_209 = 2131100314;
        public static final int p_21 = 2131100315;
        public static final int p_210 = 2131100316;
        public static final int p_214 = 2131100317;
        public static final int p_216 = 2131100318;
        public static final int p_22 = 2131100319;
        public static final int p_220 = 2131100320;
        public static final int p_222 = 2131100321;
        public static final int p_224 = 2131100322;
        public static final int p_225 = 2131100323;
        public static final int p_226 = 2131100324;
        public static final int p_228 = 2131100325;
        public static final int p_23 = 2131100326;
        public static final int p_230 = 2131100327;
        public static final int p_233 = 2131100328;
        public static final int p_235 = 2131100329;
        public static final int p_236 = 2131100330;
        public static final int p_238 = 2131100331;
        public static final int p_24 = 2131100332;
        public static final int p_240 = 2131100333;
        public static final int p_243 = 2131100334;
        public static final int p_246 = 2131100335;
        public static final int p_248 = 2131100336;
        public static final int p_25 = 2131100337;
        public static final int p_250 = 2131100338;
        public static final int p_252 = 2131100339;
        public static final int p_254 = 2131100340;
        public static final int p_255 = 2131100341;
        public static final int p_256 = 2131100342;
        public static final int p_257 = 2131100343;
        public static final int p_258 = 2131100344;
        public static final int p_26 = 2131100345;
        public static final int p_260 = 2131100346;
        public static final int p_261 = 2131100347;
        public static final int p_265 = 2131100348;
        public static final int p_266 = 2131100349;
        public static final int p_268 = 2131100350;
        public static final int p_27 = 2131100351;
        public static final int p_270 = 2131100352;
        public static final int p_273 = 2131100353;
        public static final int p_274 = 2131100354;
        public static final int p_275 = 2131100355;
        public static final int p_278 = 2131100356;
        public static final int p_28 = 2131100357;
        public static final int p_280 = 2131100358;
        public static final int p_284 = 2131100359;
        public static final int p_286 = 2131100360;
        public static final int p_288 = 2131100361;
        public static final int p_29 = 2131100362;
        public static final int p_290 = 2131100363;
        public static final int p_296 = 2131100364;
        public static final int p_297 = 2131100365;
        public static final int p_298 = 2131100366;
        public static final int p_3 = 2131100367;
        public static final int p_30 = 2131100368;
        public static final int p_300 = 2131100369;
        public static final int p_305 = 2131100370;
        public static final int p_308 = 2131100371;
        public static final int p_309 = 2131100372;
        public static final int p_310 = 2131100373;
        public static final int p_311 = 2131100374;
        public static final int p_312 = 2131100375;
        public static final int p_313 = 2131100376;
        public static final int p_314 = 2131100377;
        public static final int p_315 = 2131100378;
        public static final int p_317 = 2131100379;
        public static final int p_318 = 2131100380;
        public static final int p_32 = 2131100381;
        public static final int p_320 = 2131100382;
        public static final int p_322 = 2131100383;
        public static final int p_325 = 2131100384;
        public static final int p_328 = 2131100385;
        public static final int p_33 = 2131100386;
        public static final int p_330 = 2131100387;
        public static final int p_331 = 2131100388;
        public static final int p_332 = 2131100389;
        public static final int p_335 = 2131100390;
        public static final int p_336 = 2131100391;
        public static final int p_337 = 2131100392;
        public static final int p_338 = 2131100393;
        public static final int p_34 = 2131100394;
        public static final int p_340 = 2131100395;
        public static final int p_342 = 2131100396;
        public static final int p_343 = 2131100397;
        public static final int p_344 = 2131100398;
        public static final int p_345 = 2131100399;
        public static final int p_348 = 2131100400;
        public static final int p_35 = 2131100401;
        public static final int p_350 = 2131100402;
        public static final int p_351 = 2131100403;
        public static final int p_352 = 2131100404;
        public static final int p_353 = 2131100405;
        public static final int p_354 = 2131100406;
        public static final int p_355 = 2131100407;
        public static final int p_356 = 2131100408;
        public static final int p_359 = 2131100409;
        public static final int p_36 = 2131100410;
        public static final int p_360 = 2131100411;
        public static final int p_361 = 2131100412;
        public static final int p_362 = 2131100413;
        public static final int p_363 = 2131100414;
        public static final int p_365 = 2131100415;
        public static final int p_366 = 2131100416;
        public static final int p_367 = 2131100417;
        public static final int p_368 = 2131100418;
        public static final int p_37 = 2131100419;
        public static final int p_370 = 2131100420;
        public static final int p_372 = 2131100421;
        public static final int p_373 = 2131100422;
        public static final int p_375 = 2131100423;
        public static final int p_38 = 2131100424;
        public static final int p_380 = 2131100425;
        public static final int p_384 = 2131100426;
        public static final int p_385 = 2131100427;
        public static final int p_386 = 2131100428;
        public static final int p_387 = 2131100429;
        public static final int p_388 = 2131100430;
        public static final int p_39 = 2131100431;
        public static final int p_390 = 2131100432;
        public static final int p_397 = 2131100433;
        public static final int p_4 = 2131100434;
        public static final int p_40 = 2131100435;
        public static final int p_400 = 2131100436;
        public static final int p_402 = 2131100437;
        public static final int p_404 = 2131100438;
        public static final int p_405 = 2131100439;
        public static final int p_406 = 2131100440;
        public static final int p_408 = 2131100441;
        public static final int p_409 = 2131100442;
        public static final int p_41 = 2131100443;
        public static final int p_410 = 2131100444;
        public static final int p_414 = 2131100445;
        public static final int p_415 = 2131100446;
        public static final int p_416 = 2131100447;
        public static final int p_418 = 2131100448;
        public static final int p_419 = 2131100449;
        public static final int p_42 = 2131100450;
        public static final int p_420 = 2131100451;
        public static final int p_422 = 2131100452;
        public static final int p_424 = 2131100453;
        public static final int p_425 = 2131100454;
        public static final int p_427 = 2131100455;
        public static final int p_43 = 2131100456;
        public static final int p_430 = 2131100457;
        public static final int p_434 = 2131100458;
        public static final int p_435 = 2131100459;
        public static final int p_437 = 2131100460;
        public static final int p_44 = 2131100461;
        public static final int p_440 = 2131100462;
        public static final int p_445 = 2131100463;
        public static final int p_446 = 2131100464;
        public static final int p_448 = 2131100465;
        public static final int p_45 = 2131100466;
        public static final int p_450 = 2131100467;
        public static final int p_454 = 2131100468;
        public static final int p_456 = 2131100469;
        public static final int p_458 = 2131100470;
        public static final int p_46 = 2131100471;
        public static final int p_460 = 2131100472;
        public static final int p_461 = 2131100473;
        public static final int p_462 = 2131100474;
        public static final int p_463 = 2131100475;
        public static final int p_464 = 2131100476;
        public static final int p_465 = 2131100477;
        public static final int p_468 = 2131100478;
        public static final int p_470 = 2131100479;
        public static final int p_472 = 2131100480;
        public static final int p_475 = 2131100481;
        public static final int p_48 = 2131100482;
        public static final int p_480 = 2131100483;
        public static final int p_482 = 2131100484;
        public static final int p_484 = 2131100485;
        public static final int p_485 = 2131100486;
        public static final int p_486 = 2131100487;
        public static final int p_489 = 2131100488;
        public static final int p_490 = 2131100489;
        public static final int p_492 = 2131100490;
        public static final int p_496 = 2131100491;
        public static final int p_498 = 2131100492;
        public static final int p_5 = 2131100493;
        public static final int p_50 = 2131100494;
        public static final int p_500 = 2131100495;
        public static final int p_502 = 2131100496;
        public static final int p_505 = 2131100497;
        public static final int p_506 = 2131100498;
        public static final int p_508 = 2131100499;
        public static final int p_509 = 2131100500;
        public static final int p_510 = 2131100501;
        public static final int p_513 = 2131100502;
        public static final int p_515 = 2131100503;
        public static final int p_516 = 2131100504;
        public static final int p_52 = 2131100505;
        public static final int p_520 = 2131100506;
        public static final int p_525 = 2131100507;
        public static final int p_526 = 2131100508;
        public static final int p_529 = 2131100509;
        public static final int p_53 = 2131100510;
        public static final int p_530 = 2131100511;
        public static final int p_535 = 2131100512;
        public static final int p_537 = 2131100513;
        public static final int p_54 = 2131100514;
        public static final int p_540 = 2131100515;
        public static final int p_541 = 2131100516;
        public static final int p_543 = 2131100517;
        public static final int p_544 = 2131100518;
        public static final int p_55 = 2131100519;
        public static final int p_550 = 2131100520;
        public static final int p_557 = 2131100521;
        public static final int p_558 = 2131100522;
        public static final int p_56 = 2131100523;
        public static final int p_560 = 2131100524;
        public static final int p_563 = 2131100525;
        public static final int p_567 = 2131100526;
        public static final int p_57 = 2131100527;
        public static final int p_570 = 2131100528;
        public static final int p_574 = 2131100529;
        public static final int p_575 = 2131100530;
        public static final int p_576 = 2131100531;
        public static final int p_578 = 2131100532;
        public static final int p_58 = 2131100533;
        public static final int p_580 = 2131100534;
        public static final int p_588 = 2131100535;
        public static final int p_59 = 2131100536;
        public static final int p_590 = 2131100537;
        public static final int p_592 = 2131100538;
        public static final int p_594 = 2131100539;
        public static final int p_597 = 2131100540;
        public static final int p_6 = 2131100541;
        public static final int p_60 = 2131100542;
        public static final int p_600 = 2131100543;
        public static final int p_61 = 2131100544;
        public static final int p_610 = 2131100545;
        public static final int p_612 = 2131100546;
        public static final int p_614 = 2131100547;
        public static final int p_615 = 2131100548;
        public static final int p_62 = 2131100549;
        public static final int p_620 = 2131100550;
        public static final int p_625 = 2131100551;
        public static final int p_628 = 2131100552;
        public static final int p_63 = 2131100553;
        public static final int p_630 = 2131100554;
        public static final int p_638 = 2131100555;
        public static final int p_64 = 2131100556;
        public static final int p_640 = 2131100557;
        public static final int p_642 = 2131100558;
        public static final int p_643 = 2131100559;
        public static final int p_65 = 2131100560;
        public static final int p_650 = 2131100561;
        public static final int p_653 = 2131100562;
        public static final int p_658 = 2131100563;
        public static final int p_66 = 2131100564;
        public static final int p_660 = 2131100565;
        public static final int p_662 = 2131100566;
        public static final int p_663 = 2131100567;
        public static final int p_664 = 2131100568;
        public static final int p_666 = 2131100569;
        public static final int p_667 = 2131100570;
        public static final int p_67 = 2131100571;
        public static final int p_672 = 2131100572;
        public static final int p_675 = 2131100573;
        public static final int p_678 = 2131100574;
        public static final int p_68 = 2131100575;
        public static final int p_680 = 2131100576;
        public static final int p_682 = 2131100577;
        public static final int p_684 = 2131100578;
        public static final int p_685 = 2131100579;
        public static final int p_686 = 2131100580;
        public static final int p_690 = 2131100581;
        public static final int p_7 = 2131100582;
        public static final int p_70 = 2131100583;
        public static final int p_700 = 2131100584;
        public static final int p_705 = 2131100585;
        public static final int p_710 = 2131100586;
        public static final int p_711 = 2131100587;
        public static final int p_713 = 2131100588;
        public static final int p_716 = 2131100589;
        public static final int p_72 = 2131100590;
        public static final int p_720 = 2131100591;
        public static final int p_726 = 2131100592;
        public static final int p_73 = 2131100593;
        public static final int p_730 = 2131100594;
        public static final int p_732 = 2131100595;
        public static final int p_74 = 2131100596;
        public static final int p_740 = 2131100597;
        public static final int p_742 = 2131100598;
        public static final int p_746 = 2131100599;
        public static final int p_75 = 2131100600;
        public static final int p_750 = 2131100601;
        public static final int p_76 = 2131100602;
        public static final int p_760 = 2131100603;
        public static final int p_764 = 2131100604;
        public static final int p_768 = 2131100605;
        public static final int p_77 = 2131100606;
        public static final int p_770 = 2131100607;
        public static final int p_777 = 2131100608;
        public static final int p_779 = 2131100609;
        public static final int p_78 = 2131100610;
        public static final int p_780 = 2131100611;
        public static final int p_782 = 2131100612;
        public static final int p_786 = 2131100613;
        public static final int p_79 = 2131100614;
        public static final int p_790 = 2131100615;
        public static final int p_794 = 2131100616;
        public static final int p_796 = 2131100617;
        public static final int p_797 = 2131100618;
        public static final int p_8 = 2131100619;
        public static final int p_80 = 2131100620;
        public static final int p_800 = 2131100621;
        public static final int p_809 = 2131100622;
        public static final int p_810 = 2131100623;
        public static final int p_820 = 2131100624;
        public static final int p_822 = 2131100625;
        public static final int p_823 = 2131100626;
        public static final int p_824 = 2131100627;
        public static final int p_828 = 2131100628;
        public static final int p_83 = 2131100629;
        public static final int p_833 = 2131100630;
        public static final int p_839 = 2131100631;
        public static final int p_84 = 2131100632;
        public static final int p_840 = 2131100633;
        public static final int p_844 = 2131100634;
        public static final int p_848 = 2131100635;
        public static final int p_849 = 2131100636;
        public static final int p_85 = 2131100637;
        public static final int p_850 = 2131100638;
        public static final int p_86 = 2131100639;
        public static final int p_860 = 2131100640;
        public static final int p_864 = 2131100641;
        public static final int p_865 = 2131100642;
        public static final int p_868 = 2131100643;
        public static final int p_870 = 2131100644;
        public static final int p_876 = 2131100645;
        public static final int p_879 = 2131100646;
        public static final int p_88 = 2131100647;
        public static final int p_89 = 2131100648;
        public static final int p_9 = 2131100649;
        public static final int p_90 = 2131100650;
        public static final int p_900 = 2131100651;
        public static final int p_903 = 2131100652;
        public static final int p_906 = 2131100653;
        public static final int p_91 = 2131100654;
        public static final int p_910 = 2131100655;
        public static final int p_915 = 2131100656;
        public static final int p_919 = 2131100657;
        public static final int p_92 = 2131100658;
        public static final int p_923 = 2131100659;
        public static final int p_935 = 2131100660;
        public static final int p_936 = 2131100661;
        public static final int p_940 = 2131100662;
        public static final int p_95 = 2131100663;
        public static final int p_956 = 2131100664;
        public static final int p_96 = 2131100665;
        public static final int p_960 = 2131100666;
        public static final int p_966 = 2131100667;
        public static final int p_972 = 2131100668;
        public static final int p_978 = 2131100669;
        public static final int p_979 = 2131100670;
        public static final int p_98 = 2131100671;
        public static final int p_985 = 2131100672;
        public static final int p_99 = 2131100673;
        public static final int p_990 = 2131100674;
        public static final int p_995 = 2131100675;
        /**
         * p_max sorts after every p_ name made of digits because letters follow digits. All p_ names
         * precede the pm_ group because '_' sorts before 'm'.
         */
        public static final int p_max = 2131100676;
        /**
         * The pm_ group follows the same string order. pm_100 sits between pm_10 and pm_15, and pm_2
         * comes after pm_15.
         */
        public static final int pm_10 = 2131100677;
        public static final int pm_100 = 2131100678;
        public static final int pm_15 = 2131100679;
        public static final int pm_2 = 2131100680;
        public static final int pm_20 = 2131100681;
        public static final int pm_3 = 2131100682;
        public static final int pm_4 = 2131100683;
        public static final int pm_40 = 2131100684;
        public static final int pm_7 = 2131100685;

        /**
         * Private, so the class is never instantiated and only its static constants are used.
         */
        private dimen() {
        }
    }

    /**
     * Drawable resource IDs held as compile-time constants, inlined into each caller when it compiles.
     */
    public static final class drawable {
        public static final int bg_mini_toast = 2131165329;
        public static final int default_head = 2131165365;
        public static final int ic_audio_selfbuildicon = 2131165375;
        public static final int ic_channel_offine = 2131165380;
        /**
         * Each ic_maincontent_ group lists default, focus and select in name order, usually at n, n+1
         * and n+2. For aqzq these are 2131165402 to 2131165404.
         */
        public static final int ic_maincontent_aqzq_default = 2131165402;
        public static final int ic_maincontent_aqzq_focus = 2131165403;
        public static final int ic_maincontent_aqzq_select = 2131165404;
        public static final int ic_maincontent_cctv_default = 2131165405;
        public static final int ic_maincontent_cctv_focus = 2131165406;
        public static final int ic_maincontent_cctv_select = 2131165407;
        /**
         * IDs skip between groups here: cctv_select is 2131165407 and child_default is 2131165411. Do
         * not derive one group's IDs from another's.
         */
        public static final int ic_maincontent_child_default = 2131165411;
        public static final int ic_maincontent_child_focus = 2131165412;
        public static final int ic_maincontent_child_select = 2131165413;
        public static final int ic_maincontent_classic_default = 2131165414;
        public static final int ic_maincontent_classic_focus = 2131165415;
        public static final int ic_maincontent_classic_select = 2131165416;
        public static final int ic_maincontent_comedy_default = 2131165417;
        public static final int ic_maincontent_comedy_focus = 2131165418;
        public static final int ic_maincontent_comedy_select = 2131165419;
        public static final int ic_maincontent_common_default = 2131165420;
        public static final int ic_maincontent_common_focus = 2131165421;
        public static final int ic_maincontent_common_select = 2131165422;
        public static final int ic_maincontent_fav_default = 2131165425;
        public static final int ic_maincontent_fav_focus = 2131165426;
        /**
         * isfav sorts between focus and select, so the fav group has four entries. fav_select is
         * default + 3 (2131165428), not default + 2.
         */
        public static final int ic_maincontent_fav_isfav = 2131165427;
        public static final int ic_maincontent_fav_select = 2131165428;
        public static final int ic_maincontent_his_default = 2131165429;
        public static final int ic_maincontent_his_focus = 2131165430;
        public static final int ic_maincontent_his_select = 2131165431;
        public static final int ic_maincontent_hjnd_default = 2131165432;
        public static final int ic_maincontent_hjnd_focus = 2131165433;
        public static final int ic_maincontent_hjnd_select = 2131165434;
        public static final int ic_maincontent_qqjc_default = 2131165435;
        public static final int ic_maincontent_qqjc_focus = 2131165436;
        public static final int ic_maincontent_qqjc_select = 2131165437;
        public static final int ic_maincontent_region_default = 2131165438;
        public static final int ic_maincontent_region_focus = 2131165439;
        public static final int ic_maincontent_region_select = 2131165440;
        public static final int ic_maincontent_set_default = 2131165441;
        public static final int ic_maincontent_set_focus = 2131165442;
        public static final int ic_maincontent_set_select = 2131165443;
        public static final int ic_maincontent_vip_default = 2131165444;
        public static final int ic_maincontent_vip_focus = 2131165445;
        public static final int ic_maincontent_vip_select = 2131165446;
        public static final int ic_maincontent_war_default = 2131165447;
        public static final int ic_maincontent_war_focus = 2131165448;
        public static final int ic_maincontent_war_select = 2131165449;
        public static final int ic_maincontent_ws_default = 2131165450;
        public static final int ic_maincontent_ws_focus = 2131165451;
        public static final int ic_maincontent_ws_select = 2131165452;
        public static final int ic_maincontent_xzta_default = 2131165453;
        public static final int ic_maincontent_xzta_focus = 2131165454;
        public static final int ic_maincontent_xzta_select = 2131165455;
        public static final int ic_maincontent_yslp_default = 2131165456;
        public static final int ic_maincontent_yslp_focus = 2131165457;
        public static final int ic_maincontent_yslp_select = 2131165458;
        public static final int ic_maincontent_yyls_default = 2131165459;
        public static final int ic_maincontent_yyls_focus = 2131165460;
        public static final int ic_maincontent_yyls_select = 2131165461;
        public static final int ic_qr_error = 2131165469;
        public static final int ic_qr_suc = 2131165470;
        public static final int ic_to_pause = 2131165474;
        public static final int ic_to_play = 2131165475;
        public static final int ic_typetip_left = 2131165476;
        public static final int ic_vipbg = 2131165479;
        public static final int icon_channel_type_vip = 2131165482;

        private drawable() {
        }
    }

    public static final class font {
        /**
         * The only font ID held here; callers inline its value at compile time.
         */
        public static final int num = 2131230720;

        private font() {
        }
    }

    /**
     * View ID constants, copied into callers when they compile. A changed value reaches only code
     * rebuilt against this class.
     */
    public static final class id {
        public static final int fragment_channelpopad_img = 2131362073;
        public static final int fragment_channelpopad_qrcontainer = 2131362074;
        public static final int fragment_channelpopad_videocontainer = 2131362075;
        public static final int iv_toast_icon = 2131362157;
        public static final int linear_toast_common = 2131362198;
        public static final int pop_ad = 2131362387;
        public static final int raltenia_focus = 2131362388;
        public static final int tag_animation_background = 2131362512;
        public static final int tag_animation_surprise = 2131362513;
        public static final int tag_qr_view = 2131362514;
        public static final int tag_url_view = 2131362519;
        public static final int tv_toast_txt = 2131362569;

        private id() {
        }
    }

    /**
     * Layout resource IDs, inlined into callers at compile time.
     */
    public static final class layout {
        public static final int fragment_channelpopad = 2131558452;
        public static final int mini_toast = 2131558539;
        public static final int toast_common = 2131558592;
        public static final int toast_single_right = 2131558593;
        public static final int view_raltenia = 2131558600;

        private layout() {
        }
    }

    /**
     * String resource IDs, inlined into callers at compile time, so text lookups use the built-in
     * value.
     */
    public static final class string {
        public static final int live_time_shift_epg_failed = 2131820619;
        public static final int live_time_shift_living = 2131820620;
        public static final int live_time_shift_play_failed = 2131820621;
        public static final int live_time_shift_time_exceed = 2131820622;
        public static final int loading = 2131820623;
        public static final int toast_use_telecontroller = 2131820695;

        private string() {
        }
    }

    public static final class style {
        public static final int FullScreenDialogFragmentTheme = 2132017152;

        private style() {
        }
    }
}
