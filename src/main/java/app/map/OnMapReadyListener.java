/*
 * Callback that receives a GoogleMapHolder once its map is ready.
 */
package app.map;

public interface OnMapReadyListener {
   void onMapReady(GoogleMapHolder googleMapHolder);
}
