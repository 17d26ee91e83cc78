/*
 * Round-trips tagged fields through one Parcel. One cursor writes field 1, which holds a nested
 * field 7, and then field 2. A second cursor over the same bytes seeks those fields back by id.
 * The test checks that a sub-reader made inside field 1 sees only that field, while its parent can
 * still move on to later fields.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelFieldReaderTest {
    @Test
    public void fieldsWrittenAreFoundAgainByIdWithNestedFieldsInsideTheirParent() {
        Parcel parcel = Parcel.obtain();
        // A range from 0 to 0 over an empty parcel gives a cursor that writes from the parcel's
        // start.
        ParcelFieldReader writer = new ParcelFieldReader(parcel, 0, 0, "");
        writer.startField(1);
        ParcelCursorBase nestedWriter = writer.createSubReader();
        nestedWriter.startField(7);
        parcel.writeString("inner");
        nestedWriter.closeField();
        writer.startField(2);
        parcel.writeString("outer");
        writer.closeField();

        // The end is parcel.dataSize(), so this cursor's range covers everything written above.
        // Field 3 was never written, so seeking it returns false.
        ParcelFieldReader reader = new ParcelFieldReader(parcel, 0, parcel.dataSize(), "");
        assertTrue(reader.seekToField(1));
        ParcelCursorBase nested = reader.createSubReader();
        assertTrue(nested.seekToField(7));
        assertEquals("inner", nested.readString());
        // The nested reader ends where field 1 ends.
        assertFalse(nested.seekToField(2));
        assertTrue(reader.seekToField(2));
        assertEquals("outer", reader.readString());
        assertFalse(reader.seekToField(3));
        parcel.recycle();
    }
}
