/*
 * Decides whether the app runs on a licensed device by matching its identifiers against fixed
 * lists, and creates the working folder tree under Aken.sd. check() compares the Bluetooth adapter
 * address first, then Aken.imeiID, Aken.dvcID and Aken.androidID, and returns "Ok" on the first
 * match. When nothing matches, it calls mk_get_licence(), which writes the device's identifiers to
 * zlpg/script/deviceID.txt. That folder is made by createZlpg(), so createZlpg() must run before a
 * failing check() for the write to succeed. When Aken.test is true, both methods use a fixed
 * address instead of the adapter's.
 */
package ken.masutoyo;

import android.bluetooth.BluetoothAdapter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class LicenceCheck {
	    /**
	     * Set to true by check() on any match; nothing here sets it back to false.
	     */
	    static boolean Ok = false;
	    /**
	     * Filled by check() only when Aken.test is false; mk_get_licence() reads it, so in that
	     * mode it must run after check().
	     */
	    static BluetoothAdapter btA = null;
		   /**
		    * Accepted Bluetooth addresses, compared with String.equals, so case and colon layout
		    * must match getAddress() exactly.
		    */
		   private static String[] btad = {	
		"00:17:CA:A8:A2:A3","00:17:CA:A8:B9:43","00:23:76:F5:CA:27",
		"00:23:76:F6:8F:29","00:73:8D:A6:FA:86","10:0E:2B:6B:F6:A5",
		"10:0E:2B:7D:EE:68","10:0E:2B:F3:6B:BE","18:68:6A:06:97:7F",
		"18:E2:C2:81:8D:86","1C:62:B8:AD:EA:98","20:13:E0:53:05:B5",
		"20:13:E0:54:97:C3","24:21:AB:ED:79:E3","24:26:42:00:C3:EC",
		"24:26:42:0E:EF:54","24:26:42:01:58:D0","24:26:42:0F:5D:F5",
		"34:F6:2D:A0:B5:A4","24:26:42:56:1D:12","24:26:42:56:80:BC",
		"24:5F:DF:F7:9E:C5","30:39:26:5A:98:44","30:F9:ED:16:74:0D",
		"30:F9:ED:16:74:73","30:F9:ED:46:99:61","30:F9:ED:46:B7:94",
		"30:F9:ED:DC:AF:B4","30:F9:ED:DC:B1:80","30:F9:ED:DC:E1:AA",
		"30:F9:ED:DC:F6:3F","30:F9:ED:DD:15:20","34:F6:2D:31:C6:85",
		"34:F6:2D:4A:53:54","34:F6:2D:4A:A7:43","34:F6:2D:4A:B8:FD",
		"34:F6:2D:4B:21:C8","34:F6:2D:4B:40:98","34:F6:2D:4D:F0:23",
		"34:F6:2D:4E:12:09","34:F6:2D:4E:F3:A3","34:F6:2D:4F:0B:7B",
		"34:F6:2D:5F:EF:B7","34:F6:2D:60:0E:FC","34:F6:2D:60:6D:0E",
		"34:F6:2D:60:74:D9","34:F6:2D:60:8B:8D","34:F6:2D:60:A9:36",
		"34:F6:2D:60:B3:61","34:F6:2D:6D:3D:09","34:F6:2D:7D:84:47",
		"34:F6:2D:81:7C:1A","34:F6:2D:A0:76:CF","34:F6:2D:C4:28:DE",
		"34:F6:2D:C4:67:C9","34:F6:2D:E3:91:8B","34:F6:2D:E3:F0:07",
		"38:16:D1:7C:25:50","38:16:D1:7E:49:9C","38:16:D1:7F:11:3E",
		"38:16:D1:7F:7F:2C","38:16:D1:84:65:C3","38:16:D1:88:92:B1",
		"38:16:D1:8A:CA:49","38:16:D1:8B:E0:DD","38:E7:D8:A4:B2:0A",
		"50:26:90:7E:8D:A1","54:53:ED:60:1C:D1","54:9B:12:83:47:36",
		"54:9B:12:83:47:4E","54:9B:12:83:4E:82","54:9B:12:83:4E:F8",
		"54:9B:12:85:BB:26","54:9B:12:86:9E:66","54:9B:12:86:A7:9A",
		"54:9B:12:88:39:56","54:9B:12:89:CA:EC","54:9B:12:8A:12:5C",
		"5C:9A:D8:35:3B:20","60:A1:0A:0E:E6:DB","60:A1:0A:16:D9:A6",
		"60:A1:0A:19:B0:8A","60:A1:0A:87:31:FF","68:76:4F:22:21:AF",
		"68:76:4F:22:F5:F8","68:79:ED:CA:AA:CA","6C:76:60:E3:ED:D6",
		"78:1C:5A:80:1E:3F","78:1C:5A:CE:5A:1C","78:1C:5A:E1:76:28",
		"78:1C:5A:E1:83:AB","78:1C:5A:E2:48:0F","78:47:1D:2E:14:91",
		"78:47:1D:A5:5C:E9","78:47:1D:A8:CA:E1","78:47:1D:B2:25:76",
		"78:47:1D:BF:89:F4","78:47:1D:B4:01:68","84:00:D2:EA:3A:E3",
		"8C:71:F8:24:73:2F","8C:71:F8:29:42:BF","8C:71:F8:2F:62:5B",
		"8C:71:F8:2F:7A:99","8C:71:F8:35:14:3B","8C:71:F8:3C:14:FA",
		"90:21:55:10:CD:6D","90:21:55:98:2F:E6","90:21:55:F8:3A:3D",
		"90:21:55:F8:99:A5","90:21:55:FA:D4:A7","94:63:D1:19:EA:2F",
		"A0:DD:E5:B8:B4:02","B0:D0:9C:BA:CB:0A","BC:0D:A5:1C:FF:28",
		"BC:47:60:0F:96:89","BC:47:60:0F:9D:53","BC:47:60:93:50:2E",
		"BC:6E:64:2E:A6:55","CC:F9:E8:BC:FB:C6","D0:51:62:1D:AB:40",
		"D8:71:57:23:64:DE","D8:D4:3C:70:DD:A5","D8:D4:3C:C8:95:7C",
		"D8:D4:3C:F0:68:F8","E8:9D:87:78:D2:95","F8:DB:7F:03:02:7C",
		"FC:A1:3E:CD:5F:F7","34:F6:2D:CD:83:AF","28:84:FA:24:AD:CB",
		"28:84:FA:28:32:1D","24:26:42:CC:5F:86","22:22:DA:9C:09:AC",
		"18:68:6A:0E:09:28","18:68:6A:06:98:43","18:68:6A:06:96:6B",
		"18:68:6A:06:99:03","18:68:6A:0E:01:AE","18:68:6A:06:A0:21",
		"18:68:6A:06:9A:6D","18:68:6A:06:A3:96","18:68:6A:06:A4:81",
		"18:68:6A:06:A2:1D","16:68:6A:0A:74:8B","16:68:6A:06:9D:1C",
		"28:84:FA:24:DE:25",
		"38:BF:33:53:B9:1F","00:EB:2D:00:A2:1E","18:68:6A:06:88:F9",
		"28:84:FA:11:5D:E9","34:F6:2D:4A:8D:80","34:F6:2D:05:85:04",
		"24:26:42:6D:96:E3","8C:64:22:93:99:02",
		
		};
		   
	    /**
	     * Accepted values of Aken.dvcID, checked after the Bluetooth and IMEI lists.
	     */
	    private static String[] deviceIDs = {
	        "masutoyo", "6KTSA02081","H2NPCV046776999",
	        };
	    private static String[] imeiIDs = {
	        "sample-user", "358454070590382","860285033397023",
	        };	
	    
	   private static String[] androidIDs = {
	            "sample-user", 
	            };	
	    
	    /**
	     * Parents are listed before children because File.mkdir() creates only the last path
	     * element; "zlpg/script" must exist before "zlpg/script/cstmzed". Existing folders are
	     * skipped, and mkdir's result is not checked, so a failure passes silently.
	     */
	    public static void createZlpg() {
	        String Zfoldor[] = {"zlpg","zlpg/data","zlpg/pcdata","zlpg/syukin",
	                            "zlpg/tenken","zlpg/script","zlpg/script/cstmzed" };
	        File ff;
	        for(int x = 0; x < Zfoldor.length; x++) {
	            ff = new File(Aken.sd + Zfoldor[x]);
	            if(!ff.exists()) {
	                ff.mkdir();
	            }
	        }
	    }


	    /**
	     * Writes the OS version, Bluetooth address, Aken.dvcID, Aken.androidID and Aken.imeiID on
	     * separate lines, followed by one empty line, and overwrites any earlier file. Returns
	     * "write" on success, or the exception text on any failure such as a missing zlpg/script
	     * folder.
	     */
	    public static String mk_get_licence() {
	        String btID = "00:23:76:F5:CA:27";
	        try {
	            if(!Aken.test){
	                btID =  btA.getAddress();	                
	            }
	            PrintWriter pr = new PrintWriter(
	                    new BufferedWriter(
	                            new FileWriter(Aken.sd + "zlpg/script/deviceID.txt")));	            
	            pr.print(Aken.osVersion);
	            pr.println();         	                
	            pr.print(btID);
	            pr.println();                      
	            pr.print(Aken.dvcID);
	            pr.println();
	            pr.print(Aken.androidID);
	            pr.println();
	            pr.println(Aken.imeiID);
	            pr.println();
	            pr.close();
	            return "write";
	        }catch(Exception e) {
	            System.out.println("licencecheck.java 1 :" + e);
	            return e.toString();

	        }
	    }

	    /**
	     * The first identifier found in its list sets Ok and returns "Ok"; null identifiers skip
	     * their list. In test mode the fixed address is the third entry of btad, so the first loop
	     * matches and the other lists are never reached.
	     */
	    public static String check() {
	        int i;
	        String btID = "00:23:76:F5:CA:27";
	        if(!Aken.test) {
	            btA = BluetoothAdapter.getDefaultAdapter();	            
	        }

	        if(!Aken.test){
	            btID =  btA.getAddress();	                
	        }
	        for(i = 0; i < btad.length; i++) {
	            if(btID.equals(btad[i])) {
	                Ok = true;
	                return "Ok";
	            }
	        }
	        if(Aken.imeiID != null) {
	            for(i = 0; i < imeiIDs.length; i++) {
	                if(Aken.imeiID.equals(imeiIDs[i])) {
	        
	                    Ok = true;
	                    return "Ok";
                }
	            }
	        }
	        if(Aken.dvcID != null) {
	            for(i = 0; i < deviceIDs.length; i++) {
	                if(Aken.dvcID.equals(deviceIDs[i])) {
	                    Ok = true;
	                    return "Ok";
	                }
	            }
	        }
	        if(Aken.androidID != null) {
	            for(i = 0; i <androidIDs.length; i++) {
	                if(Aken.androidID.equals(androidIDs[i])) {
	                    Ok = true;
	                    return "Ok";
	                }
	            }
	        }
	        // unlicensed device: dump its identifiers for registration
	        mk_get_licence();
	        // The result of mk_get_licence() is ignored, so a failed write still yields "NG".
	        return "NG";
	    }

	  
	}
