// Stand-in for the UHF reader SDK's byte helper cn.pda.serialport.Tools (not served).
package cn.pda.serialport;

public class Tools {

    /** The first size bytes of b as upper-case hex text. */
    public static String Bytes2HexString(byte[] b, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size && i < b.length; i++) {
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }
}
