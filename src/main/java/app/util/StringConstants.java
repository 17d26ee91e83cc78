/*
 * Holds one static string, decodedString, set when the class is first initialised. The static
 * block first calls f.a.a.a_2.a with each integer from 162 to 236 in order and drops every result,
 * then stores the result for 237.
 */
package app.util;

public class StringConstants {


    /**
     * Public, static and not final, so any code may overwrite it after initialisation.
     */
    public static String decodedString;

    static {
        // None of these 75 results is kept, so only side effects of the calls, if any, matter
        // here.
        f.a.a.a_2.a(162);
        f.a.a.a_2.a(163);
        f.a.a.a_2.a(164);
        f.a.a.a_2.a(165);
        f.a.a.a_2.a(166);
        f.a.a.a_2.a(167);
        f.a.a.a_2.a(168);
        f.a.a.a_2.a(169);
        f.a.a.a_2.a(170);
        f.a.a.a_2.a(171);
        f.a.a.a_2.a(172);
        f.a.a.a_2.a(173);
        f.a.a.a_2.a(174);
        f.a.a.a_2.a(175);
        f.a.a.a_2.a(176);
        f.a.a.a_2.a(177);
        f.a.a.a_2.a(178);
        f.a.a.a_2.a(179);
        f.a.a.a_2.a(180);
        f.a.a.a_2.a(181);
        f.a.a.a_2.a(182);
        f.a.a.a_2.a(183);
        f.a.a.a_2.a(184);
        f.a.a.a_2.a(185);
        f.a.a.a_2.a(186);
        f.a.a.a_2.a(187);
        f.a.a.a_2.a(188);
        f.a.a.a_2.a(189);
        f.a.a.a_2.a(190);
        f.a.a.a_2.a(191);
        f.a.a.a_2.a(192);
        f.a.a.a_2.a(193);
        f.a.a.a_2.a(194);
        f.a.a.a_2.a(195);
        f.a.a.a_2.a(196);
        f.a.a.a_2.a(197);
        f.a.a.a_2.a(198);
        f.a.a.a_2.a(199);
        f.a.a.a_2.a(200);
        f.a.a.a_2.a(201);
        f.a.a.a_2.a(202);
        f.a.a.a_2.a(203);
        f.a.a.a_2.a(204);
        f.a.a.a_2.a(205);
        f.a.a.a_2.a(206);
        f.a.a.a_2.a(207);
        f.a.a.a_2.a(208);
        f.a.a.a_2.a(209);
        f.a.a.a_2.a(210);
        f.a.a.a_2.a(211);
        f.a.a.a_2.a(212);
        f.a.a.a_2.a(213);
        f.a.a.a_2.a(214);
        f.a.a.a_2.a(215);
        f.a.a.a_2.a(216);
        f.a.a.a_2.a(217);
        f.a.a.a_2.a(218);
        f.a.a.a_2.a(219);
        f.a.a.a_2.a(220);
        f.a.a.a_2.a(221);
        f.a.a.a_2.a(222);
        f.a.a.a_2.a(223);
        f.a.a.a_2.a(224);
        f.a.a.a_2.a(225);
        f.a.a.a_2.a(226);
        f.a.a.a_2.a(227);
        f.a.a.a_2.a(228);
        f.a.a.a_2.a(229);
        f.a.a.a_2.a(230);
        f.a.a.a_2.a(231);
        f.a.a.a_2.a(232);
        f.a.a.a_2.a(233);
        f.a.a.a_2.a(234);
        f.a.a.a_2.a(235);
        f.a.a.a_2.a(236);
        // Runs after the 75 calls above, inside the class initialiser, so the value is present
        // before any outside code can read the field.
        decodedString = f.a.a.a_2.a(237);
    }
}
