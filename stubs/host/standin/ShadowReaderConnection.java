/*
 * Stand-in for the USB link to the V61 reader: each OUT bulk transfer goes to the attached
 * V61Reader and the next IN transfer on the same thread takes its reply.
 */
package standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class ShadowReaderConnection {

	private final V61Reader reader = V61Reader.attached;
	private final ThreadLocal<byte[]> reply = new ThreadLocal<byte[]>();

	@Implementation
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		return true;
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
			reply.set(reader.transfer(java.util.Arrays.copyOf(buffer, length)));
			return length;
		}
		byte[] data = reply.get();
		if (data == null) {
			return -1;
		}
		reply.remove();
		System.arraycopy(data, 0, buffer, 0, Math.min(length, data.length));
		return Math.min(length, data.length);
	}
}
