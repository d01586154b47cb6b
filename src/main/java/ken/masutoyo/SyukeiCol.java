/*
 * Builds printable text from one collection-result file of comma-separated lines. Each line is
 * stored in a TreeMap under its first field, so rows print in string order of that key and a
 * repeated key keeps only its last line. A second map holds the padded name (third field) for each
 * key. Rows are then formatted from the date (second field) and amount (fourth field), and the
 * amounts are added into a total printed under a rule line.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

public class SyukeiCol {

  private static TreeMap<String,String> lines;
  private static TreeMap<String,String> names;

  public static String syukei (String rfile) {

    // A 58 paper width switches to narrower formats and 6-character names; any other width uses
    // the 40-column layout.
    int lpwidth = ConfOpt.lpwidth;
    String today = ConfOpt.today;

    // Both maps are static but replaced on every call, so nothing carries over from an earlier
    // file.
    lines = new TreeMap<String,String>();
    names = new TreeMap<String,String>();

    String txt = "";
    String ryo_head  = "No.   日付                    金 額\n";
    String ryo_format = "%s %-6s%s%12s\n";
    String ryo_format_sum = "%39s\n\n\n\n";
    String ryo_sen_num = "----------------------------------------";
    int len = 7;
    String title = 
      String.format ("         集金結果の集計  %s\n", today);
    
    if (lpwidth == 58) {
      ryo_head  = "No.   日付                金 額\n";
      ryo_format = "%s %-6s%s%7s\n";
      ryo_format_sum = "%36s\n\n\n\n";
      ryo_sen_num = "------------------------------------";
      len = 6;
      title = 
        String.format ("   集金結果の集計  %s\n", today);
    }
    
    txt += title;
    txt += ryo_head;
    txt += ryo_sen_num;
    txt += "\n";

    File file = new File(Aken.sd+rfile);
    String [] fields = new String [1];
    fields[0] = "";
    try (BufferedReader br = new BufferedReader (new FileReader(file))) {
      String line;
      int remain;
      while ( (line = br.readLine()) != null) {
        fields = line.split(",");
        lines.put(fields[0],line);
        String name = fields[2];
        name = name.replaceAll(" ","");
        name = name.replaceAll("　","");
        // Names are cut to len and then padded. The loop runs remain+1 times, so each name ends
        // len+1 wide: with len 7, a 4-character name gets 4 full-width spaces, and a 9-character
        // name is cut to 7 and gets 1.
        if (name.length() > len)
          name = name.substring(0,len);
        // pad the name with full-width spaces to a fixed width
        remain = len - name.length();
        if (remain >= 0) {
          for (int k=0; k<=remain; k++) {
            name = name + "　";
          }
        }
        names.put(fields[0],name);
      }
      br.close();
    } catch (FileNotFoundException e) {
      System.out.println("syukeicol.java 1 :"+e);
      return "\nerror";
    } catch (IOException e) {
      System.out.println("syukeicol.java 2 :"+e);
      return "\nerror";
    }
    Iterator<String> it = lines.keySet().iterator();
    String key;
    int sum = 0;
    while (it.hasNext()) {
      key = it.next();
      fields = lines.get(key).split(",");
      txt += 
      String.format (ryo_format,
                     fields[0],
                     fields[1].substring(5),
                     names.get(key),
                     fields[3]);
      // Spaces are removed before parsing; an amount that still doesn't parse is printed in its
      // row but left out of the total.
      try {
        sum += Integer.parseInt(fields[3].replaceAll(" ",""));
      } catch (NumberFormatException nfe) {}
    }
    txt += ryo_sen_num;
    txt += "\n";
    // The total is right-aligned in 39 columns (36 at width 58), under the amount column.
    txt += String.format (ryo_format_sum, sum);
    txt += "\n\n\n\n";
    return txt;
  }
}
