/*
 * The start. The plug-in is loaded by the vending machine's app, which no registry serves, so this
 * example plays that app's part under Robolectric (standin.Host) and runs the plug-in's jobs in
 * order, printing one line for each with what the call returned:
 *   mvn -q test -Dtest=HostExample -Dactions=a,b,... [-Dorder=ID] [-Dmoney=FEN] [-Dflag=N]
 *       [-Ddata=DIR] [-Dcard=FILE|none] [-Dinfo=TEXT -Dbutton=ok|cancel]
 * Actions: version, pay, query, lock, clear, downloadblack, downloadblackinc, downloadcardtype,
 * service, records, serverdown, serverup, dialog.
 */
import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import com.brabebex.android.R;
import com.brabebex.android.db.RecordDataHelper;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.util.MyAlterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.Host;
import standin.V61Reader;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Order id that the pay and lock actions pass on.
	 */
	private final String order = System.getProperty("order", "order0001");
	/**
	 * Amount in fen used by pay and lock. Integer.getInteger returns the default 100 when
	 * `-Dmoney` is absent or is not a number.
	 */
	private final int money = Integer.getInteger("money", 100);
	/**
	 * Third argument of lock. With 3, CardJobsTest reads black flag 4 back from the card.
	 */
	private final int flag = Integer.getInteger("flag", 3);

	@Test
	public void run() throws Exception {
		File data = new File(System.getProperty("data", "stubs/data"));
		// The reader's card comes from the properties file that `-Dcard` names, read by
		// V61Reader.fromFile.
		Host host = new Host(data, V61Reader.fromFile(System.getProperty("card", "stubs/data/card.properties")));
		try {
			// The actions run in the given order against one host, so their state carries from one
			// action to the next. That state is the stored lists, the records and whether the
			// server is up. For example, pay,serverdown,pay,serverup,service leaves the second
			// pay's record unsent until the service round.
			for (String action : System.getProperty("actions", "version").split(",")) {
				// Each action prints one line: its name, then what it returned.
				System.out.println(action + ": " + run(host, action.trim()));
			}
		} finally {
			// Closes the host even when an action throws, as an unknown action does.
			host.close();
		}
	}

	/**
	 * Runs one action and turns its result into the text printed after the action's name.
	 */
	private String run(final Host host, String action) throws Exception {
		switch (action) {
		case "version":
			// Calls into the plug-in's API go through host.call, the same way the tests make them.
			return host.call(() -> host.api.getVersion());
		case "pay":
			Pay pay = host.call(() -> host.api.pay(order, money));
			return pay.getResultCode() + " " + pay.getResultMsg()
					+ (host.reader.hasCard() ? ", card balance " + host.reader.balance() : "");
		case "query":
			Query query = host.call(() -> host.api.query());
			return query.getResultCode() + " " + query.getResultMsg() + " " + query.getCardNo() + " "
					+ query.getCardBalacne();
		case "lock":
			// lock returns nothing, so the lambda returns null to fit host.call.
			host.call(() -> {
				host.plugin.lock(order, money, flag);
				return null;
			});
			return host.reader.hasCard() ? "card black flag " + host.reader.blackFlag() : "no card";
		case "clear":
			// getClear is called directly, not through host.call. CardJobsTest shows the display
			// still filled 4 seconds later and empty after 5.
			host.plugin.getClear();
			Thread.sleep(5000);
			// After the 5 second wait, this polls up to 200 times 10 ms, 2 more seconds, until
			// both display lines are empty. If time runs out, the line reports whatever text is
			// left.
			for (int i = 0; i < 200 && !(host.reader.display(1) + host.reader.display(2)).isEmpty(); i++) {
				Thread.sleep(10);
			}
			return "line 1 '" + host.reader.display(1) + "', line 2 '" + host.reader.display(2) + "'";
		case "downloadblack":
			// Joining with "" turns the returned code into text. For example, 208 follows a full
			// blacklist download in DownloadJobsTest.
			return "" + host.call(() -> host.plugin.downloadblack());
		case "downloadblackinc":
			return "" + host.call(() -> host.plugin.downloadblackinc());
		case "downloadcardtype":
			return "" + host.call(() -> host.plugin.downloadblackCardType());
		case "service":
			// As UploadRecordsServiceTest uses it, startService runs one round of the upload
			// service. When the server is up, that round sends the unsent records.
			host.startService();
			return "UploadRecordsService started, its round ran";
		case "records":
			StringBuilder records = new StringBuilder();
			RecordDataHelper helper = new RecordDataHelper(host.app);
			// A haveSetUp of "0" marks a record as sent and "1" as not yet sent; DataHelpersTest
			// shows UpdateRecord changing "1" to "0".
			for (Record r : helper.getRecordsList()) {
				records.append("\n  card ").append(r.getCardnumber()).append(" amount ").append(r.getTradeamount())
						.append(" status ").append(r.getResultstatue()).append(" sent ").append("0".equals(r.getHaveSetUp()) ? "yes" : "no");
			}
			// Closes the helper's database once all rows have been read.
			helper.Close();
			// Prints "none" when the records table has no rows.
			return records.length() == 0 ? "none" : records.toString();
		case "serverdown":
			host.serverDown();
			return "server stopped";
		case "serverup":
			host.serverUp();
			return "server started";
		case "dialog":
			String info = System.getProperty("info", "");
			// Any `-Dbutton` value other than "cancel", or none at all, clicks OK.
			int button = "cancel".equals(System.getProperty("button")) ? R.id.button_cancle : R.id.button_ok;
			// Host.showDialog builds the dialog from the supplier and clicks the given button. The
			// dialog's result is returned; the last argument is an empty action on the dialog.
			int result = Host.showDialog(() -> new MyAlterDialog(host.app, info, true), button, dialog -> {
			});
			// Any result that is neither constant is printed as its number.
			return result == MyAlterDialog.BUTTON_OK_CLICKED ? "BUTTON_OK_CLICKED"
					: result == MyAlterDialog.BUTTON_CANCLE_CLICKED ? "BUTTON_CANCLE_CLICKED" : "" + result;
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
	}
}
