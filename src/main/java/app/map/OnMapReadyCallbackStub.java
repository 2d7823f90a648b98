/*
 * Registers itself through attachInterface as the local implementation of the Maps
 * IOnMapReadyCallback descriptor, keeping the OnMapReadyListener to notify.
 */
package app.map;

import com.google.android.gms.internal.clearcut.n_2;

public final class OnMapReadyCallbackStub extends n_2 {
   public final OnMapReadyListener listener;

   public OnMapReadyCallbackStub(OnMapReadyListener listener) {
      super(4);
      this.listener = listener;
      this.attachInterface(this, "com.google.android.gms.maps.internal.IOnMapReadyCallback");
   }

}
