/*
 * Acts as a multi-purpose holder whose kind, fixed by the constructor, decides what the untyped
 * fields mean and which methods apply. With a Fragment (kind 0) it queues lifecycle callbacks,
 * merges saved state and creates a map once an Activity and a delegate are present, then hands
 * over waiting listeners. With a Context (kind 1) it resolves calendar style resources and a
 * Paint. With a Uri (kind 3) it runs a cancellable content query, and with an Account (kind 2) it
 * keeps immutable request data. buildAppInfo and buildProcessInfo read the same fields as builder
 * values, so their casts succeed only when matching types were stored.
 */
package app.map;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.clearcut.c_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.material.datepicker.p_2;
import com.hsensefm.live.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import com.telvavan.incidents.adapter.RequestParamsBuilder;

import availability.NotAvailableException;

import mapdelegate.MapEngine;
import mapdelegate.MapInstance;

import host.HostDelegate;

import options.RequestOptions;

import cancellation.CancelSignalHolder;

import executors.ExecutorHolder;

import lifecycle.ActivityWrapper;
import lifecycle.LifecycleCallback;

import text.ToStringHelper;

import styleable.StyleableAttrs;

import report.AppInfo;
import report.AppOrganization;
import report.DeviceInfo;
import report.ProcessInfo;

import query.RequestParams;

import errors.QueryException;

import resources.ColorResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public final class MapFragmentHelper {
   /**
    * 0, 1, 2 or 3, depending on which constructor ran; toString handles kind 3 differently.
    */
   public final int kind;
   /**
    * These slots are reused across kinds: stack, for example, is a LinkedList of callbacks for
    * kind 0, an unmodifiable Set for kind 2 and a Uri for kind 3.
    */
   public Object creator;
   public Object fragment;
   public Object primary;
   public Object secondary;
   public Object stack;
   public Object extra;
   public Object host;
   public Object target;

   public MapFragmentHelper(int kind) {
      this.kind = kind;
   }

   public MapFragmentHelper(Context context) {
      this.kind = 1;
      int defStyle = android.support.v4.media.session.b_2.E(context, R.attr.materialCalendarStyle, p_2.class.getCanonicalName()).data;
      // Values are read by index into StyleableAttrs.MATERIAL_CALENDAR, starting from the default
      // style above; the array is recycled only after the last read.
      TypedArray styledAttributes = context.obtainStyledAttributes(defStyle, StyleableAttrs.MATERIAL_CALENDAR);
      this.primary = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(4, 0));
      this.host = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(2, 0));
      this.secondary = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(3, 0));
      this.stack = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(5, 0));
      ColorStateList colors = ColorResolver.resolve(context, styledAttributes, 7);
      this.creator = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(9, 0));
      this.target = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(8, 0));
      this.fragment = androidx.recyclerview.widget.b_2.e(context, styledAttributes.getResourceId(10, 0));
      // The Paint takes the default color of the color state list read at index 7.
      Paint paint = new Paint();
      this.extra = paint;
      paint.setColor(colors.getDefaultColor());
      styledAttributes.recycle();
   }

   public MapFragmentHelper(Fragment fragment) {
      this.kind = 0;
      // This delegate becomes target when onCreate runs; the ArrayList in extra holds pending
      // listeners that resumeMap later passes on.
      this.creator = new HostDelegate(16, this);
      this.extra = new ArrayList();
      this.fragment = fragment;
   }

   public MapFragmentHelper(Context context, Uri uri, String[] projection) {
      this.kind = 3;
      ThreadPoolExecutor threadPoolExecutor = ExecutorHolder.executor;
      // Only the application context is kept, so the helper does not hold on to a short-lived
      // context such as an Activity.
      this.primary = context.getApplicationContext();
      this.secondary = new c_2(this);
      this.stack = uri;
      this.creator = projection;
      // Selection, selection arguments and sort order start null, so queryContent passes null for
      // them unless they are set later.
      this.target = null;
      this.fragment = null;
      this.host = null;
   }

   public MapFragmentHelper(Account account, Set entries, Map extras, String primaryName, String secondaryName, RequestOptions options) {
      this.kind = 2;
      this.primary = account;
      // Null inputs become empty collections, and null options become RequestOptions.DEFAULT, so
      // these fields start non-null.
      Set itemSet = entries == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(entries);
      this.secondary = itemSet;
      if (extras == null) {
         extras = Collections.EMPTY_MAP;
      }
      this.creator = extras;
      this.target = primaryName;
      this.fragment = secondaryName;
      this.host = options == null ? RequestOptions.DEFAULT : options;
      // The HashSet copy keeps stack independent of later changes to the caller's set, unlike the
      // unmodifiable view stored in secondary.
      HashSet itemCopy = new HashSet(itemSet);
      Iterator it = extras.values().iterator();
      // any value in the map ends construction with an exception
      while (it.hasNext()) {
         RequestParamsBuilder.checkEntry(it.next());
         throw null;
      }
      this.stack = Collections.unmodifiableSet(itemCopy);
   }

   public final AppInfo buildAppInfo() {
      // Each null checked field adds its name to the message: if only primary is null, the
      // exception reads "Missing required properties: sdkVersion".
      String missing = "";
      if (this.primary == null) {
         missing = missing.concat(" sdkVersion");
      }
      if (this.secondary == null) {
         missing = missing.concat("");
      }
      if (this.stack == null) {
         missing = RequestParams.append(missing, " platform");
      }
      if (this.creator == null) {
         missing = RequestParams.append(missing, " installationUuid");
      }
      if (this.target == null) {
         missing = RequestParams.append(missing, " buildVersion");
      }
      if (this.fragment == null) {
         missing = RequestParams.append(missing, " displayVersion");
      }
      if (missing.isEmpty()) {
         return new AppInfo((String) this.primary, (String) this.secondary, (Integer) this.stack, (String) this.creator, (String) this.target, (String) this.fragment, (AppOrganization) this.host, (DeviceInfo) this.extra);
      }
      throw new IllegalStateException("Missing required properties:".concat(missing));
   }

   public final ProcessInfo buildProcessInfo() {
      // Same check-and-build pattern as buildAppInfo: with pid and processName both null the
      // message is "Missing required properties: pid processName". extra is not checked and may be
      // null in the result.
      String missing = "";
      if (this.primary == null) {
         missing = missing.concat(" pid");
      }
      if (this.secondary == null) {
         missing = missing.concat(" processName");
      }
      if (this.stack == null) {
         missing = RequestParams.append(missing, " reasonCode");
      }
      if (this.creator == null) {
         missing = RequestParams.append(missing, " importance");
      }
      if (this.target == null) {
         missing = RequestParams.append(missing, "");
      }
      if (this.fragment == null) {
         missing = RequestParams.append(missing, "");
      }
      if (this.host == null) {
         missing = RequestParams.append(missing, " timestamp");
      }
      if (missing.isEmpty()) {
         return new ProcessInfo((Integer) this.primary, (String) this.secondary, (Integer) this.stack, (Integer) this.creator, (Long) this.target, (Long) this.fragment, (Long) this.host, (String) this.extra);
      }
      throw new IllegalStateException("Missing required properties:".concat(missing));
   }

   public final Cursor queryContent() {
      synchronized (this) {
         // The holder is published under the object's lock before the query and cleared in the
         // finally block, so extra holds it only while a query runs.
         this.extra = new CancelSignalHolder();
      }
      try {
         Context context = (Context) this.primary;
         ContentResolver contentResolver = context.getContentResolver();
         Uri uri = (Uri) this.stack;
         String[] projection = (String[]) this.creator;
         String selection = (String) this.target;
         String[] selectionArgs = (String[]) this.fragment;
         String sortOrder = (String) this.host;
         CancelSignalHolder cancelSignalHolder = (CancelSignalHolder) this.extra;
         CancellationSignal cancellationSignal = null;
         if (cancelSignalHolder != null) {
             cancellationSignal = (CancellationSignal) ((Object) cancelSignalHolder.get());
         }
         Cursor cursor;
         try {
            // If the signal is cancelled, the resulting OperationCanceledException becomes
            // QueryException(11); any other exception propagates unchanged.
            cursor = MAMContentResolverManagement.query(contentResolver, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
         } catch (Exception e) {
            if (e instanceof OperationCanceledException) {
               throw new QueryException(11);
            }
            throw e;
         }
         if (cursor != null) {
            // A RuntimeException from counting rows or from registering the observer made in the
            // Uri constructor closes the cursor before it is rethrown, so the cursor is not left
            // open.
            try {
               cursor.getCount();
               cursor.registerContentObserver((c_2) this.secondary);
            } catch (RuntimeException e) {
               cursor.close();
               throw e;
            }
         }
         // A null cursor from the resolver is returned as is.
         return cursor;
      } finally {
         synchronized (this) {
            this.extra = null;
         }
      }
   }

   /**
    * Pops callbacks from the tail while their priority is at least level, stopping at the first
    * lower one: priorities [1, 3, 5] with level 3 leave [1]. stack must already be the LinkedList
    * that onCreate creates.
    */
   public final void trimStack(int level) {
      while (!((LinkedList) this.stack).isEmpty() && ((LifecycleCallback) ((LinkedList) this.stack).getLast()).getPriority() >= level) {
         ((LinkedList) this.stack).removeLast();
      }
   }

   public final void onCreate(Bundle savedInstanceState, LifecycleCallback lifecycleCallback) {
      // Once a map exists, the callback completes at once and is not queued.
      if (((g3_2) this.primary) != null) {
         lifecycleCallback.complete();
         return;
      }
      if (((LinkedList) this.stack) == null) {
         this.stack = new LinkedList();
      }
      ((LinkedList) this.stack).add(lifecycleCallback);
      // The first saved state is cloned; later ones are merged with putAll, so a repeated key
      // takes the newest value.
      if (savedInstanceState != null) {
         Bundle bundle = (Bundle) this.secondary;
         if (bundle == null) {
            this.secondary = (Bundle) savedInstanceState.clone();
         } else {
            bundle.putAll(savedInstanceState);
         }
      }
      // Setting target to the delegate meets one of the conditions resumeMap checks before it
      // creates a map.
      this.target = (HostDelegate) this.creator;
      resumeMap();
   }

   public final void resumeMap() {
      // Proceeds only with an Activity in host, a delegate in target and no map in primary.
      if (((Activity) this.host) != null && ((HostDelegate) this.target) != null && ((g3_2) this.primary) == null) {
         try {
            // Initialization is serialized on the MapsInitializer class, so concurrent callers
            // cannot initialize at the same time.
            synchronized (MapsInitializer.class) {
               MapsInitializer.initialize((Activity) this.host);
            }
            MapEngine engine = com.bumptech.glide.e_2.p((Activity) this.host);
            MapInstance mapInstance = engine.getMap(new ActivityWrapper((Activity) this.host));
            // With no map instance, the pending listeners stay in extra for a later call.
            if (mapInstance == null) {
               return;
            }
            ((HostDelegate) this.target).deliver(new g3_2((Fragment) this.fragment, mapInstance));
            // Waiting listeners go to primary, and the list is then cleared so none is passed
            // twice.
            Iterator it = ((ArrayList) this.extra).iterator();
            while (it.hasNext()) {
               ((g3_2) this.primary).x((OnMapReadyListener) it.next());
            }
            ((ArrayList) this.extra).clear();
         } catch (RemoteException e) {
            // Remote failures are rethrown unchecked as QueryException.
            throw new QueryException(e);
         } catch (NotAvailableException e) {
            // map services unavailable; stay without a map
         }
      }
   }

   @Override
   public String toString() {
      // Only kind 3 gets the custom form: the helper's text followed by "0}". Other kinds use
      // Object.toString.
      switch (this.kind) {
         case 3:
            StringBuilder sb = new StringBuilder(64);
            ToStringHelper.append(this, sb);
            sb.append("");
            sb.append(0);
            sb.append("}");
            return sb.toString();
      }
       return super.toString();
   }
}
