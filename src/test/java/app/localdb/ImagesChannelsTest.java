/*
 * Exercises LocalStore against the live provider that LocalStoreTestBase starts: images stored as
 * bytes or as file paths, channel, subscriber, admin and stream rows, per-brand URLs, and the full
 * reset. Each test writes through LocalStore and then reads back through LocalStore queries or raw
 * provider URIs, so both the writing methods and the stored columns are checked. The channel test
 * swaps the shared AppConfig clock, and the reset test sets shared AppConfig fields, so both reach
 * static state beyond the database.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.cacore.db.IAmLiveDataProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import util.AppConfig;

/** D12 images, D13 channels and streams, D16 URLs, D22 reset. */
public class ImagesChannelsTest extends LocalStoreTestBase {

    /**
     * A fresh folder for each test holds the JPEG whose path is stored, and is removed after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imagesAreSavedAsBytesOrFilesAndDecoded() throws Exception {
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        // The contact must exist and name "pic-file" before that image is saved, because the
        // contact row is later expected to carry the image's file path.
        LocalStore.updateContactField("5550002", "contactspicid", "pic-file");
        // The 400 by 200 size makes width and height differ, so the EXIF turn below shows up as a
        // swap of the two.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag is written after the JPEG stream is closed, and saveAttributes
        // rewrites the file with it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        LocalStore.saveImageRecord("pic-bytes", png.toByteArray(), false, "", "");
        LocalStore.saveImageRecord("pic-file", null, true, photo.getPath(), "");

        // An image saved as bytes, with no file, is expected back at its full 400-pixel width.
        assertEquals(400, LocalStore.loadImageBitmap("pic-bytes").getWidth());
        // a file without a thumbnail is decoded at half size for 96 pixels, then turned as its EXIF data says
        Bitmap thumbnail = LocalStore.loadImageBitmap("pic-file");
        // Traced: a factor of 4 would cut the 200-pixel side to 50, below 96, so the factor is 2,
        // giving 200 by 100, and the 90-degree turn makes it 100 wide and 200 high.
        assertEquals(100, thumbnail.getWidth());
        assertEquals(200, thumbnail.getHeight());
        assertEquals(photo.getPath(), LocalStore.getImageFilePath("pic-file"));
        // The contact whose contactspicid is "pic-file" is expected to hold the same file path in
        // its own image column.
        assertEquals(photo.getPath(), first(LocalStore.queryContactByNumber("5550002"), "contactsimagefilepath"));
        // Saving the same id again with a thumbnail path, here the photo itself, updates the
        // record that getImageThumbnailPath reads.
        LocalStore.saveImageRecord("pic-file", null, true, photo.getPath(), photo.getPath());
        assertEquals(photo.getPath(), LocalStore.getImageThumbnailPath("pic-file"));
        // Once a thumbnail path is stored, the bitmap comes back at the full 400-pixel width, so
        // neither the halving nor the turn applies on this path.
        assertEquals(400, LocalStore.loadImageBitmap("pic-file").getWidth());

        // The flag is set to "1" first so that the next check proves updateImageBytes puts it back
        // to "0".
        LocalStore.updateImageField("pic-bytes", "imagependingdownload", "1");
        LocalStore.updateImageBytes("pic-bytes", "imagedata", png.toByteArray());
        assertEquals("0", first(LocalStore.queryImagesByColumn("imageid", "pic-bytes"), "imagependingdownload"));
        LocalStore.deleteImage("imageid", "pic-bytes");
        // After deletion the lookup yields null instead of throwing.
        assertNull(LocalStore.loadImageBitmap("pic-bytes"));
    }

    @Test
    public void theSampleSizeIsTheLargestPowerOfTwoThatKeepsTheRequestedSize() {
        // Only outWidth and outHeight are set, as a bounds-only decode would leave them; no bitmap
        // is needed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 400;
        options.outHeight = 400;
        // Traced: 400/4 = 100 still covers 96 while 400/8 = 50 would not, so 4; with 150 wanted,
        // 400/2 = 200 covers it but 400/4 = 100 does not, so 2.
        assertEquals(4, LocalStore.calculateSampleSize(options, 96, 96));
        assertEquals(2, LocalStore.calculateSampleSize(options, 96, 150));
        options.outWidth = 90;
        options.outHeight = 90;
        // A source already smaller than the request is not scaled down, giving factor 1.
        assertEquals(1, LocalStore.calculateSampleSize(options, 96, 96));
    }

    @Test
    public void channelsSubscribersAndStreamsAreKept() {
        LocalStore.insertSubscriber("ch1", "Chan", "u1", "Una", "hi", "p1");
        // The identical second insert checks that one channel and user pair keeps a single row.
        LocalStore.insertSubscriber("ch1", "Chan", "u1", "Una", "hi", "p1");
        assertEquals(1, count(rows(IAmLiveDataProvider.SUBSCRIBERS_URI)));
        LocalStore.insertSubscriber("ch2", "Other", "u1", "Una", "hi", "p1");
        assertEquals(2, count(rows(IAmLiveDataProvider.SUBSCRIBERS_URI)));
        // Deleting by channel id removes only ch1's subscriber and leaves u1's row for ch2.
        LocalStore.deleteSubscriber("ch1");
        assertFalse(LocalStore.isSubscriber("ch1", "u1"));
        assertTrue(LocalStore.isSubscriber("ch2", "u1"));

        LocalStore.insertAdminsChannel("ch1", "Chan", "u2", "Al", "", "");
        // The update finds the admin by channel and replaces the user name.
        LocalStore.updateAdminsChannel("ch1", "Chan", "Alan", "", "");
        assertEquals("Alan", first(LocalStore.queryAdminsByChannelAndUser("ch1", "u2"), "adminsUserName"));
        LocalStore.deleteAdminsChannel("ch1");
        assertEquals(0, count(rows(IAmLiveDataProvider.ADMINS_URI)));

        LocalStore.insertStreamInfo("st1", "live", "u2", "Talk", "on");
        assertEquals("Talk", first(LocalStore.queryStreamInfoByColumn("streminfo_Streamid", "st1"), "streminfo_streamdescription"));
        // The record is keyed by its stream id "st1", which the update and the delete below use.
        LocalStore.insertStreamViewerRecord("st1", "", "3", "", "", "", "Talk", "1", "", "10", "", "");
        LocalStore.updateStreamViewersField("st1", "streamviewers_viewercount", "4");
        assertEquals("4", first(LocalStore.queryStreamViewers(), "streamviewers_viewercount"));
        LocalStore.deleteStreamViewersByColumn("streamviewers_Streamid", "st1");
        assertEquals(0, count(LocalStore.queryStreamViewers()));
        LocalStore.insertStreamViewer("st1", "u3", "Viv", "", "");
        // A repeated viewer for the same stream keeps one row; the same user on another stream
        // adds a second.
        LocalStore.insertStreamViewer("st1", "u3", "Viv", "", "");
        assertTrue(LocalStore.isStreamViewer("st1", "u3"));
        assertEquals(1, count(rows(IAmLiveDataProvider.VIEW_STREAM_VIEWERS_URI)));
        LocalStore.insertStreamViewer("st2", "u3", "Viv", "", "");
        assertEquals(2, count(rows(IAmLiveDataProvider.VIEW_STREAM_VIEWERS_URI)));

        // The clock is replaced so the Time and sTime columns written by the channel inserts read
        // "777"; it is put back after the second channel is deleted.
        AppConfig.Clock clock = AppConfig.clock;
        AppConfig.clock = () -> 777L;
        // The last argument "st1" ties the channel to the stream, which lets
        // updateChannelStreamField find it by stream id.
        LocalStore.insertChannelFull("owner", "ch1", "Chan", "", "", 0, 5, "", 1, 0, 4.5f, 2, 100L, "st1");
        LocalStore.updateChannelField("ch1", "LiveChannel", "1");
        LocalStore.updateChannelStreamField("st1", "ChannelName", "Channel");
        ContentValues likes = new ContentValues();
        likes.put("Numberoflikes", 3);
        // updateChannelRecord takes raw ContentValues keyed by the stored column names, here the
        // unprefixed channel columns.
        LocalStore.updateChannelRecord("ch1", likes);
        assertEquals(Arrays.asList("1"), column(LocalStore.queryChannelRecordById("ch1"), "LiveChannel"));
        assertEquals(Arrays.asList("Channel"), column(LocalStore.queryChannelRecordById("ch1"), "ChannelName"));
        assertEquals(Arrays.asList("777"), column(LocalStore.queryChannelRecordById("ch1"), "Time"));
        assertEquals(Arrays.asList("3"), column(LocalStore.queryChannelRecordById("ch1"), "Numberoflikes"));
        LocalStore.deleteChannelById("ch1");
        assertEquals(0, count(LocalStore.queryChannelRecordById("ch1")));

        // Channels saved by insertChannel use s-prefixed columns and are read through
        // queryChannelById, apart from the record queried above.
        LocalStore.insertChannel("member", "ch2", "Other", "", "", 0, 1, "", 1, 0, 3.5f, 0, 100L);
        LocalStore.updateGroupChannelField("ch2", "sChannelName", "Others");
        ContentValues subscribedLikes = new ContentValues();
        subscribedLikes.put("sNumberoflikes", 9);
        LocalStore.updateChannelValues("ch2", subscribedLikes);
        assertEquals("Others", first(LocalStore.queryChannelById("ch2"), "sChannelName"));
        assertEquals("777", first(LocalStore.queryChannelById("ch2"), "sTime"));
        assertEquals("9", first(LocalStore.queryChannelById("ch2"), "sNumberoflikes"));
        LocalStore.deleteChannel("ch2");
        assertEquals(0, count(LocalStore.queryChannelById("ch2")));
        AppConfig.clock = clock;

        LocalStore.insertChannelRating("ch1", "Una", "Nice", 100L, "u1", "p1", "5");
        // The rating lands in the channel comments rows, and deleting by channel id empties them.
        LocalStore.deleteChannelRatings("ch1");
        assertEquals(0, count(rows(IAmLiveDataProvider.CHANNEL_COMMENTS_URI)));
    }

    @Test
    public void urlsAreKeptOncePerBrandPinAndName() {
        LocalStore.saveUrl("b1", "login", "https://one.example/login");
        // Two saves for the same brand pin and name keep one row holding the later URL.
        LocalStore.saveUrl("b1", "login", "https://two.example/login");
        LocalStore.saveUrl("b1", "balance", "https://two.example/balance");
        LocalStore.saveUrl("b2", "login", "https://three.example/login");

        assertEquals("https://two.example/login", LocalStore.getUrl("b1", "login"));
        // An unknown name yields an empty string, not null.
        assertEquals("", LocalStore.getUrl("b1", "missing"));
        // The name query spans brand pins, so both b1's and b2's login rows count.
        assertEquals(2, count(LocalStore.queryUrlByColumnAndValue("urlname", "login")));
        assertEquals(3, count(LocalStore.queryAllUrls()));
        // Deletion is limited to brand pin b1, so b2's login survives and the listing shows
        // balance then login.
        LocalStore.deleteUrl("b1", "urlname", "login");
        assertEquals(Arrays.asList("balance", "login"), column(LocalStore.queryAllUrls(), "urlname"));
        LocalStore.deleteUrlByPin("b1");
        assertEquals(Arrays.asList("b2"), column(LocalStore.queryAllUrls(), "urlbrandpin"));
    }

    @Test
    public void resetEmptiesTheTablesAndWhatTheAppHoldsForTheUser() {
        LocalStore.insertSettings(1, "5550100", "US", 1, "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
        LocalStore.insertContactRecord(contact("Bob", "5550002", 1));
        LocalStore.insertCallLog("Bob", "5550002", "OUTGOING AUDIO CALL", 1000, "1", "0", "c1");
        LocalStore.saveUrl("b1", "login", "https://one.example/login");
        LocalStore.saveEvent("event", "some.Receiver");
        LocalStore.insertChannelRating("ch1", "Una", "Nice", 100L, "u1", "p1", "5");
        // Shared AppConfig state is set so the reset can be seen clearing it as well as the
        // tables.
        AppConfig.currentUserNumber = "5550100";
        AppConfig.callerLocations.put("c2", "Paris");

        assertTrue(LocalStore.resetDatabase());

        for (Uri uri : new Uri[]{IAmLiveDataProvider.SETTINGS_URI, IAmLiveDataProvider.UI_SETTINGS_URI, IAmLiveDataProvider.CONTACTS_URI,
                IAmLiveDataProvider.CALLLOG_URI, IAmLiveDataProvider.STATS_URI, IAmLiveDataProvider.URLS_URI, IAmLiveDataProvider.EVENTS_URI,
                IAmLiveDataProvider.CHANNEL_COMMENTS_URI}) {
            // The URI is the failure message, so a failed check names the table still holding
            // rows.
            assertEquals(uri.toString(), 0, count(rows(uri)));
        }
        assertNull(AppConfig.currentUserNumber);
        assertTrue(AppConfig.callerLocations.isEmpty());
    }
}
