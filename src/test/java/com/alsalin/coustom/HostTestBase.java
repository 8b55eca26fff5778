package com.alsalin.coustom;

import android.app.Application;

import com.brabebex.android.db.BlackListDataHelper;
import com.brabebex.android.util.MySharedPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import standin.Host;
import standin.V61Reader;

/** Runs the plug-in as the host joins it, against the server stand-in answering from a temp folder. */
public abstract class HostTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The Robolectric application context the data helpers are opened with.
	 */
	protected final Application app = RuntimeEnvironment.getApplication();
	protected Host host;

	/** Writes one of the server's data files. */
	protected void serve(String file, String... lines) throws IOException {
		// Overwrites the whole file with one line for each argument.
		Files.write(new File(folder.getRoot(), file).toPath(), Arrays.asList(lines));
	}

	protected Host start(V61Reader reader) throws IOException {
		host = new Host(folder.getRoot(), reader);
		return host;
	}

	protected boolean blacklisted(String cardNumber) {
		return new BlackListDataHelper(app).HaveBlackListByCardNumber(cardNumber);
	}

	protected String stored(String name) {
		return new MySharedPreferences(app).get(name);
	}

	@After
	public void stopHost() {
		// host stays null in tests that never call start.
		if (host != null) {
			host.close();
		}
	}
}
