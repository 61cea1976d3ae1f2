// Stand-in for the device's media store, which Robolectric lacks: Android asks it to scan the file://
// target of a camera intent from an app of targetSdk 22 and hands the camera its content:// URI.
// install() registers it, as the device has it.
package stubhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

public class DeviceMediaStore extends ContentProvider {
	public static final Uri SHOT = Uri.parse("content://media/external/images/media/8");
	public static File scanned;

	public Bundle call(String method, String arg, Bundle extras) {
		scanned = new File(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, SHOT);
		return out;
	}

	public static void install() {
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
	}

	public boolean onCreate() {
		return true;
	}

	public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
		return null;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String where, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String where, String[] args) {
		return 0;
	}
}
