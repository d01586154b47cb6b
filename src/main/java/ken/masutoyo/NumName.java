/*
 * Loads num_name.utf or num_name.oil, chosen by Aken.lpgOil, into two parallel static arrays:
 * whole lines, and the text before the first colon. Each loader reads the file twice, first
 * counting matching lines to size the arrays, then filling them. The getters return whatever the
 * last load stored, or null before any load.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class NumName{

/**
 * Same index as num_name, holding the part of each line before the first ':', so "1203:Name" gives
 * "1203".
 */
private static String[] cstm_num_ary;
private static String[] num_name ;
/**
 * First character of the value passed to confNumName, used as the line filter.
 */
private static String headNum;

	public static void confNumNameAll() {
		File file = new File(Aken.sd+"zlpg/data/num_name.utf");
		if(Aken.lpgOil=="lpg"){
			file = new File(Aken.sd+"zlpg/data/num_name.utf");
		}
		else{
		    file = new File(Aken.sd +"zlpg/data/num_name.oil");
		}
		int i = 0;
		String str;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			while((str = br.readLine()) != null){
				if(!str.equals("")){
					i++;
				}
	        }
	        br.close();
		      } catch (FileNotFoundException  e) {
		        System.out.println("num_name.java 1 :" + e);
		      } catch (IOException e) {
		        System.out.println("num_name.java 2 :" + e);
		      }

		// If the file was not found, i is 0 and both arrays are empty.
		cstm_num_ary = new String[i];
		num_name = new String[i];
		i = 0;
		String[] stringname;

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
	        while((str = br.readLine()) != null){
	        	if(!str.equals("")){//空白行の処理
	        	stringname = str.split(":");
	        	num_name[i] =str;
	        	cstm_num_ary[i] =stringname[0];
	        	i++;
	        	}
	        }
	        br.close();
		  } catch (FileNotFoundException  e) {
		    System.out.println("num_name.java 3 :" + e);
		  } catch (IOException e) {
		    System.out.println("num_name.java 4 :" + e);
		  }
	}


	public static void confNumName(String cstm_num) {
		// An empty cstm_num throws StringIndexOutOfBoundsException here.
		headNum = cstm_num.substring(0, 1);
		File file = new File(Aken.sd+"zlpg/data/num_name.utf");
		if(Aken.lpgOil=="lpg"){
			file = new File(Aken.sd+"zlpg/data/num_name.utf");
		}
		else{
		    file = new File(Aken.sd +"zlpg/data/num_name.oil");
		}
		int i = 0;
		String str;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			while((str = br.readLine()) != null){
				// Lines whose first character differs from headNum are skipped in both passes, so
				// the count and the fill stay in step.
				if(!str.equals("") && str.substring(0,1).equals(headNum)){
					i++;
				}
	        }
	        br.close();
		  } catch (FileNotFoundException  e) {
		    System.out.println("num_name.java 1 :" + e);
		  } catch (IOException e) {
		    System.out.println("num_name.java 2 :" + e);
		  }

		cstm_num_ary = new String[i];
		num_name = new String[i];

		i = 0;
		String[] stringname;

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
	        while((str = br.readLine()) != null){
	        	if(!str.equals("") && str.substring(0,1).equals(headNum)){//空白行の処理
	        	stringname = str.split(":");
	        	num_name[i] =str;
	        	cstm_num_ary[i] =stringname[0];
	        	i++;
	        	}
	        }
	        br.close();
		  } catch (FileNotFoundException  e) {
		    System.out.println("num_name.java 3 :" + e);
		  } catch (IOException e) {
		    System.out.println("num_name.java 4 :" + e);
		  }
	}
	/**
	 * Returns the stored array itself, so any changes the caller makes alter the shared state.
	 */
	public static String[] getCstmNumAry(){
		return cstm_num_ary;
	}
	public static String[] getNumName(){
		return num_name;
	}
}
