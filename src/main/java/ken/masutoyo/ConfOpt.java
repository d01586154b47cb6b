/*
 * Holds program-wide settings as mutable static fields with built-in defaults. conf_opt overwrites
 * them from a comma-separated option file under Aken.sd, then sets the mode from a separate mode
 * file. Each option line is a key followed by values; the key picks the field to change, and every
 * line is checked against every key. Other code sees the defaults until conf_opt runs. Nothing is
 * reset first, so a second call lays the file over the current values and adds to the two rate
 * maps, which getTanka and getRateAry read.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ConfOpt  {

	public static int bankNum=21;
	static int billcount = 0;
	static String mode="kensin";
	static boolean partTime = true;
	static String today = "";

	/**
	 * Per-rank arrays from tanka lines, keyed by the rank number on the line; a later line for the
	 * same rank replaces the earlier array.
	 */
	public static HashMap<Integer, double[]> mapTanka = new HashMap<Integer, double[]>();
	/**
	 * Per-rank arrays from rate_ary lines, filled and replaced the same way as mapTanka.
	 */
	public static HashMap<Integer, double[]> mapRateAry = new HashMap<Integer, double[]>();
	static String[] abc = {"A", "B", "C", "D", "E"};
	/**
	 * The last entry is the all-areas choice; an area line rebuilds the array and writes that
	 * entry back into slot 10.
	 */
	static String[] area = {"0000番台", "1000番台","2000番台","3000番台","4000番台","5000番台","6000番台","7000番台","8000番台","9000番台","A : すべて"};
	static String[] tanto = {"山田太郎", "山田花子"};
	static String[] yago = {"　", "米穀・食料品・プロパンガス", "山　田　商　店", "代表者 山田 一郎", "架空市架空町一丁目", "（0000）00-0000"};
	/**
	 * rankname, each_round, each_round2, kihon and tyosei_each share one rank index, and a
	 * ranknameNum line gives them all one new length.
	 */
	static String[] rankname={"一般用","給湯器","業務用"};
	/**
	 * kinyu and the three trns arrays below share one index, and a bankNum line gives them all one
	 * new length along with bankNum itself.
	 */
	static String[] kinyu={"集金","郵便局","大分県農協"};
	static String[] trnsDay={"","28","28"};
	static String[] trnsDate={"","2010-10-28","2010-10-28"};
	static String[] trnsDate_md={"","10.28","10.28"};
	static double kihon[]={1650,1650,0};
	static int each_round[]={0,0,0};
	static int each_round2[]={0,0,0};
	static String keisen="keisen";
	static String thin="thick";
	static String zen_han="han";
	static int lpwidth=80;
	static double tax=1.05d;
	static byte bill_trns_omit=0;
	static byte cstm_keta=4;
	static byte enable4other=3;
	static byte hold_trns_date=0;
	static byte next_mon_opt=0;
	static byte no_zan_koza=2;
	static byte pre_syohi_prn=0;
	static byte print_other=0;
	static byte round=2;
	static byte round2=0;
	static byte nyukin_plan_month_opt=0;
	static byte holiday=1;
	static byte print_point=0;
	static byte calc_point=0;
	static int per_point=100;
	static byte print_posCode=0;
	/**
	 * Four item groups, each with a name, a short name and two padded print forms. A key given
	 * with no value takes the text in its catch, which for groups 2 to 4 is blank full-width
	 * spaces rather than these defaults.
	 */
	static String oitm1="その他";
	static String oitms_1="その他";
	static String oitm_prn1="そ　の　他　　　　　　";
	static String oitm_prn1a="そ　の　他　　　";
	static String oitm2="器具代金";
	static String oitms_2="器具代";
	static String oitm_prn2="器　具　代　金　　　　";
	static String oitm_prn2a="器　具　代　金　";
	static String oitm3="分割払";
	static String oitms_3="分割払";
	static String oitm_prn3="分　割　払　　　　　　";
	static String oitm_prn3a="分　割　払　　　";
	static String oitm4="リース料";
	static String oitms_4="リース";
	static String oitm_prn4="リ　ー　ス　料　　　　";
	static String oitm_prn4a="リ　ー　ス　料　";
	static String tnt="";
	public static int tnt_i=1;
	public static int com1=0;
	public static int com2=0;
	public static int name2by=1;
	public static int sum2by=1;

	/**
	 * Set by same-named option lines. These, like fromto, kihon1-3, tanka1-3 and tyosei4kani
	 * below, parse without a catch of their own, so a bad number goes to the per-line handler.
	 */
	static byte genryo_tyosei = 0;
	static byte tyosei_prn = 0;
	static double tyosei_gaku = 0d;
	static double tyosei_yokoku = 0d;
	static int tyosei_each[] = {0, 0, 0};

	static double fromto1=8d;
	static double fromto2=30d;

	static double kihon1=866d;
	static double kihon2=1770.16d;
	static double kihon3=1870.16d;

	static double tanka1=410.39d;
	static double tanka2=297.37d;
	static double tanka3=267.37d;

	static double tyosei4kani=30.24d;

	static boolean gray=false;
	static boolean kihonJuryo=false;
	static boolean denpyo=false;

	public static void conf_opt() {

		// today is refreshed on every call, even when no option file exists.
		today = MyDate.getToday();

		// Neither the option file nor the mode file is read unless this file exists, so mode keeps
		// its default when it is absent.
		File opt4and=new File(Aken.sd +"zlpg/script/cstmzed/android");
		if(opt4and.exists()) {
			int cnt = 0;
			try (BufferedReader br=new BufferedReader(new FileReader(opt4and))) {
				String[] ary = new String[1];
				ary[0]="";
				while(true) {
					String line = br.readLine();
					if(line==null) {break;}
					// split drops trailing empty strings, so "oitm1," yields a single element and
					// ary[1] throws, which the oitm branches turn into their fallback text.
					ary = line.split(",");
					// A bad value is logged and its line skipped; reading goes on.
					try {
					// Resizing creates fresh arrays of nulls, dropping the defaults and any
					// entries already set. A bankNum line must therefore come before the kinyu and
					// trns lines it sizes. For example, bankNum,5 then kinyu,4,X leaves slot 4
					// set; in the reverse order the value is lost.
					if(ary[0].equals("bankNum")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		kinyu=new String[i];
			        		trnsDay=new String[i];
			    			trnsDate=new String[i];
			    			trnsDate_md=new String[i];
			        		bankNum=i;
			        		}
			        	catch (Exception e){
						System.out.println("confopt.java bankNum :" + e);
			        	}
					}
					// Same ordering rule as bankNum. After ranknameNum,4 the kihon and round
					// arrays hold four zeros and rankname holds four nulls until indexed lines
					// fill them.
					if(ary[0].equals("ranknameNum")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		rankname=new String[i];
			        		each_round=new int[i];
			        		each_round2=new int[i];
			        		kihon=new double[i];
			        		tyosei_each=new int[i];
			        		}
			        	catch (Exception e){
						System.out.println("confopt.java ranknameNum :" + e);
			        	}
					}
					if(ary[0].equals("oitm1")) {
			        	try {oitm1 = ary[1]; }catch (Exception e){ oitm1="その他";}
					}
					if(ary[0].equals("oitms_1")) {
			        	try {oitms_1 = ary[1]; }catch (Exception e){ oitms_1="その他";}
					}
					if(ary[0].equals("oitm_prn1")) {
			        	try {oitm_prn1 = ary[1]; }catch (Exception e){ oitm_prn1="そ　の　他　　　　　　";}
					}
					if(ary[0].equals("oitm_prn1a")) {
			        	try {oitm_prn1a = ary[1]; }catch (Exception e){ oitm_prn1a="そ　の　他　　　";}
					}
					if(ary[0].equals("oitm2")) {
			        	try {oitm2 = ary[1]; }catch (Exception e){ oitm2="　　　";}
					}
					if(ary[0].equals("oitms_2")) {
			        	try {oitms_2 = ary[1]; }catch (Exception e){ oitms_2="　　　";}
					}
					if(ary[0].equals("oitm_prn2")) {
			        	try {oitm_prn2 = ary[1]; }catch (Exception e){ oitm_prn2="　　　　　　　　　　　";}
					}
					if(ary[0].equals("oitm_prn2a")) {
			        	try {oitm_prn2a = ary[1]; }catch (Exception e){ oitm_prn2a="　　　　　　　　";}
					}
					if(ary[0].equals("oitm3")) {
			        	try {oitm3 = ary[1]; }catch (Exception e){ oitm3="　　　";}
					}
					if(ary[0].equals("oitms_3")) {
			        	try {oitms_3 = ary[1]; }catch (Exception e){ oitms_3="　　　";}
					}
					if(ary[0].equals("oitm_prn3")) {
			        	try {oitm_prn3 = ary[1]; }catch (Exception e){ oitm_prn3="　　　　　　　　　　　";}
					}
					if(ary[0].equals("oitm_prn3a")) {
			        	try {oitm_prn3a = ary[1]; }catch (Exception e){ oitm_prn3a="　　　　　　　　";}
					}
					if(ary[0].equals("oitm4")) {
			        	try {oitm4 = ary[1]; }catch (Exception e){ oitm4="　　　";}
					}
					if(ary[0].equals("oitms_4")) {
			        	try {oitms_4 = ary[1]; }catch (Exception e){ oitms_4="　　　";}
					}
					if(ary[0].equals("oitm_prn4")) {
			        	try {oitm_prn4 = ary[1]; }catch (Exception e){ oitm_prn4="　　　　　　　　　　　";}
					}
					if(ary[0].equals("oitm_prn4a")) {
			        	try {oitm_prn4a = ary[1]; }catch (Exception e){ oitm_prn4a="　　　　　　　　";}
					}
					if(ary[0].equals("tax")) {
			        	try {
			        		double i = Double.parseDouble(ary[1]);
			        		tax=i;
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java tax :" + e);
			        	}
					}
					if(ary[0].equals("bill_trns_omit")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		bill_trns_omit=(byte)i;
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java bill_trns_omit :" + e);
			        	}
					}
					// No catch of its own: a bad number reaches the RuntimeException handler
					// below. The byte cast keeps the low eight bits, so 300 becomes 44.
					if(ary[0].equals("cstm_keta")) {
						int i = Integer.parseInt(ary[1]);
						cstm_keta=(byte)i;
					}
					if(ary[0].equals("enable4other")) {
						int i = Integer.parseInt(ary[1]);
						enable4other=(byte)i;
					}
					if(ary[0].equals("hold_trns_date")) {
						int i = Integer.parseInt(ary[1]);
						hold_trns_date=(byte)i;
					}
					if(ary[0].equals("next_mon_opt")) {
						int i = Integer.parseInt(ary[1]);
						next_mon_opt=(byte)i;
					}
					if(ary[0].equals("no_zan_koza")) {
						int i = Integer.parseInt(ary[1]);
						no_zan_koza=(byte)i;
					}
					if(ary[0].equals("pre_syohi_prn")) {
						int i = Integer.parseInt(ary[1]);
						pre_syohi_prn=(byte)i;
					}
					if(ary[0].equals("print_other")) {
						int i = Integer.parseInt(ary[1]);
						print_other=(byte)i;
					}
					if(ary[0].equals("round")) {
						int i = Integer.parseInt(ary[1]);
						round=(byte)i;
					}
					if(ary[0].equals("round2")) {
						int i = Integer.parseInt(ary[1]);
						round2=(byte)i;
					}
					if(ary[0].equals("nyukin_plan_month_opt")) {
						int i = Integer.parseInt(ary[1]);
						nyukin_plan_month_opt=(byte)i;
					}
					if(ary[0].equals("holiday")) {
						int i = Integer.parseInt(ary[1]);
						holiday=(byte)i;
					}
					if(ary[0].equals("print_point")) {
						int i = Integer.parseInt(ary[1]);
						print_point=(byte)i;
					}
					if(ary[0].equals("print_posCode")) {
						int i = Integer.parseInt(ary[1]);
						print_posCode=(byte)i;
					}
					if(ary[0].equals("calc_point")) {
						int i = Integer.parseInt(ary[1]);
						calc_point=(byte)i;
					}
					if(ary[0].equals("per_point")) {
						int i = Integer.parseInt(ary[1]);
						per_point=i;
					}
					// Indexed lines take key,index,value. An index outside the current array
					// length is caught and logged, and the array is left as it was.
					if(ary[0].equals("kinyu")) {
			        	try {
							int i = Integer.parseInt(ary[1]);
			        		kinyu[i] = ary[2];
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java kinyu :" + e);
			        	}
					}
					if(ary[0].equals("trnsDay")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		trnsDay[i] = ary[2];
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java trnsDay :" + e);
			        	}
					}
					if(ary[0].equals("trnsDate")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		trnsDate[i] = ary[2];
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java trnsDate :" + e);
			        	}
					}
					if(ary[0].equals("trnsDate_md")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		trnsDate_md[i] = ary[2];
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java trnsDate_md :" + e);
			        	}
					}
					if(ary[0].equals("rankname")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		rankname[i] = ary[2];
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java rankname :" + e);
			        	}
					}
					if(ary[0].equals("each_round")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		int j = Integer.parseInt(ary[2]);
			        		each_round[i] = j;
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java each_round :" + e);
			        	}
					}
					if(ary[0].equals("each_round2")) {
			        	try {
			        		int i = Integer.parseInt(ary[1]);
			        		int j = Integer.parseInt(ary[2]);
			        		each_round2[i] = j;
			        		}
			        	catch (Exception e){
							System.out.println("confopt.java each_round2 :" + e);
			        	}
					}
					// Unlike the lines above, kihon and tyosei_each lines have no catch of their
					// own; a bad index or number is logged by the per-line handler.
					if(ary[0].equals("kihon")) {
		        		int i = Integer.parseInt(ary[1]);
		        		double j = Double.parseDouble(ary[2]);
		        		kihon[i] = j;
					}
					// The values after the key replace the whole list; a bare "abc" line gives an
					// empty array.
					if(ary[0].equals("abc")) {
						abc=new String[ary.length-1];
						for(int i=1;i<ary.length;i++) {
							abc[i-1]=ary[i];
						}
					}
					if(ary[0].equals("area")) {
			        	try {
				    		// Slot 10 is the final "all" entry. For example, ten values give
				    		// length 11. With fewer, the slots between stay null and are not
				    		// listed. With more, slot 10 overwrites one value.
				    		area=new String[Math.max(ary.length, 11)];
				    		for(int i=1;i<ary.length;i++) {
				    			area[i-1]=ary[i];
				    		}
				    		area[10]="A : すべて";
				    	}catch (Exception e){
							System.out.println("confopt.java area :" + e);
			        	}
					}
					// tanto and yago are replaced by the values after the key, in order.
					if(ary[0].equals("tanto")) {
			        	try {
				    		tanto=new String[ary.length-1];
					    	for(int i=1;i<ary.length;i++) {
					    		tanto[i-1]=ary[i];
					    	}
				    	}catch (Exception e){
							System.out.println("confopt.java tanto :" + e);
			        	}
					}
					if(ary[0].equals("yago")) {
			        	try {
				    		yago=new String[ary.length-1];
					    	for(int i=1;i<ary.length;i++) {
					    		yago[i-1]=ary[i];
					    	}
				    	}catch (Exception e){
							System.out.println("confopt.java yago :" + e);
			        	}
					}
					// Format is key,rank,count, then count numbers. For example,
					// rate_ary,1,3,0.5,0.3,0.2 maps rank 1 to {0.5, 0.3, 0.2}. If fewer numbers
					// follow than the count, indexing throws before put, so the map keeps any
					// earlier entry for that rank.
					if(ary[0].equals("rate_ary")) {
						try {
							int rank = Integer.parseInt(ary[1]);
							int length = Integer.parseInt(ary[2]);
							double[] rate_ary = new double[length];
							for (int i = 0; i < length; i++) {
								rate_ary[i] = Double.parseDouble(ary[i+3]);
							}
							mapRateAry.put(rank, rate_ary);
					    	}catch (Exception e){
							System.out.println("confopt.java rate_ary :" + e);
			        	}
					}
					// Same layout as rate_ary; tanka,2,2,300,250 maps rank 2 to {300, 250}.
					if(ary[0].equals("tanka")) {
						try {
							int rank = Integer.parseInt(ary[1]);
							int length = Integer.parseInt(ary[2]);
							double[] tanka = new double[length];
							for (int i = 0; i < length; i++) {
								tanka[i] = Double.parseDouble(ary[i+3]);
							}
							mapTanka.put(rank, tanka);
					    	}catch (Exception e){
							System.out.println("confopt.java tanka :" + e);
			        	}
					}

					if(ary[0].equals("genryo_tyosei")) {
						int i = Integer.parseInt(ary[1]);
						genryo_tyosei=(byte)i;
					}
					if(ary[0].equals("tyosei_prn")) {
						int i = Integer.parseInt(ary[1]);
						tyosei_prn=(byte)i;
					}
					if(ary[0].equals("tyosei_gaku")) {
						double i = Double.parseDouble(ary[1]);
						tyosei_gaku=i;
					}
					if(ary[0].equals("tyosei_yokoku")) {
						double i = Double.parseDouble(ary[1]);
						tyosei_yokoku=i;
					}
					if(ary[0].equals("tyosei_each")) {
		        		int i = Integer.parseInt(ary[1]);
		        		int j = Integer.parseInt(ary[2]);
		        		tyosei_each[i] = j;
					}

					if(ary[0].equals("fromto1")) {
						double i = Double.parseDouble(ary[1]);
						fromto1=i;
					}
					if(ary[0].equals("fromto2")) {
						double i = Double.parseDouble(ary[1]);
						fromto2=i;
					}

					if(ary[0].equals("kihon1")) {
						double i = Double.parseDouble(ary[1]);
						kihon1=i;
					}
					if(ary[0].equals("kihon2")) {
						double i = Double.parseDouble(ary[1]);
						kihon2=i;
					}
					if(ary[0].equals("kihon3")) {
						double i = Double.parseDouble(ary[1]);
						kihon3=i;
					}


					if(ary[0].equals("tanka1")) {
						double i = Double.parseDouble(ary[1]);
						tanka1=i;
					}
					if(ary[0].equals("tanka2")) {
						double i = Double.parseDouble(ary[1]);
						tanka2=i;
					}
					if(ary[0].equals("tanka3")) {
						double i = Double.parseDouble(ary[1]);
						tanka3=i;
					}

					if(ary[0].equals("tyosei4kani")) {
						double i = Double.parseDouble(ary[1]);
						tyosei4kani=i;
					}

					} catch (RuntimeException e) {
						// cnt is zero-based, so a logged 3 points at the fourth line of the file.
						System.out.println("confopt.java 3 :" + cnt + ":" + e );
					}
					// Counts the lines read. The error logs print it to show how far reading
					// got.
					cnt ++;
				}
				br.close();

			} catch (FileNotFoundException e) {
				// Reached if the file cannot be opened despite the exists check; cnt is then 0. An
				// IOException while reading ends the loop, so later lines are not applied.
				System.out.println("confopt.java 1 :" + cnt + ":" + e );
			} catch (IOException e) {
				System.out.println("confopt.java 2 :" + cnt + ":" + e );
			} catch (Exception e) {
				System.out.println("confopt.java 3 :" + cnt + ":" + e );
			}

			// The first line chooses the mode.
			File modefile = new File(Aken.sd + "zlpg/data/mode.utf");
			if(modefile.exists()) {
				try (BufferedReader br=new BufferedReader(new FileReader(modefile))) {
					String line = br.readLine();
					// An empty file makes line null, so equals throws and the last catch logs it;
					// any text other than the two known modes leaves mode unchanged.
					if(line.equals("syukin")) {
						mode="syukin";
					}
					if(line.equals("kensin")) {
						mode="kensin";
					}
					br.close();
				} catch (FileNotFoundException e) {
					System.out.println("confopt.java 7 :" + e );
				} catch (IOException e) {
					System.out.println("confopt.java 8 :" + e );
				} catch (Exception e) {
					System.out.println("confopt.java 9 :" + e );
				}
			}
		}
	}

	/**
	 * Returns null for a rank that no tanka line supplied. Otherwise it returns the array held in
	 * the map, so writes to it change the stored values.
	 */
	public static double[] getTanka(int rank) {
		return mapTanka.get(rank);
	}

	/**
	 * Returns null for a rank with no rate_ary line, and otherwise the array held in the map
	 * itself.
	 */
	public static double[] getRateAry(int rank) {
		return mapRateAry.get(rank);
	}



}
