/*
 * Static helpers for number checks, decimal formatting, padding or cutting text to a fixed width
 * in full-width characters, and finding a mounted external SD path. The width helpers count
 * Shift-JIS bytes, where an ASCII character takes one byte and a full-width character takes two.
 * getMount_sd calls isMounted, which reads /proc/mounts once for each candidate path.
 */
package ken.masutoyo;

import android.annotation.TargetApi;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MySub{

	 /**
	  * Half-width spaces are removed before parsing, so "1 234" counts as a number, but full-width
	  * spaces make the check fail. A null argument throws NullPointerException.
	  */
	 public static boolean isNum(String string) {
		    int num;
		    boolean ret = true;
		    try{
		      num= Integer.parseInt(string.replaceAll(" ", ""));
		    } catch (NumberFormatException e) {
		      ret = false;
		    }
		    return ret;
		  }

	 /**
	  * Same rule as isNum, but it accepts any text that Double.parseDouble takes, such as "1.5" or
	  * "2e3".
	  */
	 public static boolean isDouble(String string) {
		    double num;
		    boolean ret = true;
		    try{
		      num= Double.parseDouble(string.replaceAll(" ", ""));
		    } catch (NumberFormatException e) {
		      ret = false;
		    }
		    return ret;
		  }

	 /**
	  * True when a file or folder with that name exists under zlpg/data on the root held in
	  * Aken.sd.
	  */
	 public static boolean cstmDataExist(String cstm){
		  	File file = new File(Aken.sd+"zlpg/data/" + cstm);
		   if(file.exists()){
		     return true;//存在する
		   }else{
			  return false;
		   }
	 }

	 /**
	  * Pattern "0" keeps at least one integer digit, and equal min and max fraction digits force
	  * exactly decimalPlace digits, so (3.14159, 2) gives "3.14" and (2, 2) gives "2.00". Returns
	  * null only if formatting throws.
	  */
	 public static String formatDouble(double x,int decimalPlace) {
	        String result = null;
	        try {
	            DecimalFormat decimalFmt = new DecimalFormat();
	            decimalFmt.applyPattern("0");
	            decimalFmt.setMaximumFractionDigits(decimalPlace);
	            decimalFmt.setMinimumFractionDigits(decimalPlace);
	            result = decimalFmt.format(x);
	        } catch (Exception ignored) {
	        }
	        return result;
	    }
	 public static String formatDouble(double x) {
	        String result = null;
	        try {
	            DecimalFormat decimalFmt = new DecimalFormat();
	            decimalFmt.applyPattern("0");
	            decimalFmt.setMaximumFractionDigits(1);
	            decimalFmt.setMinimumFractionDigits(1);
	            result = decimalFmt.format(x);
	        } catch (Exception ignored) {
	        }
	        return result;
	    }

	 /**
	  * Text changes only when full-width mode or mode4rj is on, and then only when the print width
	  * is over 58.
	  */
	 public static String to_zen(String data){
		 if(ConfOpt.zen_han.equals("zen") || PrnCmd.mode4rj){
			if(ConfOpt.lpwidth > 58){
	 		 data = data.replaceAll("1", "１");
	 		 data = data.replaceAll("2", "２");
	 		 data = data.replaceAll("3", "３");
	 		 data = data.replaceAll("4", "４");
	 		 data = data.replaceAll("5", "５");
	 		 data = data.replaceAll("6", "６");
	 		 data = data.replaceAll("7", "７");
	 		 data = data.replaceAll("8", "８");
	 		 data = data.replaceAll("9", "９");
	 		 data = data.replaceAll("0", "０");
	 		 data = data.replaceAll("-", "－");
	 		 data = data.replaceAll(" ", "　");
	 		 // The dot is escaped because replaceAll takes a regex, and a bare "." would turn
	 		 // every character into a full-width dot.
	 		 data = data.replaceAll("\\.", "．");
			}
	 	 }
		 return data;
	 }

	 public static String cutOitem(String data){
		 // Pads with eleven full-width spaces, then drops the last character until the text fits
		 // in 22 Shift-JIS bytes. For "ABC", 3 + 22 = 25 bytes, and dropping two spaces (23, then
		 // 21) leaves "ABC" plus nine spaces.
		 String d = data + "　　　　　　　　　　　";
		 int w = 0;
		 try {
			 w = d.getBytes("Shift-JIS").length;
		 } catch (UnsupportedEncodingException e) {
		 	}
			while(22 < w ){
				d = d.substring(0, d.length() -1);
				try {
					w = d.getBytes("Shift-JIS").length;
	 		  } catch (UnsupportedEncodingException e) {}
			}
		  return d;
	 }
	 public static String cutOitem58(String data){
		 String d = data + "　　　　　　　　　　　";
		 int w = 0;
		 try {
			 w = d.getBytes("Shift-JIS").length;
		 } catch (UnsupportedEncodingException e) {
		 	}
			while(16 < w ){
				d = d.substring(0, d.length() -1);
				try {
					w = d.getBytes("Shift-JIS").length;
	 		  } catch (UnsupportedEncodingException e) {}
			}
		  return d;
	 }

	 public static String adjust_oth1(String str1){
		 // Full-width spaces are removed first. For array lengths 3 to 5, the pieces from ary[1]
		 // on are rejoined with a full-width space between each one and padding after. Lengths 2
		 // and 6 to 8 only get trailing full-width spaces.
		 String string = str1.replaceAll("　", "");
		 String[] ary = string.split("");

		 if(ary.length==2){
			 string += "　　　　　　　";
	 	 }
		 if(ary.length==3){
			 string = ary[1] + "　" +ary[2]+"　　　　　";
	 	 }
		 if(ary.length==4){
			 string = ary[1] + "　" +ary[2]+"　"+ary[3] +"　　　";
	 	 }
		 if(ary.length==5){
			 string = ary[1] + "　" +ary[2]+"　"+ary[3] +"　" + ary[4]+"　";
	 	 }
		 if(ary.length==6){
			 string += "　　　";
 	 	 }
		 if(ary.length==7){
			 string += "　　";
 	 	 }
		 if(ary.length==8){
			 string += "　";
 	 	 }
		 return string;
	 }

	 /**
	  * Strings of length 2 to 10 are padded to 11 characters, so length 4 gets seven full-width
	  * spaces. Any other length comes back unchanged.
	  */
	 public static String adjust_other11(String str){
		 if(str.length()==2){
			 str += "　　　　　　　　　";
	 	 }
		 if(str.length()==3){
			 str += "　　　　　　　　";
	 	 }
		 if(str.length()==4){
			 str += "　　　　　　　";
	 	 }
		 if(str.length()==5){
			 str += "　　　　　　";
	 	 }
		 if(str.length()==6){
			 str += "　　　　　";
	 	 }
		 if(str.length()==7){
			 str += "　　　　";
	 	 }
		 if(str.length()==8){
			 str += "　　　";
	 	 }
		 if(str.length()==9){
			 str += "　　";
	 	 }
		 if(str.length()==10){
			 str += "　";
	 	 }
		 return str;
	 }

	 @TargetApi(9)
	public static String getMount_sd(){
		    Scanner scanner = null;
		    // This path is left out of the candidates, so the result is a different mount from the
		    // primary external storage.
		    String sdMount = Environment.getExternalStorageDirectory().getPath();
		    List <String> mounts = new ArrayList <String> ();
		    String mount_sd= "";

		    try {
		      File mountFile = new File("/system/etc/vold.fstab" );
		      scanner = new Scanner(new FileInputStream(mountFile));
		      while(scanner.hasNextLine()){
		        String line = scanner.nextLine();
		        if(line.startsWith("dev_mount") || line.startsWith("fuse_mount")){
		          // Tabs become spaces so that the third field of a line such as "dev_mount sdcard
		          // /mnt/sdcard ..." is the mount path.
		          String [] stringSplit = line.replaceAll( "\t" , " ").split( " " );
		          String sdDir = stringSplit[ 2 ];
		          if(!sdDir.equals( sdMount ) && ! mounts.contains(sdDir)){
		          mounts.add(sdDir);}
		        }
		      }
	   } catch (FileNotFoundException e) {

	  		  // When vold.fstab is missing, a fixed list of common card paths is tried instead.
	  		  mounts.add("/storage/sdcard1");
			  mounts.add("/storage/external_SD");
			  mounts.add("/storage/ext_sd");
			  mounts.add("/storage/extSdCard");
			  mounts.add("/storage/sdcard0/external_sd");
			  mounts.add("/storage/removable/sdcard1");
			  mounts.add("/removable/MicroSD");
			  mounts.add("/mnt/external_sd");
			  mounts.add("/mnt/sdcard/external_sd");
			  mounts.add("/mnt/sdcard");
			  mounts.add("/mnt/ext_card");
			  mounts.add("/mnt/sdcard/ext_sd");
	    } finally{
      if( scanner != null){
      scanner.close();
      }
    }

    // i-- keeps the index on the element that shifted into the removed slot, so no element is
    // skipped.
    for(int i=0;i<mounts.size();i++){
      if (!isMounted(mounts.get(i))){
        mounts.remove(i--);
      }
    }

    if(mounts.size() > 0 ){
    mount_sd = mounts.get( 0 );
    }
    return mount_sd;
	}

	/**
	 * Uses a plain substring match on each line, so a path also counts when it appears inside a
	 * longer path. A missing /proc/mounts is rethrown as RuntimeException, which also leaves
	 * getMount_sd.
	 */
	public static boolean isMounted(String mountPoint){
   boolean isFileMounted = false;
    Scanner scanner = null;

    try {
      File mountFile = new File("/proc/mounts" );
      scanner = new Scanner(new FileInputStream(mountFile));
      while(scanner.hasNextLine()){
        String line = scanner.nextLine();
        if(line.contains(mountPoint)){
          isFileMounted = true;
          break;
        }
      }
    } catch (FileNotFoundException e) {
      throw new RuntimeException( e );
    } finally{
      if( scanner != null){
      scanner.close();
      }
    }
    return isFileMounted;
  }

	/**
	 * Prints each line of /proc/mounts to standard output, or prints a message instead on any
	 * error.
	 */
	public static void getMountList(){
		try {
	          BufferedReader br = new BufferedReader(new FileReader( "/proc/mounts" ));
	          String line;
	          while( (line = br.readLine()) != null){
	              System.out.println(line);
	          }
	          br.close();
	        } catch (Exception e) {
	          System.out.println("not fount /proc/mounts");
	        }
	  }

}
