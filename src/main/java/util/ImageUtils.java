/*
 * Reads the rotation that an image file's EXIF orientation calls for and rotates bitmaps by a
 * number of degrees; getOrientation's result can be passed straight to rotate.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {

    /** The rotation in degrees that the image file's EXIF orientation asks for; 0 where it has none. */
    public static int getOrientation(String path) {
        try {
            // Any orientation other than the three plain rotations, such as a mirrored one or a
            // missing tag, maps to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged at info level and treated as unrotated.
            AppConfig.log.info("no orientation for " + path, e);
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new bitmap from the whole source with filtering on; for 90 or 270 degrees width
        // and height swap, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
