/*
 * Checks that virtual_contact ids keep growing past deleted rows instead of being reused.
 */
package app.database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDatabaseHelperTest {
    @Test
    public void contactTableNeverReusesIds() {
        SQLiteDatabase db = new ContactDatabaseHelper(RuntimeEnvironment.getApplication(), "contacts.db", null, 1).getWritableDatabase();
        ContentValues contact = new ContentValues();
        contact.put("name", "张三");
        contact.put("phonenumber", "13800000000");
        contact.put("type", "mobile");
        long first = db.insert("virtual_contact", null, contact);
        db.delete("virtual_contact", "id = ?", new String[] {String.valueOf(first)});
        // After the only row is deleted, plain SQLite rowids would hand out the same id again;
        // expecting first + 1 (e.g. 1 deleted, then 2) means the table remembers its highest id.
        assertEquals(first + 1, db.insert("virtual_contact", null, contact));
    }
}
