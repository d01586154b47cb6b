/*
 * Builds the delivery summary for one area or for all areas. For each customer number NumName
 * supplies that has data, it takes the second row when there are two, otherwise the first. Records
 * with fewer than 30 fields or an empty field 6 are skipped. The rest print the name, handed-over
 * and received cylinder fields with '/' shown as spaces, a side label chosen by field 7, and the
 * meter field. An empty return tells the caller there was nothing to print.
 */
package ken.masutoyo;

public class SyukeiHai {

  public static String syukei (String area) {

    int lpwidth = ConfOpt.lpwidth;
    String today = ConfOpt.today;
   
    // This exact spinner label selects every customer; any other label configures NumName for that
    // single area.
    if (area.equals("A : すべて")) {
      NumName.confNumNameAll();
    } else {
      NumName.confNumName(area);
    }
    
    String [][] cstmdata;
    String [] data, cstms, num_name;
    // cstms and num_name are read with the same index i, so they must line up entry for entry.
    cstms = NumName.getCstmNumAry();
    num_name = NumName.getNumName();
    int len = 20;
    String haiso_head =
      String.format("               配送結果の集計  %s\n",today);
    String haiso_sen =
      " -----------------------------------------------------\n";
    
    // At width 80 the rule line is shorter than the default.
    if (lpwidth == 80) {
      haiso_sen = "----------------------------------------------\n";      
    }

    // Index 0 prints a blank, 1 and 2 name the side.
    String [] which = new String[3];
    which[0] = "　";
    which[1] = "消費側";
    which[2] = "予備側";
    
    String txt = "";
    txt += haiso_head;
    txt += haiso_sen;
    int count = 0;
    for (int i=0; i<cstms.length; i++) {
      if (MySub.cstmDataExist(cstms[i])) {
        cstmdata = CstmData.getCstmData (cstms[i]);
        if (cstmdata.length == 2) {
          data = cstmdata[1];
        } else {
          data = cstmdata[0];
        }
        if (data.length < 30) {
          // too few fields: skip
        } else if (data[6].equals("")) {
          // no handed-over cylinder recorded: skip
        } else {
          String pbomb = data[6];
          String rbomb = data[8];
          String meter = data[10];
          pbomb = pbomb.replaceAll("/"," ");
          rbomb = rbomb.replaceAll("/"," ");
          String simei = num_name[i];
          if (simei.length() > len ) {
            simei = simei.substring(0,len);
          }
          // An empty field 7 becomes 0, and text that doesn't parse also leaves index 0, so the
          // label is blank.
          if (data[7].equals("")) data[7] = "0";
          int whichIndex = 0;
          try {
            whichIndex = Integer.parseInt(data[7]);
          } catch (NumberFormatException nfe) {}
          txt += simei+"\n";
          txt += "引渡 : "+ pbomb + "  " + which[whichIndex] + "\n";
          txt += "受取 : "+ rbomb + "\n";
          txt += "指針 : "+ meter + "\n";
          txt += haiso_sen;
          count++;
        }
      }
    }

    // With nothing printed, the header is dropped as well, so the caller's empty check sees "".
    if (count > 0) {
      txt += "\n\n\n\n";
    } else {
      txt = "";
    }
    
    return txt;
  }
}
