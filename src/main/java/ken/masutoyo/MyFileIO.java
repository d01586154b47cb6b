/*
 * Reads a whole file into a byte array and writes a byte array to a file, reporting I/O errors by
 * printing the stack trace instead of throwing.
 */
package ken.masutoyo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyFileIO {
    /**
     * The buffer is sized from File.length() before the file is opened. The loop keeps calling
     * read until that many bytes are filled, since one read may return fewer. A missing file has
     * length 0, so after the not-found error is printed the result is an empty array.
     */
    public static byte[] ReadFile(String filepath) {
        File filename = new File(filepath);
        byte[] ret; // 戻値
        int pos;    // 読み込み位置
        int size;   // 読み込みサイズ
        int read;   // 読み込み済みサイズ

        ret = new byte[(int) filename.length()];

        FileInputStream in = null;

        try {
            in = new FileInputStream(filepath);
            pos = 0;
            size = ret.length;
            // 読み込み可能な間は、指定されたサイズ分の
            // バイト配列を読み込む
            while (size > 0) {
                read=0;
                try {
                    read = in.read(ret, pos, size);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                size -= read;
                pos += read;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Creates or truncates the file and writes all of data. Failures are printed, and the stream
     * is closed in finally either way.
     */
    public static void WriteFile(String filepath, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filepath);
            out.write(data, 0, data.length);
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
