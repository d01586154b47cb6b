/*
 * Date helpers for yyyy/MM/dd-style strings: checkDate validates one, and date_diff counts days
 * between two. getToday gives the current date with dots, which checkDate accepts after its
 * dot-to-slash replacement.
 */
package ken.masutoyo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyDate {
    // 日付妥当性チェック用
     public static boolean checkDate(String strDate) {

      boolean isValidDate = false;
 
     
       // 日付妥当性チェック
       if(strDate != null && !strDate.equals("") && strDate.length() == "9999/99/99".length()) {

            strDate = strDate.replace('.', '/');// 区切り文字を若干許容

            DateFormat fmtDate = new SimpleDateFormat("yyyy/MM/dd");
            // Strict parsing rejects month 13 or day 30 of month 2 instead of rolling them over.
            fmtDate.setLenient(false);	// 日付変換時の厳密Check

            try {
               // 日付妥当性チェック
               fmtDate.parse(strDate);
               isValidDate = true;
            } catch(Exception ex) {
            // 日付妥当性チェックエラー
              isValidDate = false;
            }
      }

      return isValidDate;
 }

    
    /**
     * Returns str1 minus str2 in days. Fields are read at fixed offsets, so either separator
     * works, and a short or non-numeric string throws.
     */
    public static int date_diff(String str1,String str2) {
       int year1 = Integer.parseInt(str1.substring(0, 4));
       int month1 =Integer.parseInt(str1.substring(5, 7));
       int day1 =Integer.parseInt(str1.substring(8, 10));
       
       int year2 = Integer.parseInt(str2.substring(0, 4));
       int month2 =Integer.parseInt(str2.substring(5, 7));
       int day2 =Integer.parseInt(str2.substring(8, 10));
       
       GregorianCalendar date1, date2;
       
        date1 = new GregorianCalendar(year1, month1-1, day1);
        date2 = new GregorianCalendar(year2, month2-1, day2);
        
       Date d1 = date1.getTime();
       Date d2 = date2.getTime(); 
       // Rounding absorbs 23- or 25-hour days at daylight-saving changes; a gap of 0.958 days
       // becomes 1.
       long diff = Math.round((d1.getTime() - d2.getTime())/(1000.0 * 60 * 60 * 24));
   
       return (int)diff;   
    }
    
    public static String getToday(){
       Date date= new Date();       
       SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
   
       return SimpleDateFormat.format(date);
     
    }
}
