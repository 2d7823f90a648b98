/*
 * Renderer choices: LEGACY, marked deprecated, and LATEST.
 */
package app.map;

public enum RendererVersion {
   @Deprecated
   LEGACY,
   LATEST;

}
