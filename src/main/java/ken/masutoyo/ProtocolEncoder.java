/*
 * Converts between file contents and a one-line text of the form name?base64, prefixing "tnkn"
 * when the path contains "tenken". Decoding splits on '?', which Base64 output never contains.
 */
package ken.masutoyo;

import android.util.Base64;

import java.io.File;

public class ProtocolEncoder {
	
	public static String GetFileNameFromStreamText(String base64EncodedTxt){
		return base64EncodedTxt.split("\\?")[0];
	}

	public static byte[] GetDataFromStreamText(String base64EncodedTxt){
		// Takes the text between the first and second '?'.
		String base64EncodedData = base64EncodedTxt.split("\\?")[1];
		return Base64.decode(base64EncodedData, Base64.DEFAULT);
	}
	
	public static String ToBase64EncodedData(String absoluteFileName, byte[] data){
		File f = new File(absoluteFileName);
		if( absoluteFileName.contains("tenken") ) {
			// Base64.DEFAULT wraps lines, so newlines are removed to keep one line.
			return "tnkn" + f.getName() + "?" + Base64.encodeToString(data, Base64.DEFAULT).replaceAll("\n", "");
		} else {
			return f.getName() + "?" + Base64.encodeToString(data, Base64.DEFAULT).replaceAll("\n", "");
		}
	}
}
