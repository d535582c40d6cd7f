/*
 * Checks FatChanageActivity in fat mode. Each option sets UserTools.chanageZhifang and opens the
 * user screens: UserNone while no user exists, UserActivity once one does. Back first asks for
 * confirmation; confirming finishes both the menu and the user list.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FatMenuTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.jinru = "zhifang";
	}

	@Test
	public void optionsOpenTheUsersInTheirModeAndBackExitsAfterAsking() {
		FatChanageActivity menu = Host.open(FatChanageActivity.class);
		menu.findViewById(R.id.fatcetizhong).performClick();
		assertEquals("1", UserTools.chanageZhifang);
		// With no user stored yet, the first option lands on UserNone.
		assertTrue(Host.next(menu) instanceof UserNone);

		Host.addUser("马六", "男", 170, WeightType.kg, "", "", "", "0:0");
		menu = Host.open(FatChanageActivity.class);
		menu.findViewById(R.id.fatcerentichengfen).performClick();
		assertEquals("3", UserTools.chanageZhifang);
		UserActivity users = Host.next(menu);

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back alone does not finish the menu. Only the dialog's positive button does, and it also
		// closes the user list opened earlier.
		assertTrue(!menu.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(menu.isFinishing());
		assertTrue(users.isFinishing());
	}
}
