/*
 * Frames data for a Bluetooth printer and writes it straight to Bt.output. myinit sends a
 * connection-control packet, which also restarts the telegram counter; mywrite and mywriteSJIS
 * then wrap text in numbered telegrams carrying a CRC when Aken.bp100 is set; myfinish sends a
 * status request. The telegram counter is the only per-instance state, so one instance should
 * carry a whole session. myJISwrite and setTmpltData write unframed bytes, and every IOException
 * is printed and ignored.
 */
package ken.masutoyo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BP100Packet {
    private static final int BOF = 0xC0;
    private static final int EOF = 0xC1;
    private static final int NUL = 0;
    private static final int SOH = 1;
    private static final int STX = 2;

    private static final int ETX = 3;
    private static final int EOT = 4;
    private static final int ENQ = 5;
    private static final int ACK = 6;
    private static final int BEL = 7;
    private static final int BS = 8;
    private static final int HT = 9;
    private static final int LF = 10;
    private static final int VT = 11;
    private static final int FF = 12;
    private static final int CR = 13;
    private static final int SO = 14;
    private static final int SI = 15;
    private static final int DLE = 16;
    private static final int DC1 = 17;
    private static final int DC2 = 18;
    private static final int DC3 = 19;
    private static final int DC4 = 20;
    private static final int NAK = 21;
    private static final int SYN = 22;
    private static final int ETB = 23;
    private static final int CAN = 24;
    private static final int EM  = 25;
    private static final int SUB = 26;
    private static final int ESC = 27;
    private static final int FS  = 28;
    private static final int GS  = 29;
    private static final int RS  = 30;
    private static final int US  = 31;
    @SuppressWarnings("unused")
    private static final int ID  = 0;

    static public final int BAUD_19200  = 0x00;
    static public final int BAUD_9600   = 0x40;
    static public final int BAUD_115200 = 0x80;
    static public final int BAUD_38400  = 0xd0;

    private int telegramNum = 0;

    /**
     * Maps 0..255 onto a signed byte; for example 0xC0 (192) becomes -64. The value 128 takes the
     * plain cast, which also gives -128.
     */
    private byte IntToByte(int data) {
        byte rc;
        if(data > 128) {
            rc = (byte)(data - 256);
        } else {
            rc = (byte)data;
        }
        return rc;
    }
    /**
     * Reverses IntToByte: -64 becomes 192, and non-negative bytes are returned unchanged.
     */
    private int ByteToInt(byte data) {
        int rc;
        if(data >= 0) {
            rc = data;
        } else {
            rc = data + 256;
        }
        return rc;
    }

    /**
     * CRC-16 in the reflected form with polynomial 0x8408, initial value 0xFFFF and a final
     * inversion, as used by X.25. Dividing by 2 is the right shift, and crc % 2 tests the low bit;
     * crc never goes negative, so that test holds.
     */
    private long CRC(byte[] data) {
        long crc = 0xffff;
        for(int i = 0; i < data.length; i ++) {
            crc ^= ByteToInt(data[i]);
            for(int j = 0; j < 8; j ++) {
                if(crc % 2 == 1) {
                    crc = ((crc / (long)2) ^ 0x8408) & 0xffff;
                } else {
                    crc = (crc / (long)2) & 0xffff;
                }
            }
        }
        return(crc ^ 0xffff);
    }
    /**
     * Five bytes: BOF, ENQ, NUL, a settings byte and EOF. The settings byte ORs 0x10 and 0x20 for
     * the two parity flags with the baud constant; for example false, false, BAUD_115200 gives C0
     * 05 00 80 C1. A baud value outside the four constants adds no baud bits.
     */
    public byte[] ConnectionControlPacket(boolean fParity, boolean bParity, int bautrate) {
        byte[] packet = new byte[5];

        int cc = 0;
        if(fParity) cc |= 0x10;
        if(bParity) cc |= 0x20;
        switch(bautrate) {
            case BAUD_19200:
                cc |= 0;
                break;
            case BAUD_9600:
                cc |= 0x40;
                break;
            case BAUD_115200:
                cc |= 0x80;
                break;
            case BAUD_38400:
                cc |= 0xd0;
                break;
        }
        packet[0] = IntToByte(BOF);
        packet[1] = IntToByte(ENQ);
        packet[2] = IntToByte(NUL);
        packet[3] = IntToByte(cc);
        packet[4] = IntToByte(EOF);

        // Numbering restarts here, so the first telegram after a connection packet carries 1.
        telegramNum = 0;
        return packet;
    }

    /**
     * When Aken.bp100 is set and data is non-empty, the result is BOF, STX, NUL, sequence, length,
     * the data, the CRC low byte, the CRC high byte and EOF, 8 bytes more than the data (3 bytes
     * of data give 11). The CRC covers the data only. In every other case the input array is
     * returned unframed.
     */
    public byte[] TelegramPacket(byte[] data) {
        byte[] packet = data;
        if(Aken.bp100) {
            if(data.length != 0) {
                try
                {
                    // Each framed telegram is held back 150 ms before being built and returned.
                    Thread.sleep( 150 );
                }
                catch( InterruptedException e)
                {
                    e.printStackTrace();
                }
                packet = new byte[data.length + 8];
                long crc = CRC(data);
                telegramNum ++;
                packet[0] = IntToByte(BOF);
                packet[1] = IntToByte(STX);
                packet[2] = IntToByte(NUL);
                packet[3] = IntToByte(telegramNum);
                packet[4] = IntToByte(data.length);
                for(int i = 0; i < data.length; i ++) packet[i + 5] = data[i];
                packet[data.length + 5] = IntToByte((int)(crc & 0xff));
                packet[data.length + 6] = IntToByte((int)((crc >> 8) & 0xff));
                packet[data.length + 7] = IntToByte(EOF);

                // After 255 the counter reaches 256, is written as byte 0 and then reset, so the
                // following telegrams run 1, 2 and onward again.
                if(telegramNum > 255 ) telegramNum = 0;
                return packet;
            }
        }
        return packet;
    }
    public byte[] StatusRequestPacket() {
        byte[] packet = {
                IntToByte(BOF),
                IntToByte(SYN),
                IntToByte(NUL),
                IntToByte(EOF)
        };
        return packet;
    }
    public byte[] InfomationRequestPacket(int param) {
        byte[] packet = {
                IntToByte(BOF),
                IntToByte(DLE),
                IntToByte(NUL),
                IntToByte(param),
                IntToByte(EOF)
        };
        return packet;
    }

    /**
     * Requests 115200 baud with both parity flags off.
     */
    public void myinit() {
        try {
            Bt.output.write(ConnectionControlPacket(false, false, BAUD_115200));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void myfinish() {
        try{
            Bt.output.write(StatusRequestPacket());
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    /**
     * Encodes with the platform default charset; an empty string sends nothing and does not
     * advance the counter.
     */
    public void mywrite(String str) {
        if(str.equals("")) { }else {
            try {
                Bt.output.write(TelegramPacket(str.getBytes()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * In PrnCmd.mode4rj mode the text goes through myJISwrite and is never framed, even when
     * Aken.bp100 is set; otherwise it is Shift_JIS encoded and framed.
     */
    public void mywriteSJIS(String str) {
        if(str.equals("")) { }else {
            if(PrnCmd.mode4rj) {
                myJISwrite(str);
            } else {
                try {
                    Bt.output.write(TelegramPacket(str.getBytes("SJIS")));
                } catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sent raw, without telegram framing: a fixed seven-byte header holding the id and the text
     * length, then the Shift_JIS bytes.
     */
    public void setTmpltData(String str, int id) {
        if(str.equals("")) { }else {
            byte[] tmp = new byte[10];
            try {
                tmp = str.getBytes("SJIS");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            byte[] data = new byte[tmp.length + 7];

            // The byte count is split into low and high bytes; for example 300 bytes gives h = 1
            // and l = 44.
            int h = tmp.length / 256;
            int l = tmp.length - (h * 256);
            data[0] = DC2;
            data[1] = 0x29;
            data[2] = 0x32;
            data[3] = (byte) id;
            data[4] = 0x03;
            data[5] = (byte) l;
            data[6] = (byte) h;
            for(int i=0; i < tmp.length; i++){
                data[i+7] = tmp[i];
            }
            try {
                Bt.output.write(data);
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes one character at a time. A character whose default-charset encoding is three bytes
     * long is sent as two JIS bytes. FS '&' goes out before the first such character in a run and
     * FS '.' after the run, the ESC/POS sequences that enter and leave kanji mode.
     */
    public void myJISwrite(String str) {
        if(str.equals("")) {

        } else {
            byte[] js = {FS,0x26};
            byte[] je = {FS,0x2e};
            String s;
            boolean kanji = false;
            for(int j = 0;j < str.length(); j ++) {
                s = str.substring(j,j+1);
                if(s.getBytes().length == 3) {
                    if(!kanji) {
                        kanji = true;
                        try {
                            Bt.output.write(js,0,js.length);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // ISO-2022-JP encodes such a character as the three-byte escape ESC $ B
                        // followed by two bytes, so offset 3 and length 2 keep only the character
                        // code.
                        Bt.output.write(s.getBytes("ISO-2022-JP"),3,2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if(kanji) {
                        kanji = false;
                        try {
                            Bt.output.write(je,0,je.length);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Bt.output.write(s.getBytes(),0,s.getBytes().length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // FS '.' is always sent at the end, even when the text ended outside kanji mode,
                // so the printer is back in single-byte mode for whatever follows.
                Bt.output.write(je,0,je.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
