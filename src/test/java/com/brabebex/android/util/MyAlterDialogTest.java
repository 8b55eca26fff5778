/*
 * Drives MyAlterDialog through Host.showDialog, which shows the dialog on its own thread, lets see
 * record its text and cancel-button visibility, then clicks one button. Each test checks the
 * returned code and what was recorded.
 */
package com.brabebex.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.brabebex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class MyAlterDialogTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Index 0 holds the dialog text and index 1 whether cancel was visible; see fills both on the
	 * dialog thread before the click.
	 */
	private final String[] shown = new String[2];

	private void see(MyAlterDialog dialog) {
		shown[0] = ((TextView) dialog.findViewById(R.id.textview_textinfo)).getText().toString();
		shown[1] = dialog.findViewById(R.id.button_cancle).getVisibility() == View.VISIBLE ? "cancel" : "no cancel";
	}

	@Test
	public void okReturnsOkAndCancelIsHiddenUnlessAskedFor() throws Exception {
		int result = Host.showDialog(() -> new MyAlterDialog(app, "Insert card"), R.id.button_ok, this::see);

		assertEquals(MyAlterDialog.BUTTON_OK_CLICKED, result);
		assertEquals("Insert card", shown[0]);
		assertEquals("no cancel", shown[1]);
	}

	@Test
	public void cancelReturnsCancel() throws Exception {
		// The third argument true makes the cancel button visible.
		int result = Host.showDialog(() -> new MyAlterDialog(app, "Pay 1.00?", true), R.id.button_cancle, this::see);

		assertEquals(MyAlterDialog.BUTTON_CANCLE_CLICKED, result);
		assertEquals("Pay 1.00?", shown[0]);
		assertEquals("cancel", shown[1]);
	}
}
