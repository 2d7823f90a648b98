/*
 * Rebuilds many unrelated objects from an android.os.Parcel and creates typed arrays for them,
 * with the target type picked by the integer given to the constructor. A static method writes an
 * h6.i in the numbered-field layout that kind 15 reads back. createFromParcel and newArray switch
 * on the same value, so kinds 0 through 28 each pair one read path with one array type, and every
 * other value falls to x5.e_2. Kinds 0–4 and 6–19 use a loop that reads one int header per field,
 * dispatches on its low 16 bits, and stops at a bound taken before the loop. The other kinds pass
 * the parcel to a constructor or read raw values in a fixed order.
 */
package app.parcel.creators;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.perf.metrics.Trace;

import h6.i0;
import h6.u_2;
import h6.v_2;

import java.util.ArrayList;
import java.util.Locale;

import o.r0_2;

import p9.a1_2;

/**
 * Parcelable creator shared by several parcelable types; {@code kind} selects the type
 * that is read or whose array is created.
 */
public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Chooses the branch in both createFromParcel and newArray. The two switches must stay
     * aligned: whatever kind k reads is stored into the array that newArray returns for the same
     * k, so a mismatch would fail only when an array of these objects is unparcelled. Values 0
     * through 28 have their own branches, and any other value, negative ones included, takes the
     * default branches.
     */
    public final int kind;

    /**
     * Does no range check, so an out-of-range kind still builds a working creator that always
     * reads and allocates x5.e_2.
     */
    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** Writes the fields of the given request in safe-parcel form. */
    public static void writeToParcel(h6.i request, Parcel parcel, int flags) {
        // The value kept from ue.f_2.M is passed back to ue.f_2.N after the last field, so these
        // two calls bracket every field write. Any new field must be written between them. Field
        // ids run 1 to 15 in ascending order with 9 absent, which matches case 15 of
        // createFromParcel sending id 9 to its default branch.
        int headerStart = ue.f_2.M(parcel, 20293);
        // Each ue.f_2.O call takes a field id and 4, which matches the four bytes written by the
        // writeInt right after it. Changing a field to a wider type would need a different size
        // here.
        ue.f_2.O(parcel, 1, 4);
        parcel.writeInt(request.d);
        ue.f_2.O(parcel, 2, 4);
        parcel.writeInt(request.i);
        ue.f_2.O(parcel, 3, 4);
        parcel.writeInt(request.j);
        ue.f_2.J(parcel, 4, request.s);
        ue.f_2.G(parcel, 5, request.t);
        ue.f_2.K(parcel, 6, request.u, flags);
        ue.f_2.E(parcel, 7, request.v);
        ue.f_2.I(parcel, 8, request.w, flags);
        ue.f_2.K(parcel, 10, request.x, flags);
        ue.f_2.K(parcel, 11, request.y, flags);
        ue.f_2.O(parcel, 12, 4);
        // The boolean is written as an int, 1 for true and 0 for false, so it takes the same
        // four-byte slot as the integer fields around it.
        parcel.writeInt(request.z ? 1 : 0);
        ue.f_2.O(parcel, 13, 4);
        parcel.writeInt(request.A);
        // Field 14 is read into a local first and then written exactly like field 12, as 1 or 0
        // after its ue.f_2.O header.
        boolean flag = request.B;
        ue.f_2.O(parcel, 14, 4);
        parcel.writeInt(flag ? 1 : 0);
        ue.f_2.J(parcel, 15, request.C);
        // Must run after every field write. Moving a write below this call would place that field
        // outside the bracketed region that was opened at the top.
        ue.f_2.N(parcel, headerStart);
    }

    /**
     * Builds one object for the current kind. The numbered-field kinds start each local at a
     * default, overwrite only the fields found in the parcel, and then pass the locals to the
     * target's constructor, or set its fields directly. Fields missing from the parcel therefore
     * keep these defaults, and unknown ids go to a1_2.F instead of a local. Every such branch
     * calls a1_2.o with the same bound once the loop ends and before building the result.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                int end = a1_2.G(parcel);
                d6.b_2 connectionResult = null;
                PendingIntent pendingIntent = null;
                String statusMessage = null;
                int statusCode = 0;
                // The loop runs until the data position reaches the bound computed before it, so
                // each field branch must leave the position at the start of the next header.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as the field id. For example, a
                    // header of 0x00040002 gives id 2, and its upper half plays no part in the
                    // dispatch.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        statusCode = a1_2.C(parcel, header);
                    } else if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                a1_2.F(parcel, header);
                            } else {
                                connectionResult = (d6.b_2) a1_2.k(parcel, header, d6.b_2.CREATOR);
                            }
                        } else {
                            pendingIntent = (PendingIntent) a1_2.k(parcel, header, PendingIntent.CREATOR);
                        }
                    } else {
                        statusMessage = a1_2.l(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // The constructor takes its arguments in a different order from the field ids:
                // code from 1, message from 2, intent from 3, and connection result from 4. Absent
                // fields leave 0 or null.
                return new Status(statusCode, statusMessage, pendingIntent, connectionResult);
            }
            case 1: {
                int end = a1_2.G(parcel);
                LatLng latLng = null;
                // Zoom, tilt and bearing default to 0 when their fields (3, 4 and 5) are absent.
                // The position from field 2 stays null in that case.
                float zoom = 0.0f;
                float tilt = 0.0f;
                float bearing = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        latLng = (LatLng) a1_2.k(parcel, header, LatLng.CREATOR);
                    } else if (fieldId == 3) {
                        zoom = a1_2.z(parcel, header);
                    } else if (fieldId == 4) {
                        tilt = a1_2.z(parcel, header);
                    } else if (fieldId != 5) {
                        a1_2.F(parcel, header);
                    } else {
                        bearing = a1_2.z(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // Field 1 is never matched here, so it goes to a1_2.F like any other unknown id.
                return new CameraPosition(latLng, zoom, tilt, bearing);
            }
            case 2: {
                int end = a1_2.G(parcel);
                LatLng southwest = null;
                LatLng northeast = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Field 2 fills the first constructor argument and field 3 fills the second.
                    // If either is missing, that argument is null.
                    if (fieldId == 2) {
                        southwest = (LatLng) a1_2.k(parcel, header, LatLng.CREATOR);
                    } else if (fieldId != 3) {
                        a1_2.F(parcel, header);
                    } else {
                        northeast = (LatLng) a1_2.k(parcel, header, LatLng.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                return new LatLngBounds(southwest, northeast);
            }
            case 3: {
                int end = a1_2.G(parcel);
                double latitude = 0.0d;
                double longitude = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        // Each coordinate branch calls a1_2.I with the header and 8 before
                        // readDouble, which matches the eight bytes of a double. Absent
                        // coordinates stay 0.0.
                        a1_2.I(parcel, header, 8);
                        latitude = parcel.readDouble();
                    } else if (fieldId != 3) {
                        a1_2.F(parcel, header);
                    } else {
                        a1_2.I(parcel, header, 8);
                        longitude = parcel.readDouble();
                    }
                }
                a1_2.o(parcel, end);
                return new LatLng(latitude, longitude);
            }
            case 4: {
                int end = a1_2.G(parcel);
                LatLng position = null;
                String title = null;
                String snippet = null;
                IBinder iconBinder = null;
                IBinder viewBinder = null;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                // Alpha starts at 1.0 and infoWindowAnchorU at 0.5, while the other floats start
                // at 0. A parcel without fields 14 or 12 therefore still yields those non-zero
                // values. The booleans, visible included, start false.
                float alpha = 1.0f;
                float zIndex = 0.0f;
                float extraFloat = 0.0f;
                boolean draggable = false;
                boolean visible = false;
                boolean flat = false;
                float rotation = 0.0f;
                float infoWindowAnchorU = 0.5f;
                float infoWindowAnchorV = 0.0f;
                int secondInt = 0;
                int firstInt = 0;
                String extraText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids 2 to 15 and 17 to 21 are handled. Id 16, and any id above 21, goes to
                    // a1_2.F.
                    switch ((char) header) {
                        case 2:
                            position = (LatLng) a1_2.k(parcel, header, LatLng.CREATOR);
                            break;
                        case 3:
                            title = a1_2.l(parcel, header);
                            break;
                        case 4:
                            snippet = a1_2.l(parcel, header);
                            break;
                        case 5:
                            iconBinder = a1_2.B(parcel, header);
                            break;
                        case 6:
                            anchorU = a1_2.z(parcel, header);
                            break;
                        case 7:
                            anchorV = a1_2.z(parcel, header);
                            break;
                        case 8:
                            draggable = a1_2.x(parcel, header);
                            break;
                        case 9:
                            visible = a1_2.x(parcel, header);
                            break;
                        case 10:
                            flat = a1_2.x(parcel, header);
                            break;
                        case 11:
                            rotation = a1_2.z(parcel, header);
                            break;
                        case 12:
                            infoWindowAnchorU = a1_2.z(parcel, header);
                            break;
                        case 13:
                            infoWindowAnchorV = a1_2.z(parcel, header);
                            break;
                        case 14:
                            alpha = a1_2.z(parcel, header);
                            break;
                        case 15:
                            zIndex = a1_2.z(parcel, header);
                            break;
                        case 17:
                            firstInt = a1_2.C(parcel, header);
                            break;
                        case 18:
                            viewBinder = a1_2.B(parcel, header);
                            break;
                        case 19:
                            secondInt = a1_2.C(parcel, header);
                            break;
                        case 20:
                            extraText = a1_2.l(parcel, header);
                            break;
                        case 21:
                            extraFloat = a1_2.z(parcel, header);
                            break;
                        default:
                            a1_2.F(parcel, header);
                            break;
                    }
                }
                a1_2.o(parcel, end);
                // The option object is made with its no-arg constructor, and every field is then
                // assigned from the parsed locals below.
                e7.c_2 options = new e7.c_2();
                options.t = 0.5f;
                options.u = 1.0f;
                options.w = true;
                options.x = false;
                options.y = 0.0f;
                options.z = 0.5f;
                options.A = 0.0f;
                options.B = 1.0f;
                options.D = 0;
                options.d = position;
                options.i = title;
                options.j = snippet;
                // A null icon binder leaves options.s null. Otherwise the binder goes through
                // o6.b_2.A and the result is wrapped in ab.d_2.
                if (iconBinder == null) {
                    options.s = null;
                } else {
                    options.s = new ab.d_2(o6.b_2.A(iconBinder));
                }
                options.t = anchorU;
                options.u = anchorV;
                options.v = draggable;
                options.w = visible;
                options.x = flat;
                options.y = rotation;
                options.z = infoWindowAnchorU;
                options.A = infoWindowAnchorV;
                options.B = alpha;
                options.C = zIndex;
                // Field 19 goes to F and field 17 goes to D, so the local names follow read order
                // and not the target fields.
                options.F = secondInt;
                options.D = firstInt;
                // Unlike the icon binder, the view binder is passed to o6.b_2.A even when null.
                // The result is checked instead, and E becomes a View only when a wrapper comes
                // back.
                o6.a_2 wrapper = o6.b_2.A(viewBinder);
                options.E = wrapper == null ? null : (View) o6.b_2.B(wrapper);
                options.G = extraText;
                options.H = extraFloat;
                return options;
            }
            case 5: {
                // No header loop here, because ParcelImpl's own constructor consumes the parcel.
                return new ParcelImpl(parcel);
            }
            case 6: {
                int end = a1_2.G(parcel);
                Bundle bundle = null;
                int statusCode = 0;
                int versionCode = 0;
                String[] columns = null;
                CursorWindow[] windows = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // Field 1 is decoded inline. The size comes from a1_2.E, and the position
                        // right after it is remembered. A size of 0 leaves columns null without
                        // reading anything.
                        int size = a1_2.E(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            columns = null;
                        } else {
                            columns = parcel.createStringArray();
                            // After createStringArray, the position is set to the saved start plus
                            // the size, so the next header is read at the field's end even if the
                            // array read used fewer bytes.
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId == 2) {
                        windows = (CursorWindow[]) a1_2.m(parcel, header, CursorWindow.CREATOR);
                    } else if (fieldId == 3) {
                        statusCode = a1_2.C(parcel, header);
                    } else if (fieldId != 4) {
                        // Of the remaining ids, only 1000 is kept, as the version code. Any other
                        // id goes to a1_2.F.
                        switch (fieldId) {
                            case 1000:
                                versionCode = a1_2.C(parcel, header);
                                break;
                            default:
                                a1_2.F(parcel, header);
                                break;
                        }
                    } else {
                        bundle = a1_2.h(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // The holder is constructed first, and the two lookup tables below are filled from
                // the arrays read back out of it (i and s), not from the local variables.
                DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, bundle);
                // Map each column name to its index.
                dataHolder.j = new Bundle();
                int column = 0;
                while (true) {
                    String[] columnNames = dataHolder.i;
                    if (column >= columnNames.length) {
                        break;
                    }
                    // Maps each column name to its position. For columns {"a", "b"} the bundle
                    // holds a→0 and b→1. If a name repeats, putInt overwrites it, so the later
                    // index wins.
                    dataHolder.j.putInt(columnNames[column], column);
                    column++;
                }
                // Record the row offset at which each cursor window starts.
                CursorWindow[] holderWindows = dataHolder.s;
                // v gets one slot per cursor window, and each slot holds the row count that comes
                // before that window.
                dataHolder.v = new int[holderWindows.length];
                int rowOffset = 0;
                for (int index = 0; index < holderWindows.length; index++) {
                    dataHolder.v[index] = rowOffset;
                    // Adds a window's rows, minus any that overlap rows already counted. For
                    // window 0 starting at 0 with 10 rows, then window 1 starting at 10 with 5
                    // rows, v is {0, 10} and the total reaches 15. If window 1 instead starts at
                    // 8, the total becomes 10 + 5 − 2 = 13, so the two shared rows are counted
                    // once.
                    rowOffset += dataHolder.s[index].getNumRows() - (rowOffset - dataHolder.s[index].getStartPosition());
                }
                return dataHolder;
            }
            case 7: {
                int end = a1_2.G(parcel);
                int intValue = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = a1_2.C(parcel, header);
                    } else if (fieldId != 2) {
                        a1_2.F(parcel, header);
                    } else {
                        text = a1_2.l(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // Field 1 gives the int and field 2 gives the text. Missing fields leave 0 and
                // null.
                return new h6.g_2(intValue, text);
            }
            case 8: {
                int end = a1_2.G(parcel);
                ArrayList arrayList = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = a1_2.C(parcel, header);
                    } else if (fieldId != 2) {
                        a1_2.F(parcel, header);
                    } else {
                        // The list elements are built with h6.l_2.CREATOR, so each element is read
                        // by whatever that creator does.
                        arrayList = a1_2.n(parcel, header, h6.l_2.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                return new h6.o_2(intValue, arrayList);
            }
            case 9: {
                int end = a1_2.G(parcel);
                String firstText = null;
                String secondText = null;
                long firstLong = 0;
                long secondLong = 0;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                // fifthInt, filled from field 9, defaults to −1, while all the other numbers
                // default to 0. A parcel without field 9 therefore passes −1 as the last
                // constructor argument.
                int fifthInt = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = a1_2.C(parcel, header);
                            break;
                        case 2:
                            secondInt = a1_2.C(parcel, header);
                            break;
                        case 3:
                            thirdInt = a1_2.C(parcel, header);
                            break;
                        case 4:
                            firstLong = a1_2.D(parcel, header);
                            break;
                        case 5:
                            secondLong = a1_2.D(parcel, header);
                            break;
                        case 6:
                            firstText = a1_2.l(parcel, header);
                            break;
                        case 7:
                            secondText = a1_2.l(parcel, header);
                            break;
                        case 8:
                            fourthInt = a1_2.C(parcel, header);
                            break;
                        case 9:
                            fifthInt = a1_2.C(parcel, header);
                            break;
                        default:
                            a1_2.F(parcel, header);
                            break;
                    }
                }
                a1_2.o(parcel, end);
                // The arguments follow field-id order except for the strings, which come from
                // fields 6 and 7 and go before fields 8 and 9.
                return new h6.l_2(firstInt, secondInt, thirdInt, firstLong, secondLong, firstText, secondText, fourthInt, fifthInt);
            }
            case 10: {
                int end = a1_2.G(parcel);
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = a1_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        account = (Account) a1_2.k(parcel, header, Account.CREATOR);
                    } else if (fieldId == 3) {
                        secondInt = a1_2.C(parcel, header);
                    } else if (fieldId != 4) {
                        a1_2.F(parcel, header);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) a1_2.k(parcel, header,
                                GoogleSignInAccount.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                // Fields 1 to 4 map to the constructor arguments in order. A missing account or
                // sign-in account is passed as null.
                return new u_2(firstInt, account, secondInt, googleSignInAccount);
            }
            case 11: {
                int end = a1_2.G(parcel);
                IBinder binder = null;
                d6.b_2 connectionResult = null;
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = a1_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        binder = a1_2.B(parcel, header);
                    } else if (fieldId == 3) {
                        connectionResult = (d6.b_2) a1_2.k(parcel, header, d6.b_2.CREATOR);
                    } else if (fieldId == 4) {
                        firstFlag = a1_2.x(parcel, header);
                    } else if (fieldId != 5) {
                        a1_2.F(parcel, header);
                    } else {
                        secondFlag = a1_2.x(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // Fields 1 to 5 map to the constructor arguments in id order. A missing binder or
                // connection result is passed as null, and missing flags are false.
                return new v_2(intValue, binder, connectionResult, firstFlag, secondFlag);
            }
            case 12: {
                int end = a1_2.G(parcel);
                boolean firstFlag = false;
                int firstInt = 0;
                boolean secondFlag = false;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = a1_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        firstFlag = a1_2.x(parcel, header);
                    } else if (fieldId == 3) {
                        secondFlag = a1_2.x(parcel, header);
                    } else if (fieldId == 4) {
                        secondInt = a1_2.C(parcel, header);
                    } else if (fieldId != 5) {
                        a1_2.F(parcel, header);
                    } else {
                        thirdInt = a1_2.C(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // Field 1 is the first argument even though the flag locals were declared first.
                // The order is 1, 2, 3, 4, 5 by field id.
                return new h6.n_2(firstInt, firstFlag, secondFlag, secondInt, thirdInt);
            }
            case 13: {
                int end = a1_2.G(parcel);
                Bundle bundle = null;
                h6.h_2 nested = null;
                d6.d_2[] items = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bundle = a1_2.h(parcel, header);
                    } else if (fieldId == 2) {
                        items = (d6.d_2[]) a1_2.m(parcel, header, d6.d_2.CREATOR);
                    } else if (fieldId == 3) {
                        intValue = a1_2.C(parcel, header);
                    } else if (fieldId != 4) {
                        a1_2.F(parcel, header);
                    } else {
                        nested = (h6.h_2) a1_2.k(parcel, header, h6.h_2.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                // i0 is built with its no-arg constructor, and its four fields are then set
                // directly. Bundle, items and nested come from fields 1, 2 and 4, so any of them
                // can be null.
                i0 info = new i0();
                info.d = bundle;
                info.i = items;
                info.j = intValue;
                info.s = nested;
                return info;
            }
            case 14: {
                int end = a1_2.G(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                int[] firstArray = null;
                int[] secondArray = null;
                h6.n_2 nested = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            // Field 1 is a nested h6.n_2 read through h6.n_2.CREATOR.
                            nested = (h6.n_2) a1_2.k(parcel, header, h6.n_2.CREATOR);
                            break;
                        case 2:
                            firstFlag = a1_2.x(parcel, header);
                            break;
                        case 3:
                            secondFlag = a1_2.x(parcel, header);
                            break;
                        case 4:
                            // Fields 4 and 6 are int arrays read by the same a1_2.j call. Either
                            // one stays null when absent.
                            firstArray = a1_2.j(parcel, header);
                            break;
                        case 5:
                            intValue = a1_2.C(parcel, header);
                            break;
                        case 6:
                            secondArray = a1_2.j(parcel, header);
                            break;
                        default:
                            a1_2.F(parcel, header);
                            break;
                    }
                }
                a1_2.o(parcel, end);
                return new h6.h_2(nested, firstFlag, secondFlag, firstArray, intValue, secondArray);
            }
            case 15: {
                int end = a1_2.G(parcel);
                // Unlike most branches, several defaults here are not null. Scopes start as
                // h6.i.D, both item arrays start as h6.i.E, and the bundle is a new empty Bundle,
                // so a missing field 7 still gives a non-null bundle.
                Scope[] scopes = h6.i.D;
                Bundle bundle = new Bundle();
                d6.d_2[] defaultItems = h6.i.E;
                d6.d_2[] secondItems = defaultItems;
                String firstText = null;
                IBinder binder = null;
                Account account = null;
                String secondText = null;
                d6.d_2[] firstItems = defaultItems;
                boolean firstFlag = false;
                int thirdInt = 0;
                int fourthInt = 0;
                int firstInt = 0;
                boolean secondFlag = false;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = a1_2.C(parcel, header);
                            break;
                        case 2:
                            secondInt = a1_2.C(parcel, header);
                            break;
                        case 3:
                            thirdInt = a1_2.C(parcel, header);
                            break;
                        case 4:
                            firstText = a1_2.l(parcel, header);
                            break;
                        case 5:
                            binder = a1_2.B(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) a1_2.m(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            bundle = a1_2.h(parcel, header);
                            break;
                        case 8:
                            account = (Account) a1_2.k(parcel, header, Account.CREATOR);
                            break;
                        case 9:
                        // Id 9 shares this label with default and is discarded through a1_2.F,
                        // which matches writeToParcel never writing field 9. The case labels after
                        // default are still matched by value, because label order does not affect
                        // dispatch.
                        default:
                            a1_2.F(parcel, header);
                            break;
                        case 10:
                            firstItems = (d6.d_2[]) a1_2.m(parcel, header, d6.d_2.CREATOR);
                            break;
                        case 11:
                            secondItems = (d6.d_2[]) a1_2.m(parcel, header, d6.d_2.CREATOR);
                            break;
                        case 12:
                            firstFlag = a1_2.x(parcel, header);
                            break;
                        case 13:
                            fourthInt = a1_2.C(parcel, header);
                            break;
                        case 14:
                            secondFlag = a1_2.x(parcel, header);
                            break;
                        case 15:
                            secondText = a1_2.l(parcel, header);
                            break;
                    }
                }
                a1_2.o(parcel, end);
                // Fields 12 to 15 map to firstFlag, fourthInt, secondFlag and secondText, and are
                // passed in that order after the two item arrays.
                return new h6.i(firstInt, secondInt, thirdInt, firstText, binder, scopes, bundle, account, firstItems, secondItems, firstFlag, fourthInt, secondFlag, secondText);
            }
            case 16: {
                int end = a1_2.G(parcel);
                String text = null;
                byte[] bytes = null;
                byte[][] firstBlocks = null;
                byte[][] secondBlocks = null;
                byte[][] thirdBlocks = null;
                byte[][] fourthBlocks = null;
                int[] intArray = null;
                byte[][] fifthBlocks = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            text = a1_2.l(parcel, header);
                            break;
                        case 3:
                            // Field 3 uses the same inline pattern as the column names in case 6:
                            // a zero size gives null, and otherwise the position is moved to the
                            // saved start plus the size after createByteArray.
                            int size = a1_2.E(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                bytes = null;
                            } else {
                                bytes = parcel.createByteArray();
                                parcel.setDataPosition(dataPosition + size);
                            }
                            break;
                        case 4:
                            // Fields 4 to 7 and 9 are arrays of byte arrays, all read by a1_2.i.
                            // Field 8 is the single int array.
                            firstBlocks = a1_2.i(parcel, header);
                            break;
                        case 5:
                            secondBlocks = a1_2.i(parcel, header);
                            break;
                        case 6:
                            thirdBlocks = a1_2.i(parcel, header);
                            break;
                        case 7:
                            fourthBlocks = a1_2.i(parcel, header);
                            break;
                        case 8:
                            intArray = a1_2.j(parcel, header);
                            break;
                        case 9:
                            fifthBlocks = a1_2.i(parcel, header);
                            break;
                        default:
                            a1_2.F(parcel, header);
                            break;
                    }
                }
                a1_2.o(parcel, end);
                // Field 1 is not handled, so it would go to a1_2.F. The text comes from field 2.
                return new i7.a_2(text, bytes, firstBlocks, secondBlocks, thirdBlocks, fourthBlocks, intArray, fifthBlocks);
            }
            case 17: {
                int end = a1_2.G(parcel);
                Intent intent = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = a1_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        secondInt = a1_2.C(parcel, header);
                    } else if (fieldId != 3) {
                        a1_2.F(parcel, header);
                    } else {
                        intent = (Intent) a1_2.k(parcel, header, Intent.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                // Fields 1 and 2 are ints and field 3 is an Intent read with Intent.CREATOR. If
                // field 3 is absent, the intent argument is null.
                return new k7.b_2(firstInt, secondInt, intent);
            }
            case 18: {
                int end = a1_2.G(parcel);
                ArrayList<String> arrayList = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // The string list in field 1 is read inline: a zero size gives null, and
                        // otherwise the position jumps to the end of the field after
                        // createStringArrayList.
                        int size = a1_2.E(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            arrayList = null;
                        } else {
                            arrayList = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId != 2) {
                        a1_2.F(parcel, header);
                    } else {
                        text = a1_2.l(parcel, header);
                    }
                }
                a1_2.o(parcel, end);
                // The constructor takes the text from field 2 first and the list from field 1
                // second.
                return new k7.f_2(text, arrayList);
            }
            case 19: {
                int end = a1_2.G(parcel);
                d6.b_2 connectionResult = null;
                v_2 nested = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intValue = a1_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        connectionResult = (d6.b_2) a1_2.k(parcel, header, d6.b_2.CREATOR);
                    } else if (fieldId != 3) {
                        a1_2.F(parcel, header);
                    } else {
                        // Field 3 is a nested v_2, read through v_2.CREATOR.
                        nested = (v_2) a1_2.k(parcel, header, v_2.CREATOR);
                    }
                }
                a1_2.o(parcel, end);
                return new k7.g_2(intValue, connectionResult, nested);
            }
            case 20: {
                // From this kind on, the values have no field headers, so each read must follow
                // the exact order the writer used.
                o.j_2 state = new o.j_2();
                state.d = parcel.readInt();
                return state;
            }
            case 21: {
                r0_2 state = new r0_2(parcel);
                // The byte is read after the r0_2 constructor has consumed its part of the parcel.
                // Any non-zero byte gives true.
                state.d = parcel.readByte() != 0;
                return state;
            }
            case 22: {
                // de.e_2.e is called with the parcel and the label "inParcel" before o2.k_2 is
                // built from the same parcel.
                de.e_2.e(parcel, "inParcel");
                return new o2.k_2(parcel);
            }
            case 23: {
                s7.b_2 state = new s7.b_2(0);
                state.x = 255;
                state.z = -2;
                state.A = -2;
                state.B = -2;
                state.I = Boolean.TRUE;
                // Reads, in order: one int, seven serialized Integers (i to w), an int, a string,
                // three ints, two strings, an int, ten serialized Integers, a Boolean, a Locale
                // and a Boolean. The serialized values can come back null, and a value of another
                // type makes the cast throw.
                state.d = parcel.readInt();
                state.i = (Integer) parcel.readSerializable();
                state.j = (Integer) parcel.readSerializable();
                state.s = (Integer) parcel.readSerializable();
                state.t = (Integer) parcel.readSerializable();
                state.u = (Integer) parcel.readSerializable();
                state.v = (Integer) parcel.readSerializable();
                state.w = (Integer) parcel.readSerializable();
                state.x = parcel.readInt();
                state.y = parcel.readString();
                state.z = parcel.readInt();
                state.A = parcel.readInt();
                state.B = parcel.readInt();
                state.D = parcel.readString();
                state.E = parcel.readString();
                state.F = parcel.readInt();
                state.H = (Integer) parcel.readSerializable();
                state.J = (Integer) parcel.readSerializable();
                state.K = (Integer) parcel.readSerializable();
                state.L = (Integer) parcel.readSerializable();
                state.M = (Integer) parcel.readSerializable();
                state.N = (Integer) parcel.readSerializable();
                state.O = (Integer) parcel.readSerializable();
                // R is read before P and Q, so any writer has to place that value ahead of the
                // other two.
                state.R = (Integer) parcel.readSerializable();
                state.P = (Integer) parcel.readSerializable();
                state.Q = (Integer) parcel.readSerializable();
                state.I = (Boolean) parcel.readSerializable();
                state.C = (Locale) parcel.readSerializable();
                state.S = (Boolean) parcel.readSerializable();
                return state;
            }
            case 24: {
                // Like kinds 24, 25 and 27, this branch passes the parcel straight to a
                // constructor that reads it.
                return new ta.c_2(parcel);
            }
            case 25: {
                // Trace is built from the parcel with false as its second argument.
                return new Trace(parcel, false);
            }
            case 26: {
                w1.j_2 state = new w1.j_2(parcel);
                // As with kind 28, the constructor reads from the parcel first, and one more int
                // is then read into d.
                state.d = parcel.readInt();
                return state;
            }
            case 27: {
                return new wa.a_2(parcel);
            }
            case 28: {
                x3.c_2 state = new x3.c_2(parcel);
                state.d = parcel.readInt();
                return state;
            }
            default: {
                // Reached for any kind other than 0 to 28. The fields are preset here and then
                // read in a fixed order.
                x5.e_2 layoutParams = new x5.e_2(-2, -2);
                layoutParams.t = 0.0f;
                layoutParams.u = 1.0f;
                layoutParams.v = -1;
                layoutParams.w = -1.0f;
                layoutParams.z = 16777215;
                layoutParams.A = 16777215;
                // Reads three floats interleaved with an int (t, u, v, w), four ints (x, y, z, A),
                // a byte where any non-zero value gives B true, and finally six ints: bottom,
                // left, right and top margin, then height and width.
                layoutParams.t = parcel.readFloat();
                layoutParams.u = parcel.readFloat();
                layoutParams.v = parcel.readInt();
                layoutParams.w = parcel.readFloat();
                layoutParams.x = parcel.readInt();
                layoutParams.y = parcel.readInt();
                layoutParams.z = parcel.readInt();
                layoutParams.A = parcel.readInt();
                layoutParams.B = parcel.readByte() != 0;
                layoutParams.bottomMargin = parcel.readInt();
                layoutParams.leftMargin = parcel.readInt();
                layoutParams.rightMargin = parcel.readInt();
                layoutParams.topMargin = parcel.readInt();
                layoutParams.height = parcel.readInt();
                layoutParams.width = parcel.readInt();
                return layoutParams;
            }
        }
    }

    /**
     * Gives a new array of size slots for the kind's type. Every slot is null, and the caller
     * fills them with objects that createFromParcel returns for the same kind.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new Status[size];
            case 1:
                return new CameraPosition[size];
            case 2:
                return new LatLngBounds[size];
            case 3:
                return new LatLng[size];
            case 4:
                return new e7.c_2[size];
            case 5:
                return new ParcelImpl[size];
            case 6:
                return new DataHolder[size];
            case 7:
                return new h6.g_2[size];
            case 8:
                return new h6.o_2[size];
            case 9:
                return new h6.l_2[size];
            case 10:
                return new u_2[size];
            case 11:
                return new v_2[size];
            case 12:
                return new h6.n_2[size];
            case 13:
                return new i0[size];
            case 14:
                return new h6.h_2[size];
            case 15:
                return new h6.i[size];
            case 16:
                return new i7.a_2[size];
            case 17:
                return new k7.b_2[size];
            case 18:
                return new k7.f_2[size];
            case 19:
                return new k7.g_2[size];
            case 20:
                return new o.j_2[size];
            case 21:
                return new r0_2[size];
            case 22:
                return new o2.k_2[size];
            case 23:
                return new s7.b_2[size];
            case 24:
                return new ta.c_2[size];
            case 25:
                return new Trace[size];
            case 26:
                return new w1.j_2[size];
            case 27:
                return new wa.a_2[size];
            case 28:
                return new x3.c_2[size];
            default:
                // Any kind outside 0 to 28 gets x5.e_2, which keeps this default in step with the
                // default branch of createFromParcel.
                return new x5.e_2[size];
        }
    }
}
