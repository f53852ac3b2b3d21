package com.lk.qf.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.User;
import com.stub.server.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stub server for the tests: one per JVM, on a free port that pay.root_url points at. */
public final class Stub {
	private static final StubServer SERVER;

	static {
		try {
			// Port 0 lets the OS pick a free port, so parallel JVMs don't collide; rootUrl() then
			// carries the port actually bound.
			SERVER = new StubServer(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Set in the static initializer, so the property exists from the first use of Stub on,
		// before any test reads it.
		System.setProperty("pay.root_url", SERVER.rootUrl());
	}

	private Stub() {
	}

	public static StubServer server() {
		return SERVER;
	}

	/** Fresh stub state from the data files. */
	public static void reset() {
		SERVER.reset();
	}

	/** User and the CUSTID preference as the login fills them, from the stub's merchant record. */
	public static void loginAs(String custId) {
		// An unknown id throws here rather than leaving User half filled.
		JsonObject m = SERVER.state().merchantById(custId);
		if (m == null) {
			throw new IllegalArgumentException("no merchant " + custId);
		}
		User.uId = custId;
		User.uAccount = m.get("custMobile").getAsString();
		User.uName = m.get("custName").getAsString();
		User.uStatus = m.get("custStatus").getAsInt();
		User.cardBundingStatus = m.get("cardBundingStatus").getAsInt();
		User.cardNum = m.get("cardNum").getAsInt();
		User.termNum = m.get("termNum").getAsInt();
		User.userQrPayStatus = m.get("userQrPayStatus").getAsString();
		User.Tswitch = m.get("t0TxSwitch").getAsInt();
		User.auditIdea = m.get("auditIdea").getAsString();
		User.policeIdentifystatus = m.get("policeIdentifystatus").getAsString();
		User.activateStatus = m.get("activateStatus").getAsString();
		User.merPayStatus = m.get("merPayStatus").getAsString();
		User.login = true;
		MApplication.mSharedPref.putSharePrefString("CUSTID", custId);
	}

	/** Runs the main looper with short sleeps until done; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what is queued on the main looper, so callbacks posted there run before done is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Checked after done, so a condition that turns true at the deadline still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before failing, so callers can still see it.
				Thread.currentThread().interrupt();
				fail("interrupted waiting for " + what);
			}
		}
	}
}
