/*
 * Reads and writes size-prefixed fields in a Parcel. seekToField walks headers forward from
 * readPosition until an id matches, while startField and closeField write a header and then
 * backpatch its size. createSubReader opens a nested reader over the field just found.
 * readPosition only moves forward, so fields must be sought in the order they were stored.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.text.TextHelper;

public class ParcelFieldReader extends ParcelCursorBase {
    public int currentField = -1;
    public final int dataEnd;
    public final int dataStart;
    public final String indent;
    public final Parcel parcel;
    /**
     * Start of the next unread header; each skipped or matched field advances it by that field's
     * stored size.
     */
    public int readPosition = 0;
    public final SparseIntArray positions = new SparseIntArray();

    public ParcelFieldReader(Parcel parcel, int dataStart, int dataEnd, String indent) {
        this.parcel = parcel;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.readPosition = dataStart;
        this.indent = indent;
    }

    // Each field is stored as its size, its id, then its data
    @Override
    public boolean seekToField(int field) {
        int seekPosition = -1;
        while (true) {
            int i = this.readPosition;
            if (i < this.dataEnd) {
                this.parcel.setDataPosition(i);
                int size = this.parcel.readInt();
                int type = this.parcel.readInt();
                // The stored size includes the header, so a field at 100 with size 40 moves
                // readPosition to 140.
                this.readPosition += size;
                if (type == field) {
                    // The parcel is now just past the two-int header, at the field's data.
                    seekPosition = this.parcel.dataPosition();
                    break;
                }
            } else {
                break;
            }
        }
        if (seekPosition == -1) {
            return false;
        }
        this.parcel.setDataPosition(seekPosition);
        return true;
    }

    @Override
    public void startField(int field) {
        closeField();
        this.currentField = field;
        this.positions.put(field, this.parcel.dataPosition());
        // Zero is a placeholder that closeField overwrites once the data length is known.
        this.parcel.writeInt(0);
        this.parcel.writeInt(field);
    }

    // Writes the size of the current field back into its header
    @Override
    public void closeField() {
        if (this.currentField >= 0) {
            int position = this.positions.get(this.currentField);
            int current = this.parcel.dataPosition();
            this.parcel.setDataPosition(position);
            this.parcel.writeInt(current - position);
            this.parcel.setDataPosition(current);
        }
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public ParcelCursorBase createSubReader() {
        // The nested reader spans from the current data position to the end of the last matched
        // field; before any seek it falls back to dataEnd.
        return new ParcelFieldReader(this.parcel, this.parcel.dataPosition(), this.readPosition == this.dataStart ? this.dataEnd : this.readPosition, TextHelper.concat(new StringBuilder(), this.indent, "  "));
    }
}
