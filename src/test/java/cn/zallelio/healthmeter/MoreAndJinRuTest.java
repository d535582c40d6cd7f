/*
 * Checks that each of MoreActivity's nine list entries starts the expected screen with its extras.
 * It also checks that each JinRuActivity button sets the mode and copies the stored address to the
 * matching scale before moving on. setUp stores a user and makes it current, so UserTools.user is
 * not null on these screens.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.Manual.ManualActivity1;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAndJinRuTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.user = Host.addUser("郑十", "男", 178, WeightType.kg, "", "", "", "");
	}

	@Test
	public void moreOpensEachPageWithItsExtras() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.listView1);
		assertEquals(9, list.getAdapter().getCount());
		Class<?>[] targets = { ManualActivity1.class, ManualActivity1.class, ManualActivity1.class, ManualActivity1.class,
				ManualActivity1.class, DifficultActivity.class, DayActivity.class, BluetoothSetedOldActivity.class,
				AboutActivity.class };
		// Taken before any click, so DayActivity's date extra can be checked to be no earlier than
		// the test's clicks.
		long before = System.currentTimeMillis();
		for (int i = 0; i < targets.length; i++) {
			// All items are clicked on the same screen without being followed; taking each intent
			// off the queue means the next read sees only the next click's intent.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			Intent intent = shadowOf(more).getNextStartedActivity();
			assertEquals(targets[i].getName(), intent.getComponent().getClassName());
			// The five manual entries share one activity and are told apart by tag, which equals
			// their position, 0 to 4.
			if (i < 5) {
				assertEquals(i, intent.getIntExtra("tag", -1));
			}
			if (targets[i] == DayActivity.class) {
				assertTrue(intent.getLongExtra("date", 0) >= before);
			}
		}
	}

	private JinRuActivity jinRu() {
		// JinRuActivity works from the address already stored, as pairing leaves it.
		SettingBeans.setBluetoothAddress("00:11:22:33:44:55");
		return Robolectric.buildActivity(JinRuActivity.class).setup().get();
	}

	@Test
	public void weightChoiceMakesTheAddressTheWeightScalesAndListsUsers() {
		JinRuActivity choice = jinRu();
		choice.findViewById(R.id.jinrurenti).performClick();
		assertEquals("renti", UserTools.jinru);
		assertEquals("00:11:22:33:44:55", SettingBeans.getWeightBluetoothAddress());
		// choice was built outside Host.open, so next only starts the target and leaves choice
		// itself running.
		assertTrue(Host.next(choice) instanceof UserActivity);
	}

	@Test
	public void fatChoiceMakesTheAddressTheFatScalesAndOpensItsMenu() {
		JinRuActivity choice = jinRu();
		choice.findViewById(R.id.jinruzhifang).performClick();
		assertEquals("zhifang", UserTools.jinru);
		assertEquals("00:11:22:33:44:55", SettingBeans.getFatBluetoothAddress());
		assertTrue(Host.next(choice) instanceof FatChanageActivity);
	}
}
