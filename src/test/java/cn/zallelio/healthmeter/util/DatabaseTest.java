/*
 * Writes rows with raw SQL through DBTools and reads them back through UserTools, WeightTools and
 * FatTools, checking that each column reaches the right entity getter and that update and delete
 * act on the right rows.
 */
package cn.zallelio.healthmeter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.zallelio.healthmeter.entity.FatData;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.entity.WeightData;
import cn.zallelio.healthmeter.entity.WeightType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userRowIsReadChangedAndDeleted() {
		// Values bind to the "?" placeholders in order; the unit column holds "st", and the photo
		// is an empty byte array.
		new DBTools(context).insertDataObject(
				"insert into User(name,sex,birth,height,password,photo,unit,asia,mubiaoweight_kg,mubiaoweight_lb,mubiaoweight_st) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { "张三", "男", "1990-01-02", 175, "", new byte[0], "st", "1", "70", "154.3", "11:0.3" });

		List<User> users = UserTools.getAllUser(context);
		assertEquals(1, users.size());
		User user = users.get(0);
		assertEquals(WeightType.st, user.getUnit());
		assertEquals("70", user.getMubiaoWeight_kg());
		assertEquals("154.3", user.getMubiaoWeight_lb());
		// With unit st, getMubiaoWeight(true) gives the stone column, "11:0.3".
		assertEquals("11:0.3", user.getMubiaoWeight(true));

		user.setName("李四");
		user.setUnit(WeightType.kg);
		user.setMubiaoWeight_kg("65");
		// After the change to kg, getMubiaoWeight(false) reads the kg column, which now holds
		// "65".
		assertTrue(UserTools.getUpdateUser(context, user));
		User changed = UserTools.getAllUser(context).get(0);
		assertEquals("李四", changed.getName());
		assertEquals("65", changed.getMubiaoWeight(false));

		assertTrue(UserTools.getDeleteUser(context, user.getId()));
		assertEquals(0, UserTools.getAllUser(context).size());
	}

	@Test
	public void measurementsComeBackForTheirUserAndDateAndAreDeletedByTime() {
		DBTools db = new DBTools(context);
		// Two weight rows on consecutive days and one fat row on the later day, all for user 1.
		db.insertDataObject("insert into WeightData(user_id,date,weight_kg,weight_lb,weight_st,bmi,time) values(?,?,?,?,?,?,?)",
				new Object[] { 1, "2026-12-15", "72.5", "159.8", "11:5.8", 23.7, "2026-12-15 08:00:00" });
		db.insertDataObject("insert into WeightData(user_id,date,weight_kg,weight_lb,weight_st,bmi,time) values(?,?,?,?,?,?,?)",
				new Object[] { 1, "2026-12-14", "73.0", "160.9", "11:6.9", 23.8, "2026-12-14 08:00:00" });
		db.insertDataObject("insert into FatData(user_id,date,zhifang,guge,jirou,kcal,water,weight_kg,weight_lb,weight_st,time) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { 1, "2026-12-15", 21.5, 3.1, 40.2, 1650, 55.4, "72.5", "159.8", "11:5.8", "2026-12-15 08:00:00" });

		List<WeightData> weights = WeightTools.getWeightAllData(context, 1, "2026-12-15");
		assertEquals(1, weights.size());
		assertEquals("72.5", weights.get(0).getWeigh_kg());
		assertEquals("11:5.8", weights.get(0).getWeigh_st());
		assertEquals(23.7, weights.get(0).getBmi(), 0.001);
		// Rows are filtered by user as well as date, so user 2 gets nothing on the same day.
		assertEquals(0, WeightTools.getWeightAllData(context, 2, "2026-12-15").size());
		assertTrue(WeightTools.haveData(context, 1, "2026-12-14"));

		List<FatData> fats = FatTools.getFatAllData(context, 1, "2026-12-15", null);
		assertEquals(1, fats.size());
		assertEquals(21.5, fats.get(0).getFatData(), 0.001);
		assertEquals(55.4, fats.get(0).getWater(), 0.001);
		assertEquals("159.8", fats.get(0).getWeigh_lb());
		assertEquals(0, FatTools.getFatAllData(context, 1, "2026-12-14", null).size());

		// Deletion is keyed on the exact time string, so only the later day's rows go and the
		// earlier weight row stays.
		assertTrue(WeightTools.getDeleteData(context, "2026-12-15 08:00:00"));
		assertTrue(FatTools.getDeleteData(context, "2026-12-15 08:00:00"));
		assertEquals(0, WeightTools.getWeightAllData(context, 1, "2026-12-15").size());
		assertEquals(1, WeightTools.getWeightAllData(context, 1, "2026-12-14").size());
		assertTrue(!FatTools.haveData(context, 1, "2026-12-15"));
	}
}
