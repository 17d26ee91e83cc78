package app.parcel;

/**
 * A cursor over fields stored one after another in a parcel: each field is found or started by its
 * id, and a sub-reader covers the fields nested inside the current one.
 */
public abstract class ParcelCursorBase {

    /**
     * Moves to the data of the field with this id; false when no such field follows.
     */
    public abstract boolean seekToField(int field);

    /**
     * Starts writing the field with this id.
     */
    public abstract void startField(int field);

    /**
     * Ends the field being written.
     */
    public abstract void closeField();

    public abstract String readString();

    public abstract ParcelCursorBase createSubReader();
}
