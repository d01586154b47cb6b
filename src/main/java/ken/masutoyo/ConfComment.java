/*
 * Loads two per-customer lookup tables from files under Aken.sd in zlpg/data. pos.utf holds
 * comma-separated code pairs, and comment.utf holds tab-separated comments, where lines keyed
 * "common" are joined into one shared text. The getters return "" for a customer that is not
 * listed. Read errors are only printed, and whatever was loaded before the failing line is kept.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ConfComment {
	static HashMap<String, String> map=new HashMap<String, String>(); 
	static HashMap<String, String> map4pos=new HashMap<String, String>(); 
	
	static String common_comment="";
	
	public static void conf_posCode(){
		File file = new File(Aken.sd + "zlpg/data/pos.utf");
		if (file.exists()) {
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while( ( line = br.readLine() )!=null ) {
					if(line.equals(""))continue;
					// Only the first two fields are used; a line without a comma throws on ary[1],
					// and the generic catch ends reading at that line.
					String[] ary = line.split(",");
					map4pos.put(ary[0],ary[1]);
				}
				br.close();
			} catch (IOException e) {
				System.out.println("confcomment.java :"+e);
			} catch (Exception e) {
				System.out.println("confcomment.java :"+e);
			}
		}
	}
	
	public static void conf_comment(){
		// Only the common text is reset here; map keeps entries from earlier loads, and a new load
		// overwrites keys that match.
		common_comment="";
		File file = new File(Aken.sd + "zlpg/data/comment.utf");
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while( ( line = br.readLine() )!=null ) {
				if(line.equals(""))continue;
				String[] ary = line.split("\t");
				if (ary[0].equals("common")){
					common_comment+=ary[1]+"\n";
					continue;
				}
				map.put(ary[0],ary[1]);
			}
			br.close();
		} catch (FileNotFoundException e) {
			System.out.println("confcomment.java :"+e);
		} catch (IOException e) {
			System.out.println("confcomment.java :"+e);
		} catch (Exception e) {
			System.out.println("confcomment.java :"+e);
		}
	}

	public static String getCommonComment(){
		return common_comment;
	}
	public static String getComment(String cstm){
		return (map.containsKey(cstm))?map.get(cstm):"";
	}
	public static String getPosCode(String cstm){
		return (map4pos.containsKey(cstm))?map4pos.get(cstm):"";
	}
}
