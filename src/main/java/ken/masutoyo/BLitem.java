/*
 * Holds the fixed label text for a printed bill in four shared static arrays: safety-check items,
 * bill rows, the account-transfer notice and extra lines copied from ConfOpt. set_bill_item fills
 * them for the configured paper width, picking gas or kerosene wording from Aken.lpgOil and, on
 * wide paper, compact wording when PrnCmd.mode4rj is set. The getters hand out the same arrays, so
 * set_bill_item has to run after those settings are known and before any label is read.
 */
package ken.masutoyo;

public class BLitem {


    /**
     * Thirteen slots: index 0 is the heading and 1 to 8 and 10 are check items; index 9 is never
     * assigned here, so it stays null.
     */
    public static String[] tnknItem;
    /**
     * Sixteen slots, of which index 0 is never assigned here and stays null; 1 to 15 are the row
     * labels.
     */
    public static String[] billitem;
    public static String[] kozasumi;
    public static String[] othItem;

    static { // 各項目名

        tnknItem = new String[13];
        billitem = new String[16];
        // Six lines of the account-transfer notice: title, two field labels and up to three lines
        // of message text.
        kozasumi = new String[6];
        // Index 0 is never assigned; indexes 1 to 4 take printable text from ConfOpt.
        othItem =  new String[5];
    }

    /**
     * Only two widths are handled: 80 or more, and exactly 58. Any other width, such as 72,
     * matches neither branch and leaves every array as it was, so on a first call they would still
     * hold nulls.
     */
    public static void set_bill_item(){
        // Labels for wide paper are padded with full-width spaces so they end at fixed columns
        // when printed.
        if (ConfOpt.lpwidth >= 80) {
            tnknItem[0]  = "＜保安点検項目＞　　　　　　　　　";
            tnknItem[1]  = "容器設置場所（屋内、屋外）　　";
            tnknItem[2]  = "火気保安距離（２ｍ以上）　　　";
            tnknItem[3]  = "腐食防止措置　　　　　　　　　";
            tnknItem[4]  = "温度上昇防止（４０度以下）　　";
            tnknItem[5]  = "容器転倒転落防止　　　　　　　";
            tnknItem[6]  = "バルブ・集合装置（腐蝕、割れ）";
            tnknItem[7]  = "供給管・ガス栓（腐蝕、割れ）　";
            tnknItem[8]  = "調整器（腐蝕、割れ）　　　　　";
            tnknItem[10] = "マイコンメータ漏洩・警報表示　";

            tnknItem[11] = "";
            tnknItem[12] = "れ";

            billitem[1] = "新  メ  ー  タ ";
            billitem[2] = "新  メ  ー  タ ";
            billitem[3] = "旧  メ  ー  タ ";
            billitem[4] = "旧  メ  ー  タ ";
            billitem[5] = "今  回  指  針 ";
            billitem[6] = "前  回  指  針 ";
            billitem[7] = "消   費   量 ";
            billitem[8] = "前 回 消 費 量(参考)　";
            // With PrnCmd.mode4rj the spaced-out labels are replaced by shorter wording without
            // spacing between characters.
            if(PrnCmd.mode4rj) {
                billitem[1] = "新メータ";
                billitem[2] = "新メータ";
                billitem[3] = "旧メータ";
                billitem[4] = "旧メータ";
                billitem[5] = "今回指針";
                billitem[6] = "前回指針";
                billitem[7] = "消費量 ";
                billitem[8] = "前回消費量（参考）　　";
            }

            // The value "lpg" selects gas-charge wording; any other value selects kerosene-charge
            // wording.
            if(Aken.lpgOil == "lpg") {
                billitem[9]  = "今 回 の ガ ス 料 金　";
                if(PrnCmd.mode4rj) {
                    billitem[9]  = "今回のガス料金　　　　";
                }
            } else {
                billitem[9]  = "今 回 の 灯 油 料 金　";
                if(PrnCmd.mode4rj) {
                    billitem[9]  = "今回の灯油料金　　　　";
                }
            }
            billitem[10] = "前　回　繰　越　金　額";
            billitem[11] = "合　計　請　求　金　額";
            billitem[12] = "今　回　ご　入　金　額";
            billitem[13] = "差　引　残　高　　　　";

            billitem[14] = "今 回 の 基 本 料 金　";
            billitem[15] = "今 回 の 従 量 料 金　";
            if(PrnCmd.mode4rj) {
                billitem[14] = "今回の基本料金　　　　";
                billitem[15] = "今回の従量料金　　　　";
            }

            kozasumi[0]= " 　　　口座振替済のお知らせ　　　 ";
            kozasumi[1]= " 　口 座 振 替 日　 ";
            kozasumi[2]= " 　領  収  金  額　 ";

            if(PrnCmd.mode4rj) {
                kozasumi[0]= "　　　口座振替済のお知らせ　　　　";
                kozasumi[1]= "口座振替日";
                kozasumi[2]= "領収金額　";
            }

            if(Aken.lpgOil == "lpg") {
                kozasumi[3] = " 上記のとおりガス料金を、ご指定の ";
                if(PrnCmd.mode4rj) {
                    kozasumi[3] = "上記のとおりガス料金を、ご指定の　";
                }
            } else {
                kozasumi[3] = " 上記のとおり灯油料金を、ご指定の ";
                if(PrnCmd.mode4rj) {
                    kozasumi[3] = "上記のとおり灯油料金を、ご指定の　";
                }
            }
            kozasumi[4] = " 口座から振替させていただきました ";
            if(PrnCmd.mode4rj) {
                kozasumi[4] = "口座から振替させていただきました　";
            }
            kozasumi[5]= "";

            // The texts are copied when this runs, so a later change in ConfOpt is not seen until
            // set_bill_item is called again.
            othItem[1] = ConfOpt.oitm_prn1;
            othItem[2] = ConfOpt.oitm_prn2;
            othItem[3] = ConfOpt.oitm_prn3;
            othItem[4] = ConfOpt.oitm_prn4;

        }
        if(ConfOpt.lpwidth == 58) {
            tnknItem[0]  = "＜保安点検＞                ";
            tnknItem[1]  = "容器設置場所(屋外)      ";

            tnknItem[2]  = "火気保安距離(2ｍ以上) 　";
            tnknItem[3]  = "腐食防止措置　　　　　　";
            tnknItem[4]  = "温度上昇防止(40度以下)　";
            tnknItem[5]  = "容器転倒転落防止　　　　";
            tnknItem[6]  = "バルブ,集合装置(腐蝕,割)";
            tnknItem[7]  = "供給管,ガス栓(腐蝕,割れ)";
            tnknItem[8]  = "調整器(腐蝕,割れ)　　　 ";
            tnknItem[10] = "マイコンＭ 漏洩,警報表示";

            tnknItem[11] = "";
            tnknItem[12] = "";

            billitem[1] = "新メータ ";
            billitem[2] = "新メータ ";
            billitem[3] = "旧メータ ";
            billitem[4] = "旧メータ ";
            billitem[5] = "今回指針 ";
            billitem[6] = "前回指針 ";
            billitem[7] = "消費量 ";
            billitem[8] = "前回消費量(参考)";

            if(Aken.lpgOil == "lpg") {
                billitem[9] = "今回のガス料金　";
            } else {
                billitem[9] = "今回の灯油料金　";
            }
            billitem[10] = "前月繰越金額　　";
            billitem[11] = "合計請求金額　　";
            billitem[12] = "ご　入　金　額　";
            billitem[13] = "差　引　残　高　";

            billitem[14] = "今回の基本料金　";
            billitem[15] = "今回の従量料金　";

            kozasumi[0]= "　　口座振替済のお知らせ　　";
            kozasumi[1]= "　口座振替日　";
            kozasumi[2]= "　領 収 金額　";

            if(Aken.lpgOil == "lpg") {
                kozasumi[3] = "上記のとおりガス料金を、ご指";
            } else {
                kozasumi[3] = "上記のとおり灯油料金を、ご指";
            }
            kozasumi[4] = "定の口座から振替させていただ";
            kozasumi[5] = "きました。　　　　　　　　　";

            // Narrow paper takes the separate "a" variants of the ConfOpt texts.
            othItem[1] = ConfOpt.oitm_prn1a;
            othItem[2] = ConfOpt.oitm_prn2a;
            othItem[3] = ConfOpt.oitm_prn3a;
            othItem[4] = ConfOpt.oitm_prn4a;
        }

    }

    /**
     * Each getter returns the shared array itself, so a write by one caller changes what every
     * later caller reads.
     */
    public static String[] get_billItem() {
        return billitem;
    }
    public static String[] get_kozasumi() {
        return kozasumi;
    }
    public static String[] get_tnknItem() {
        return tnknItem;
    }
    public static String[] get_othItem() { return othItem; }
}
