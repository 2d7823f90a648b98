/*
 * Holds one message type with a presence bit field zzd, a string, a list of n1_2 items, an
 * optional q1_2 value and several boolean flags, all sharing one static default instance zza. The
 * static helpers x and y write into a given instance; x marks the string as present by setting bit
 * 2. The p method answers numbered requests from the i4_2 base with the default instance, a new
 * instance, a k1_2 object wrapping zza, or an n5_2 built from zza and a table that includes
 * n1_2.class.
 */
package com.google.android.gms.internal.measurement;

@SuppressWarnings("all")
public final class l1 extends i4_2 {
    private static final l1 zza;

    static {
        zza = new l1();
        // Registers the default instance with the base class so lookups by class can find it.
        j(l1.class, zza);
    }

    private int zzd;
    private int zze;
    private boolean zzh;
    private q1_2 zzi;
    private boolean zzj;
    private boolean zzk;
    private boolean zzl;
    private String zzf = "";
    private n4_2 zzg = m5_2.s;

    public static k1_2 s() {
        return (k1_2) zza.m();
    }

    public static void x(l1 message, String str) {
        message.zzd = 2 | message.zzd;
        message.zzf = str;
    }

    public static void y(l1 message, int i, n1_2 item) {
        // Copy the list before writing if it is not modifiable yet
        if (!((v3_2) message.zzg).d) {
            message.zzg = i4_2.g(message.zzg);
        }
        message.zzg.set(i, item);
    }

    public final boolean A() {
        return this.zzk;
    }

    public final boolean B() {
        return this.zzl;
    }

    /**
     * Bits in zzd are tested separately: 1 by D, 8 by C and 64 by E, while x sets 2.
     */
    public final boolean C() {
        return (this.zzd & 8) != 0;
    }

    public final boolean D() {
        return (this.zzd & 1) != 0;
    }

    public final boolean E() {
        return (this.zzd & 64) != 0;
    }

    @Override
    public final Object p(int i) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                return new n5_2(zza, "", new Object[]{"", "", "", "", n1_2.class, "", "", "", "", ""});
            case 4:
                return new l1();
            case 5:
                return new k1_2(zza);
            case 6:
                return zza;
            default:
                return null;
        }
    }

    public final int q() {
        return this.zzg.size();
    }

    public final int r() {
        return this.zze;
    }

    public final n1_2 t(int i) {
        return (n1_2) this.zzg.get(i);
    }

    public final q1_2 u() {
        // An unset zzi reads as q1_2.q() rather than null.
        return this.zzi == null ? q1_2.q() : this.zzi;
    }

    public final String v() {
        return this.zzf;
    }

    public final n4_2 w() {
        return this.zzg;
    }

    public final boolean z() {
        return this.zzj;
    }
}
