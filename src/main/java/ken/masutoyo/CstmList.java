/*
 * Reads three comma-separated files under Aken.sd into static maps keyed by the customer number in
 * each line's first field, and hands single values back by that number. conf_cstm_list must run
 * before any getter, or every plain lookup returns null while the two other-item getters return
 * their ConfOpt defaults. CstmData calls the other-item getters when a customer's oitems row has
 * no first item.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class CstmList{
    /**
     * Scratch fields reused for each parsed line; only the maps keep results.
     */
    private static String num,name,koza,rank,oth1,oth2,oth3,oth4,no_zan,omit_pt;
    /**
     * The maps are never cleared, so calling conf_cstm_list again overwrites matching keys and
     * keeps keys no longer in the files.
     */
    static HashMap<String,String> mapName = new HashMap<String,String>();
    static HashMap<String,String> mapKoza = new HashMap<String,String>();
    static HashMap<String,String> mapRank = new HashMap<String,String>();
    static HashMap<String,String> mapOth1 = new HashMap<String,String>();
    static HashMap<String,String> mapOth2 = new HashMap<String,String>();
    static HashMap<String,String> mapOth3 = new HashMap<String,String>();
    static HashMap<String,String> mapOth4 = new HashMap<String,String>();
    static HashMap<String,String> mapOtherItem = new HashMap<String,String>();
    static HashMap<String,String> mapNoZan = new HashMap<String,String>();
    static HashMap<String,String> mapOmitPt = new HashMap<String,String>();

    public static void conf_cstm_list(){
        File file = new File(Aken.sd+"zlpg/data/cstmlist.utf");
        // Each of the three files is read in its own try block, so a missing file only leaves its
        // own maps empty and the later files are still read.
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            int i=0;
            // A repeated customer number replaces the earlier line's values, since put overwrites.
            while ((line = br.readLine()) != null) {
                if (!line.equals("")) { //空白行は読み飛ばす
                    // Field order is number, koza, rank, oth1, no_zan, oth2, oth3, oth4, omit_pt,
                    // so no_zan sits between oth1 and oth2; each nonblank line is expected to give
                    // at least nine fields from split.
                    String[] ary = line.split(",");
                    num = ary[0];
                    koza = ary[1];
                    rank = ary[2];
                    oth1 = ary[3];
                    no_zan = ary[4];
                    oth2 = ary[5];
                    oth3 = ary[6];
                    oth4 = ary[7];
                    omit_pt = ary[8];
                    // koza and rank are stored as read, possibly empty; the other six fields have
                    // an empty value stored as "0", so their getters give "0" rather than an empty
                    // string for a listed customer.
                    mapKoza.put(num, koza);
                    mapRank.put(num, rank);
                    if(omit_pt.equals("")){
                        omit_pt = "0";
                    }
                    mapOmitPt.put(num,omit_pt);
                    if(oth1.equals("")) {
                        oth1 = "0";
                    }
                    mapOth1.put(num,oth1);
                    if(oth2.equals("")) {
                        oth2 = "0";
                    }
                    mapOth2.put(num,oth2);
                    if(oth3.equals("")) {
                        oth3 = "0";
                    }
                    mapOth3.put(num, oth3);
                    if(oth4.equals("")) {
                        oth4 = "0";
                    }
                    mapOth4.put(num, oth4);
                    if(no_zan.equals("")) {
                        no_zan = "0";
                    }
                    mapNoZan.put(num, no_zan);
                    i += 0;
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            System.out.println("cstmlist.java 1 :" + e);
        } catch (IOException e) {
            System.out.println("cstmlist.java 2 :" + e);
        }


        // Names come from a separate file, so a customer may have a name and no cstmlist entry, or
        // the reverse.
        File file_1 = new File(Aken.sd+"zlpg/data/cstmname.utf");

        try {
            BufferedReader br = new BufferedReader(new FileReader(file_1));
            String line;

            while ((line = br.readLine()) != null) {
                if (!line.equals("")) { //空白行は読み飛ばす
                    String[] ary = line.split(",");
                    num = ary[0];
                    name = ary[1];

                    mapName.put(num,name);
                }
            }
            br.close();

        } catch (FileNotFoundException e) {
            System.out.println("cstmlist.java 3 :" + e);
        } catch (IOException e) {
            System.out.println("cstmlist.java 4 :" + e);
        }

        //otherItem.utfを読み込む
        File file_2 = new File(Aken.sd+"zlpg/data/otherItem.utf");
        try (BufferedReader br = new BufferedReader(new FileReader(file_2))) {
            String line;

            while ((line = br.readLine()) != null) {
                if (!line.equals("")) { //空白行は読み飛ばす
                    String[] ary = line.split(",");
                    num = ary[0];
                    // Only field 1 is kept; any further fields on the line are ignored.
                    mapOtherItem.put(num, ary[1]);
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            System.out.println("cstmlist.java 5 :" + e);
        } catch (IOException e) {
            System.out.println("cstmlist.java 6 :" + e);
        } catch (Exception e) {
            System.out.println("cstmlist.java 7 :" + e);
        }
    }

    /**
     * Returns null for a number not in the map, as do the other plain getters below.
     */
    public static String getName(String cid){
        return mapName.get(cid);
    }
    public static String getKoza(String cid){
        return mapKoza.get(cid);
    }
    public static String getRank(String cid){
        return mapRank.get(cid);
    }
    public static String getOth1(String cid){
        return mapOth1.get(cid);
    }
    public static String getOth2(String cid){
        return mapOth2.get(cid);
    }
    public static String getOth3(String cid){
        return mapOth3.get(cid);
    }
    public static String getOth4(String cid){
        return mapOth4.get(cid);
    }
    /**
     * containsKey decides the fallback, so only an unlisted customer gets ConfOpt.oitms_1; a
     * listed customer's value is returned even when it is empty.
     */
    public static String getOtherItem(String cid){ //カルテ用
        if(mapOtherItem.containsKey(cid)){
            return mapOtherItem.get(cid); //呼び出し側でオーバーな文字数を削るのでそのまま戻す
        }else{
            return ConfOpt.oitms_1;
        }
    }
    /**
     * Same as getOtherItem but falls back to the print default ConfOpt.oitm_prn1.
     */
    public static String getOtherItem4Prn(String cid){ //印刷用
        if(mapOtherItem.containsKey(cid)){
            return mapOtherItem.get(cid); //呼び出し側でオーバーな文字数を削るのでそのまま戻す
        }else{
            return ConfOpt.oitm_prn1;
        }
    }
    public static String getNoZan(String cid){
        return mapNoZan.get(cid);
    }
    public static String getOmitPt(String cid){
        return mapOmitPt.get(cid);
    }
}
