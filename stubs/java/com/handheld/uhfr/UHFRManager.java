// Stand-in for the handheld UHF RFID reader manager (com.handheld.uhfr.UHFRManager, not served):
// no radio here, each inventory hands over the tags named by the setting "uhf.tags" (a system
// property: comma-separated tag ids in hex, e.g. -Duhf.tags=E2000017,E2000018), as EPC and TID.
package com.handheld.uhfr;

import com.uhf.api.cls.Reader;

import java.util.ArrayList;
import java.util.List;

public class UHFRManager {

    private static UHFRManager instance;
    private boolean open = true;

    public static UHFRManager getInstance() {
        if (instance == null || !instance.open) {
            instance = new UHFRManager();
        }
        return instance;
    }

    public Reader.READER_ERR setPower(int readPower, int writePower) {
        return open ? Reader.READER_ERR.MT_OK_ERR : Reader.READER_ERR.MT_CMD_FAILED_ERR;
    }

    public Reader.READER_ERR setRegion(Reader.Region_Conf region) {
        return open ? Reader.READER_ERR.MT_OK_ERR : Reader.READER_ERR.MT_CMD_FAILED_ERR;
    }

    public void setGen2session(boolean multi) {
    }

    public boolean asyncStartReading() {
        return open;
    }

    public boolean asyncStopReading() {
        return open;
    }

    public Reader.READER_ERR stopTagInventory() {
        return Reader.READER_ERR.MT_OK_ERR;
    }

    public boolean close() {
        open = false;
        return true;
    }

    /** Tags of a continuous inventory. */
    public List<Reader.TAGINFO> tagInventoryRealTime() {
        return tags();
    }

    /** EPC inventory for readtime ms. */
    public List<Reader.TAGINFO> tagInventoryByTimer(short readtime) {
        // readtime is ignored here and in tagEpcTidInventoryByTimer; the list comes at once from
        // uhf.tags rather than from a timed radio read.
        return tags();
    }

    /** EPC and TID inventory for readtime ms. */
    public List<Reader.TAGINFO> tagEpcTidInventoryByTimer(short readtime) {
        return tags();
    }

    private List<Reader.TAGINFO> tags() {
        List<Reader.TAGINFO> out = new ArrayList<>();
        String setting = System.getProperty("uhf.tags", "");
        if (!open || setting.trim().isEmpty()) {
            return out;
        }
        Reader reader = new Reader();
        for (String id : setting.split(",")) {
            byte[] bytes = hex(id.trim());
            if (bytes.length == 0) {
                continue;
            }
            Reader.TAGINFO tag = reader.new TAGINFO();
            tag.EpcId = bytes;
            // The same array serves as the EPC and as the embedded TID data, so here the two
            // always match.
            tag.EmbededData = bytes;
            tag.EmbededDatalen = (short) bytes.length;
            tag.RSSI = -50;
            out.add(tag);
        }
        return out;
    }

    /**
     * An odd-length id gets a leading zero, e.g. "ABC" becomes "0ABC", giving the bytes 0x0A and
     * 0xBC; an empty id from a stray comma gives no bytes and is skipped; a non-hex character
     * makes parseInt throw NumberFormatException.
     */
    private static byte[] hex(String s) {
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
