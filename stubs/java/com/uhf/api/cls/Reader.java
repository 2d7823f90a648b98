// Stand-in for the UHF RFID reader SDK's com.uhf.api.cls.Reader (not served): the tag record, the
// result codes and the region settings that the reader manager stand-in hands over.
package com.uhf.api.cls;

public class Reader {

    public enum READER_ERR {
        MT_OK_ERR, MT_CMD_FAILED_ERR
    }

    public enum Region_Conf {
        RG_NONE, RG_NA, RG_EU, RG_EU2, RG_EU3, RG_KOREA, RG_PRC, RG_PRC2, RG_OPEN;

        public static Region_Conf valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : RG_NONE;
        }
    }

    /** One tag seen by an inventory: its EPC, the embedded (TID) data and the signal strength. */
    public class TAGINFO {
        public byte[] EpcId;
        public short EmbededDatalen;
        public byte[] EmbededData;
        public int RSSI;
    }
}
