/*
 * Drives the UserInfo form in three ways: adding a user reached from UserNone with a unit, a
 * target weight and a picked photo; updating an existing user; and refusing bad input. Every test
 * starts from Host.freshProcess, so the users table begins empty, and the counts below rely on
 * that. Results are read back through UserTools.getAllUser, the same store the form writes to.
 */
package cn.zallelio.healthmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.veltaVel.healthmeter.R;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.util.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Before
	public void setUp() {
		Host.freshProcess();
		UserTools.jinru = "renti";
	}

	private static void type(UserInfo form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static void fill(UserInfo form, String name, String birth, String height) {
		type(form, R.id.name, name);
		type(form, R.id.birth, birth);
		type(form, R.id.height, height);
	}

	private static List<User> users() {
		return UserTools.getAllUser(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aUserAddedFromUserNoneIsListedWithItsUnitAndTargets() {
		UserNone none = Robolectric.buildActivity(UserNone.class).setup().get();
		// On UserNone, the linear1 row starts the UserInfo form.
		none.findViewById(R.id.linear1).performClick();
		UserInfo form = Host.next(none);
		fill(form, "小明", "1995-03-08", "170");
		((RadioGroup) form.findViewById(R.id.radioUnit)).check(R.id.radioYingshi);
		// The target is typed as stones:pounds, "10:7".
		type(form, R.id.infoMubiaotizhong, "10:7");
		// The photo button asks for an ACTION_PICK result. The test registers a 4x4 PNG with the
		// shadow content resolver under a URI and returns that URI as the result, so the form
		// reads these bytes.
		form.findViewById(R.id.imagePhone).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(form.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// A valid form shows the success toast, finishes, and opens the user list.
		form.findViewById(R.id.button_right).performClick();
		assertEquals(form.getString(R.string.zhengjiachenggong), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		UserActivity list = Host.next(form);
		assertEquals(1, ((ListView) list.findViewById(R.id.listViewUser)).getAdapter().getCount());
		User user = users().get(0);
		assertEquals(WeightType.st, user.getUnit());
		// "10:7" is 10×14+7 = 147 lb, so the decimal stone value is 10.5, the pound value is
		// "147.0", and the kilogram value is 147 × 0.4536 ≈ 66.68, shown as "66.7".
		assertEquals("10:7", user.getMubiaoWeight(true));
		assertEquals(10.5, Double.parseDouble(user.getMubiaoWeight(false)), 0.001);
		assertEquals("147.0", user.getMubiaoWeight_lb());
		assertEquals("66.7", user.getMubiaoWeight_kg());
		// No sex is picked on the form, yet the saved row has "男".
		assertEquals("男", user.getSex());
		// The saved photo starts with the PNG signature bytes 0x89 and 'P', which shows the picked
		// image was stored as PNG data.
		assertEquals((byte) 0x89, user.getPhoto()[0]);
		assertEquals('P', user.getPhoto()[1]);
	}

	@Test
	public void updateChangesTheUserInPlace() {
		User before = Host.addUser("小红", "女", 160, WeightType.kg, "", "50", "110.2", "7:12.2");
		// With state "update", the user extra fills the form; the target shows "50" because this
		// user's unit is kg.
		UserInfo form = Robolectric.buildActivity(UserInfo.class, new Intent(RuntimeEnvironment.getApplication(), UserInfo.class)
				.putExtra("state", "update").putExtra("user", before)).setup().get();
		assertEquals("小红", ((EditText) form.findViewById(R.id.name)).getText().toString());
		assertEquals("50", ((EditText) form.findViewById(R.id.infoMubiaotizhong)).getText().toString());

		((RadioGroup) form.findViewById(R.id.radioUnit)).check(R.id.radioBang);
		type(form, R.id.infoMubiaotizhong, "120");
		type(form, R.id.height, "162");
		form.findViewById(R.id.button_right).performClick();
		assertEquals(form.getString(R.string.genxinchenggle), ShadowToast.getTextOfLatestToast());

		List<User> after = users();
		assertEquals(1, after.size());
		// One row with the same id means the form updated the row in place rather than inserting a
		// second one.
		assertEquals(before.getId(), after.get(0).getId());
		assertEquals(WeightType.lb, after.get(0).getUnit());
		assertEquals(162, after.get(0).getHeight());
		assertEquals("120", after.get(0).getMubiaoWeight(false));
		assertEquals("8:8", after.get(0).getMubiaoWeight_st());
		assertEquals("女", after.get(0).getSex());
	}

	@Test
	public void badInputIsRefusedAndNothingIsSaved() {
		UserInfo form = Robolectric.buildActivity(UserInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfo.class).putExtra("state", "insert")).setup().get();

		fill(form, "", "1990-01-01", "170");
		form.findViewById(R.id.button_right).performClick();
		assertEquals(form.getString(R.string.shuruyouwu), ShadowToast.getTextOfLatestToast());

		fill(form, "阿强", "1990-01-01", "170");
		((RadioGroup) form.findViewById(R.id.radioTrueOrFalse)).check(R.id.radioTrue);
		type(form, R.id.pass, "1234");
		type(form, R.id.rePass, "4321");
		form.findViewById(R.id.button_right).performClick();
		assertEquals(form.getString(R.string.buyizhi), ShadowToast.getTextOfLatestToast());

		type(form, R.id.rePass, "1234");
		type(form, R.id.birth, "2999-01-01");
		form.findViewById(R.id.button_right).performClick();
		assertEquals(form.getString(R.string.riqibunengchaoguodanqianriqi), ShadowToast.getTextOfLatestToast());

		assertEquals(0, users().size());
		assertTrue(!form.isFinishing());
	}
}
