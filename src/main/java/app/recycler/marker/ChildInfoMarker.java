/*
 * Empty marker interface; implementing types gain no methods from it.
 */
package app.recycler.marker;

public interface ChildInfoMarker {
}
