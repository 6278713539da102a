/*
 * Robolectric tests for MyPreferenceManager and SHAEncrypter: a value saved by one manager must be
 * read back by a new manager for each of the three algorithm constants. Fifty save-and-read rounds
 * must not leave file descriptors open. The no-argument hash must differ from the hash of empty
 * input and from a second call.
 */
package com.landavia.CarRacing.DuaXe.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPreferenceManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private MyPreferenceManager open(int algorithm) {
		return new MyPreferenceManager(context, "com.landavia.CarRacing.DuaXe", "coins", algorithm);
	}

	@Test
	public void savesAndReadsBackWithEachAlgorithm() throws Exception {
		int[] algorithms = { MyPreferenceManager.SEC_ALGOR_DES, MyPreferenceManager.SEC_ALGOR_AES,
				MyPreferenceManager.SEC_ALGOR_BLOWFISH };
		for (int algorithm : algorithms) {
			// Adding the constant gives each algorithm its own value, so a value left by an
			// earlier pass cannot satisfy this pass.
			open(algorithm).saveValue("coins", 1234 + algorithm);
			// a new manager, as after a restart
			assertEquals(1234 + algorithm, open(algorithm).getIntValue("coins", 3000));
		}
	}

	private static int openFiles() {
		// Counts this process's open descriptors; this needs a Linux-style /proc.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void savingAndReadingCloseTheFile() throws Exception {
		MyPreferenceManager manager = open(MyPreferenceManager.SEC_ALGOR_DES);
		int before = openFiles();
		for (int i = 0; i < 50; i++) {
			manager.saveValue("coins", i);
			assertEquals(i, manager.getIntValue("coins", 3000));
		}
		// The margin of 10 absorbs unrelated descriptors, while a leak of one per round would add
		// at least 50.
		assertTrue("no file left open", openFiles() - before < 10);
	}

	@Test
	public void theWrongChecksumIsNoConstant() {
		SHAEncrypter sha = new SHAEncrypter();
		String wrong = sha.generateHash();
		assertNotEquals("not the hash of empty input", sha.generateHash(""), wrong);
		assertNotEquals(wrong, sha.generateHash());
	}
}
