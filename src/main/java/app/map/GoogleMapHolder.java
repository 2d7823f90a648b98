/*
 * Holds a GoogleMapDelegate, passed through Preconditions.checkNotNull, in a final field;
 * OnMapReadyListener receives this holder.
 */
package app.map;

import checks.Preconditions;

import mapdelegate.GoogleMapDelegate;

import java.util.HashMap;

public final class GoogleMapHolder {
   public final GoogleMapDelegate map;

   public GoogleMapHolder(GoogleMapDelegate delegate) {
      new HashMap();
      new HashMap();
      Preconditions.checkNotNull(delegate);
      this.map = delegate;
   }

}
