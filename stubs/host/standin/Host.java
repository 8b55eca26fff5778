/*
 * Stand-in for the vending machine app that loads the plug-in, playing its part under Robolectric:
 * it starts the transaction server stand-in and points MessageData at it, attaches the V61 reader
 * stand-in as a USB device, answers the plug-in's bind of its USB-permission service, creates
 * BindService with the application context, idles the main looper after each call as a device
 * does, and creates, starts and destroys UploadRecordsService when the plug-in starts or stops it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import cn.ubox.usbPermission.PermissionRequest;
import cn.ubox.vm.vcard.api.CardAPI;

import com.alsalin.coustom.BindService;
import com.brabebex.android.service.UploadRecordsService;
import com.brabebex.android.util.MessageData;
import com.brabebex.android.util.MyAlterDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class Host {

	public final Application app = RuntimeEnvironment.getApplication();
	public final TransactionServer server;
	public final V61Reader reader;
	public final BindService plugin;
	public final CardAPI api;
	private ServiceController<UploadRecordsService> service;

	/** The host with the server answering from data and the reader holding the given card. */
	public Host(File data, V61Reader reader) throws IOException {
		server = new TransactionServer(data, MessageData.qianMingKey);
		MessageData.SERVERIPNEW = "127.0.0.1";
		MessageData.SERVERPORTNEW = server.start(0);
		MessageData.client = null;
		this.reader = reader;
		attachReader();
		plugin = new BindService(app);
		api = plugin;
		idle();
	}

	private void attachReader() {
		V61Reader.attached = reader;
		UsbEndpoint in = new UsbEndpoint(0x81, 0x02, 64, 0);
		UsbEndpoint out = new UsbEndpoint(0x01, 0x02, 64, 0);
		UsbInterface intf = new UsbInterface(0, 0, "V61", 0xff, 0, 0);
		intf.setEndpoints(new UsbEndpoint[] { in, out });
		UsbConfiguration configuration = new UsbConfiguration(1, "V61", 0x80, 50);
		configuration.setInterfaces(new UsbInterface[] { intf });
		final UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1982, 0x04, 0, 0, 0, "V61", "V61",
				"1.0", new UsbConfiguration[] { configuration }, null, false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "V61";
					}
				});
		final UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		// The host's USB-permission service grants what the plug-in asks for.
		PermissionRequest.Stub permission = new PermissionRequest.Stub() {
			@Override
			public boolean RequestUsbPermission(int vid, int pid, int uid) {
				shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
				return true;
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("cn.ubox.usbPermissionService"),
				new ComponentName("cn.ubox.usbPermission", "cn.ubox.usbPermission.PermissionService"), permission);
	}

	/** Calls the plug-in, then lets the device run what the call left for the main thread. */
	public <T> T call(Supplier<T> call) {
		T result = call.get();
		idle();
		return result;
	}

	public void idle() {
		ShadowApplication shadowApp = shadowOf(app);
		Intent intent;
		while ((intent = shadowApp.getNextStoppedService()) != null) {
			if (isUploadService(intent)) {
				destroyService();
			}
		}
		while ((intent = shadowApp.getNextStartedService()) != null) {
			if (isUploadService(intent)) {
				startService(intent);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean isUploadService(Intent intent) {
		return intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(UploadRecordsService.class.getName());
	}

	/** Starts UploadRecordsService as Android does on startService, and lets its first round run. */
	public void startService(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(UploadRecordsService.class, intent).create();
			// Held so that the round runs when awaitRound lets it, not by chance.
			shadowOf(roundLooper()).pause();
		}
		// Called directly, as the controller's startCommand would idle the looper before the round is
		// posted or after, by chance.
		service.get().onStartCommand(intent, 0, 1);
		awaitRound();
	}

	public void startService() {
		startService(new Intent(app, UploadRecordsService.class));
	}

	public UploadRecordsService service() {
		return service == null ? null : service.get();
	}

	/** The looper that the service's rounds run on: its handler's. */
	public Looper roundLooper() {
		return ((Handler) ReflectionHelpers.getField(service.get(), "handler")).getLooper();
	}

	/** The service's timer posts its round to the service's looper; run it once it is there. */
	private void awaitRound() {
		ShadowLooper looper = shadowOf(roundLooper());
		for (int i = 0; i < 1000 && looper.isIdle(); i++) {
			sleep(10);
		}
		looper.idle();
	}

	public void serverDown() {
		server.stop();
	}

	public void serverUp() throws IOException {
		server.restart();
	}

	/**
	 * Shows a dialog on a thread of its own, as its nested message loop needs, clicks the button
	 * with the given id once it is shown and returns what showDialog returned. seen gets the
	 * dialog before the click.
	 */
	public static int showDialog(final Supplier<MyAlterDialog> create, final int buttonId,
			final Consumer<MyAlterDialog> seen) throws InterruptedException {
		HandlerThread thread = new HandlerThread("dialog");
		// Robolectric marks a looper dead once an exception has passed through it, as the one that
		// ends showDialog's nested loop does; the outer loop then ends the thread with nothing left to do.
		thread.setUncaughtExceptionHandler((t, e) -> {
		});
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		final MyAlterDialog[] dialog = new MyAlterDialog[1];
		final int[] result = new int[1];
		final CountDownLatch done = new CountDownLatch(1);
		handler.post(new Runnable() {
			public void run() {
				dialog[0] = create.get();
				result[0] = dialog[0].showDialog();
				done.countDown();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				seen.accept(dialog[0]);
				View button = dialog[0].findViewById(buttonId);
				button.performClick();
			}
		});
		boolean returned = done.await(10, TimeUnit.SECONDS);
		thread.quitSafely();
		if (!returned) {
			throw new IllegalStateException("showDialog did not return");
		}
		return result[0];
	}

	private void destroyService() {
		if (service != null) {
			shadowOf(roundLooper()).unPause();
			service.destroy();
			service = null;
		}
	}

	public void close() {
		destroyService();
		server.stop();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
