/*
 * Stand-in for the vending machine app's USB-permission service interface, in the form AIDL
 * gives it. The app's service runs in the app; here asInterface hands back the local binder's
 * implementation, as AIDL does within one process.
 */
package cn.ubox.usbPermission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface PermissionRequest extends IInterface {

	boolean RequestUsbPermission(int vid, int pid, int uid);

	abstract class Stub extends Binder implements PermissionRequest {

		private static final String DESCRIPTOR = "cn.ubox.usbPermission.PermissionRequest";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static PermissionRequest asInterface(IBinder obj) {
			return obj == null ? null : (PermissionRequest) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
