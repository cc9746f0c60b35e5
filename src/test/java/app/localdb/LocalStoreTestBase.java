/*
 * Base for LocalStore tests under Robolectric: before each test it creates IAmLiveDataProvider,
 * then CACommonService, and keeps the application; after each test it shuts the provider down.
 * Subclasses use its helpers to read rows through the content resolver, to catch local broadcasts
 * or broadcasts sent to a named class, and to build contact values. The cursor helpers close the
 * cursor they are given, so a cursor passed to one cannot be read again.
 */
package app.localdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cacore.db.IAmLiveDataProvider;
import com.cacore.services.CACommonService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's data parts as Android does: the manifest's provider, then CACommonService. */
@RunWith(RobolectricTestRunner.class)
public abstract class LocalStoreTestBase {

    protected Application app;
    /**
     * Kept only so the provider can be shut down after each test.
     */
    private ContentProviderController<IAmLiveDataProvider> provider;

    @Before
    public void startDataParts() {
        provider = Robolectric.buildContentProvider(IAmLiveDataProvider.class).create();
        Robolectric.buildService(CACommonService.class).create();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void shutDownProvider() {
        provider.shutdown();
    }

    /** Collects the local broadcasts of an action, delivered when the main looper idles. */
    protected List<Intent> listen(String action) {
        List<Intent> received = new ArrayList<>();
        // The returned list is filled by this receiver only once deliver() runs the main looper.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    protected static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcasts sent to a class, as LocalStore sends them to the class registered for an event. */
    protected List<Intent> sentTo(Class<?> receiver) {
        List<Intent> sent = new ArrayList<>();
        // Robolectric records every broadcast the app sent; only intents with an explicit
        // component naming the receiver's class match, and implicit ones are skipped.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    protected static int count(Cursor cursor) {
        // The count is read before closing, since a closed cursor can no longer be queried.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** One column of every row, in the cursor's order. */
    protected static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        // Reading starts from the cursor's current position, so a fresh cursor yields every row; a
        // missing column throws.
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
        }
        cursor.close();
        return values;
    }

    /** A column of the first row. */
    protected static String first(Cursor cursor, String column) {
        List<String> values = column(cursor, column);
        // An empty cursor gives null instead of an exception.
        return values.isEmpty() ? null : values.get(0);
    }

    protected Cursor rows(Uri uri) {
        // Sorting by _id keeps the row order fixed from one query to the next.
        return app.getContentResolver().query(uri, null, null, null, "_id");
    }

    protected void insert(Uri uri, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate key and value, so an even count is expected; each value is stored as
        // its string form, so 1 becomes "1".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        app.getContentResolver().insert(uri, values);
    }

    protected static ContentValues contact(String name, String number, int isAppContact) {
        ContentValues values = new ContentValues();
        values.put("contact_name", name);
        values.put("contact_number", number);
        values.put("isAppContact", isAppContact);
        return values;
    }

    /** An event receiver for the broadcasts LocalStore sends to registered classes. */
    public static class EventReceiver extends BroadcastReceiver {
        /**
         * Does nothing; only its class name matters, as a target for the broadcasts sentTo filters
         * on.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
