/*
 * Shows a user's stored weight or BMI history as a line chart over one of five periods: a week,
 * one, three or six months, or a year. onCreate builds the chart objects, then loads every
 * period's points from SQLite once into parallel x/y lists, and defaultSeleced picks the week and
 * BMI views. After that, each click runs switchSeleced, which keeps two selections, the period in
 * now_seleced_0 and the measure in now_seleced. It sets maxX and maxY for them and refills the
 * shared data series from the matching lists. BMI values are warped onto a banded scale and mapped
 * back for point labels, while stone values are divided by 14 and multiplied back.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallelio.healthmeter.entity.WeightType;
import cn.zallelio.healthmeter.share.ShareActivity;
import cn.zallelio.healthmeter.util.DBTools;
import cn.zallelio.healthmeter.util.MyApplication;
import cn.zallelio.healthmeter.util.QDCalendar;
import cn.zallelio.healthmeter.util.QDDanWeiHuanSuan;
import cn.zallelio.healthmeter.util.UserTools;
import cn.zallelio.healthmeter.view.QDScaleYValueView;
import cn.veltaVel.healthmeter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChartListener;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 用秤称体重
 */
public class ScaleWeightActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ScaleWeightActivity";

	/**
	 * Top of the weight y axis in kilograms; the weight views scale it by 3 for pounds and by 0.2
	 * for stone, giving 630 and 42.
	 */
	private static final double MAXWEIGHT = 210;
	/**
	 * Top of the BMI y axis; the BMI scale view places the label 50 at plot value 50, the top of
	 * the warped scale.
	 */
	private static final double MAXBMI = 50;

	private ImageView iv_bg_0, iv_bg_1, iv_bmi, iv_cheng, scale_share;
	/**
	 * Selected period button; it is null only until the first period click, which defaultSeleced
	 * performs.
	 */
	private ImageView now_seleced_0 = null;
	/**
	 * Selected measure button, weight or BMI; it decides which set of lists a period click draws.
	 */
	private ImageView now_seleced = null;
	private LinearLayout scale;
	private GraphicalView graphicalView;
	private XYMultipleSeriesDataset dataset;
	/**
	 * Data series, cleared and refilled on each view switch, with a seed point at a negative x
	 * before the real points.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * Target-weight series: a flat line drawn only in weight views.
	 */
	private XYSeries _mCurrentSeries;
	private XYMultipleSeriesRenderer renderer;
	private XYSeriesRenderer mXYSeriesRenderer;
	private XYSeriesRenderer _mXYSeriesRenderer;

	private ImageView iv_1w, iv_1m, iv_3m, iv_6m, iv_1y;
	private TextView scale_user;

	private RelativeLayout relativeLayout0;
	DisplayMetrics dm;
	private QDScaleYValueView qdScaleYValueView;
	private TextView tv_danwei;
	private View qx_bg_1, qx_bg_2;
	private ImageView quxianJiantou;
	private TextView textMiddle;

	/**
	 * @Fields maxX : X轴最大值
	 * @Fields w1maxX : X轴最大值，一周
	 */
	private double maxX = 0;
	/**
	 * Current y range; minY is never assigned after this, so the axis always starts at 0.
	 */
	private double maxY = 0;
	private double minY = 0;
	/**
	 * Spacing between slots in the week and year views: week day d (0 to 6) sits at x = d * 3,
	 * which gives w1maxX 21, and y1maxX is 12 slots, or 36.
	 */
	private double base = 3;
	private double w1maxX = base * 7;
	private double m1maxX = 0;
	private double m3maxX = 0;
	private double m6maxX = 0;
	private double y1maxX = base * 12;

	/**
	 * Parallel lists per period: index k of an _x list and index k of its _y list form one point.
	 * bmi_ lists hold raw BMI; cheng_ lists hold the weight text converted to the user's unit by
	 * QDDanWeiHuanSuan, then parsed.
	 */
	private List<Double> bmi_w1_x, bmi_w1_y;
	private List<Double> bmi_m1_x, bmi_m1_y;
	private List<Double> bmi_m3_x, bmi_m3_y;
	private List<Double> bmi_m6_x, bmi_m6_y;
	private List<Double> bmi_y1_x, bmi_y1_y;
	private List<Double> cheng_w1_x, cheng_w1_y;
	private List<Double> cheng_m1_x, cheng_m1_y;
	private List<Double> cheng_m3_x, cheng_m3_y;
	private List<Double> cheng_m6_x, cheng_m6_y;
	private List<Double> cheng_y1_x, cheng_y1_y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scale_weight);
		// 添加Activity到堆栈
		MyApplication.getInstance().addActivity(this);

		// Order matters: views must exist before setTitleBar and setTitle fill and size them, and
		// the renderer and dataset must exist before initGraphicalView builds the chart from them.
		initView();
		setTitleBar();
		setTitle();
		setOnClickListenerByView();
		initXYMultipleSeriesRenderer();

		initXYMultipleSeriesDataset();
		initGraphicalView(scale);

		// The target series is added before the data series, so it takes index 0 in both the
		// dataset and the renderer; achartengine pairs series with renderers by index.
		newMubiaoSeries();
		newSeries();

		// Loading runs last because defaultSeleced draws into graphicalView and the two series
		// created above.
		getDataBySqlite();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Title: getDataBySqlite
	 * @Description: 从sqlite获得数据
	 */
	private void getDataBySqlite() {
		// bmi
		bmi_w1_x = new ArrayList<Double>();
		bmi_w1_y = new ArrayList<Double>();
		bmi_m1_x = new ArrayList<Double>();
		bmi_m1_y = new ArrayList<Double>();
		bmi_m3_x = new ArrayList<Double>();
		bmi_m3_y = new ArrayList<Double>();
		bmi_m6_x = new ArrayList<Double>();
		bmi_m6_y = new ArrayList<Double>();
		bmi_y1_x = new ArrayList<Double>();
		bmi_y1_y = new ArrayList<Double>();
		// cheng
		cheng_w1_x = new ArrayList<Double>();
		cheng_w1_y = new ArrayList<Double>();
		cheng_m1_x = new ArrayList<Double>();
		cheng_m1_y = new ArrayList<Double>();
		cheng_m3_x = new ArrayList<Double>();
		cheng_m3_y = new ArrayList<Double>();
		cheng_m6_x = new ArrayList<Double>();
		cheng_m6_y = new ArrayList<Double>();
		cheng_y1_x = new ArrayList<Double>();
		cheng_y1_y = new ArrayList<Double>();
		// Without a user, every list stays empty and the default views draw no points.
		if (UserTools.user == null) {
			defaultSeleced();
		} else {
			// All five periods are loaded up front, so later clicks only redraw from memory.
			setw1DatabySqlite();
			setm1DatabySqlite();
			setm3DatabySqlite();
			setm6DatabySqlite();
			sety1DatabySqlite();
			defaultSeleced();
		}
	}

	/**
	 * @Title: sety1DatabySqlite
	 * @Description: 从sqlite获得数据，一年
	 */
	private void sety1DatabySqlite() {
		// Each element is a [start, end] date pair; only the newest record in each range is
		// plotted, at x = i * base, so the fifth range (i = 4) lands at x = 12.
		List<String[]> list = QDCalendar.get1YearWeeksScope();
		for (int i = 0; i < list.size(); i++) {
			Cursor cursor = getLatestDataBySqliteToSQL(list.get(i)[0], list.get(i)[1]);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					bmi_y1_y.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("bmi"))));
					bmi_y1_x.add(i * base);
					cheng_y1_y.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(UserTools.user.getUnit(), cursor)));
					cheng_y1_x.add(i * base);
				}
				// The cursor is closed on both branches; the caller owns every cursor the query
				// helpers return.
				cursor.close();
			} else {
				cursor.close();
				// An empty range adds no point, and defaultSeleced redraws the week BMI view from
				// the lists filled so far before the loop continues.
				defaultSeleced();
			}
		}
	}

	/**
	 * @Title: setm6DatabySqlite
	 * @Description: 从sqlite获得数据，months
	 */
	private void setm6DatabySqlite() {
		// m6maxX becomes the number of ranges, and each range i plots its newest record at x = i,
		// one unit per range.
		List<String[]> list = QDCalendar.getXMonth(5);
		m6maxX = list.size();
		for (int i = 0; i < list.size(); i++) {
			Cursor cursor = getLatestDataBySqliteToSQL(list.get(i)[0], list.get(i)[1]);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					bmi_m6_y.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("bmi"))));
					bmi_m6_x.add(i * 1.0);
					cheng_m6_y.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(UserTools.user.getUnit(), cursor)));
					cheng_m6_x.add(i * 1.0);
				}
				cursor.close();
			} else {
				cursor.close();
				defaultSeleced();
			}
		}
	}

	/**
	 * @Title: setm3DatabySqlite
	 * @Description: 从sqlite获得数据，months
	 */
	private void setm3DatabySqlite() {
		// Same as the six-month load, using getXMonth(2): with 3 ranges the points sit at x = 0 to
		// 2 and m3maxX is 3.
		List<String[]> list = QDCalendar.getXMonth(2);
		m3maxX = list.size();
		for (int i = 0; i < list.size(); i++) {
			Cursor cursor = getLatestDataBySqliteToSQL(list.get(i)[0], list.get(i)[1]);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					bmi_m3_y.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("bmi"))));
					bmi_m3_x.add(i * 1.0);
					cheng_m3_y.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(UserTools.user.getUnit(), cursor)));
					cheng_m3_x.add(i * 1.0);
				}
				cursor.close();
			} else {
				cursor.close();
				defaultSeleced();
			}
		}
	}

	/**
	 * @Title: setm1DatabySqlite
	 * @Description: 从sqlite获得数据，一个月
	 */
	private void setm1DatabySqlite() {
		// Ranges come from getMonthWeeksScope; this method plots one newest point per range at x =
		// i, and m1maxX is the range count.
		List<String[]> list = QDCalendar.getMonthWeeksScope();
		m1maxX = list.size();
		for (int i = 0; i < list.size(); i++) {
			Cursor cursor = getLatestDataBySqliteToSQL(list.get(i)[0], list.get(i)[1]);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					bmi_m1_y.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("bmi"))));
					bmi_m1_x.add(i * 1.0);
					cheng_m1_y.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(UserTools.user.getUnit(), cursor)));
					cheng_m1_x.add(i * 1.0);
				}
				cursor.close();
			} else {
				cursor.close();
				defaultSeleced();
			}
		}
	}

	/**
	 * @Title: newMubiaoSeries
	 * @Description: 目标
	 */
	public void newMubiaoSeries() {
		_mCurrentSeries = new XYSeries("");
		dataset.addSeries(_mCurrentSeries);
		_mXYSeriesRenderer = new XYSeriesRenderer();
		_mXYSeriesRenderer.setLineWidth(4f);
		_mXYSeriesRenderer.setColor(Color.YELLOW);
		renderer.addSeriesRenderer(_mXYSeriesRenderer);
	}

	/**
	 * @Title: addMubiaoSeries
	 * @Description: 目标
	 */
	public void addMubiaoSeries() {
		Log.d(TAG, "UserTools.user.getMubiaoWeight()-->" + UserTools.user.getMubiaoWeight(false));
		// The target arrives as text. An empty string means no target and adds nothing, and so
		// does a parsed value of zero or below.
		if (!UserTools.user.getMubiaoWeight(false).equals("")) {
			Double d = Double.parseDouble(UserTools.user.getMubiaoWeight(false));
			Log.d(TAG, "d=" + d);
			if (d > 0) {
				// Two points at x = -10 and maxX + 10 make a horizontal line wider than any
				// allowed pan, so maxX must already hold the new period's width; with maxX 21 the
				// line spans -10 to 31.
				_mCurrentSeries.add(-10, d);
				_mCurrentSeries.add(maxX + 10, d);
			}
		}
	}

	/**
	 * @Title: clearMUbiaoSeries
	 * @Description: 清除目标
	 */
	public void clearMUbiaoSeries() {
		if (_mCurrentSeries != null) {
			// Clearing repaints at once, so switching to BMI drops the target line even before new
			// data is drawn.
			_mCurrentSeries.clear();
			graphicalView.repaint();
		}
	}

	/**
	 * @Title: setw1DatabySqlite
	 * @Description: 从sqlite获得数据，week
	 */
	private void setw1DatabySqlite() {
		// Unlike the other periods, the week view plots every day that has a record, one row per
		// date.
		String[] s = QDCalendar.getNowWeekScope();
		Cursor cursor = getDataBySqliteToSQL(s[0], s[1]);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				String date = cursor.getString(cursor.getColumnIndex("date"));
				int bad = 0;
				try {
					// Whole days between the end of the week and this record's date. The
					// millisecond difference is rounded to days, so a daylight-saving hour does not
					// cut one. If either date fails to parse, bad stays 0 and the point lands in
					// the last-day slot.
					bad = (int) Math.round((new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(
							QDCalendar.getWeekScope()[1]).getTime() - new SimpleDateFormat("yyyy-MM-dd",
							Locale.getDefault()).parse(date).getTime()) / (1000.0 * 60 * 60 * 24));
				} catch (ParseException e) {
					Log.d(TAG, e.toString());
				}
				Log.d(TAG, "QDCalendar.getWeekScope()[1]=" + QDCalendar.getWeekScope()[1]);
				Log.d(TAG, "bad=" + bad);
				bmi_w1_y.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("bmi"))));
				// Slot 6 is the week's last day: a record on that day has bad 0 and sits at x =
				// 18, and one two days earlier has bad 2 and sits at x = 12.
				bmi_w1_x.add((6 - bad) * base);
				cheng_w1_y.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(UserTools.user.getUnit(), cursor)));
				cheng_w1_x.add((6 - bad) * base);
			}
			cursor.close();
		} else {
			cursor.close();
			// No rows this week, so nothing is added and the default views are drawn.
			defaultSeleced();
		}
	}

	/**
	 * @Title: getDataBySqliteToSQL
	 * @Description: 查询时间范围内的体重数据
	 * 
	 * @param: @param first_time
	 * @param: @param end_time
	 * @param: @return
	 * @return: Cursor
	 */
	private Cursor getDataBySqliteToSQL(String first_time, String end_time) {
		// SQL
		String sql = "SELECT * FROM WeightData WHERE user_id=? AND date>=? AND date<=? GROUP BY date";
		// The user id and both bounds are bound as parameters. Dates compare as strings, so they
		// order correctly only in a fixed-width form such as yyyy-MM-dd. GROUP BY date leaves one
		// row per date, and the caller must close the cursor.
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] { UserTools.user.getId() + "", first_time, end_time });
		Log.d(TAG, "用户ID=" + UserTools.user.getId() + "    开始时间=" + first_time + "   结束时间=" + end_time);
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	/**
	 * @Title: getLatestDataBySqliteToSQL
	 * @Description: 查询时间范围内最新的一条体重数据
	 * 
	 * @param: @param first_time
	 * @param: @param end_time
	 * @param: @return
	 * @return: Cursor
	 */
	private Cursor getLatestDataBySqliteToSQL(String first_time, String end_time) {
		// SQL
		String sql = "SELECT * FROM WeightData WHERE user_id=? AND date>=? AND date<=? GROUP BY date ORDER BY date DESC LIMIT 0,1";
		// Same filter, but ORDER BY date DESC LIMIT 0,1 returns at most one row, the latest date
		// in the range, so each per-range loader adds at most one point per range.
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] { UserTools.user.getId() + "", first_time, end_time });
		Log.d(TAG, "用户ID=" + UserTools.user.getId() + "    开始时间=" + first_time + "   结束时间=" + end_time);
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	private void setOnClickListenerByView() {
		// All these buttons route through onClick to switchSeleced, which dispatches on the view
		// id.
		iv_1w.setOnClickListener(this);
		iv_1m.setOnClickListener(this);
		iv_3m.setOnClickListener(this);
		iv_6m.setOnClickListener(this);
		iv_1y.setOnClickListener(this);

		scale_share.setOnClickListener(this);

		iv_bg_0.setOnClickListener(this);
		iv_bg_1.setOnClickListener(this);
		iv_bmi.setOnClickListener(this);
		iv_cheng.setOnClickListener(this);
	}

	private void setTitleBar() {
		findViewById(R.id.button_left).setVisibility(View.GONE);
		findViewById(R.id.button_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.text_middle)).setText(R.string.activity_scale_title);
		// Reads UserTools.user directly, so a user must be set before onCreate reaches this call.
		scale_user.setText(UserTools.user.getName());

	}

	/**
	 * @Title: setTitle
	 * @Description: setTitle
	 */
	private void setTitle() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each header image gets half the screen width, and the measure buttons scale by the same
		// ratio as the background art. A 1080-pixel screen gives 540; if iv_bg_3 is 360 pixels
		// wide the ratio is 1.5, so a 100-pixel button becomes 150.
		int width = dm.widthPixels / 2;

		// 求出比例
		// 初始化背景图片的大小
		Bitmap bitmap0 = BitmapFactory.decodeResource(this.getResources(), R.drawable.iv_bg_3);

		Bitmap bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_bmi_a);

		int scale_w = bitmap0.getWidth();
		int btn_w = bitmap1.getWidth();
		// This local base is a pixel ratio and hides the field base, which is the chart slot
		// spacing.
		double base = (double) width / scale_w;

		iv_bg_0.getLayoutParams().width = width;
		iv_bg_1.getLayoutParams().width = width;
		Log.d(TAG, "->" + btn_w * base);
		// 初始化按钮的大小

		iv_cheng.getLayoutParams().width = (int) (btn_w * base);

		iv_bmi.getLayoutParams().width = (int) (btn_w * base);

		Log.d(TAG, "width=" + width);
	}

	private void initView() {
		iv_bg_0 = (ImageView) findViewById(R.id.iv_bg_0);
		iv_bg_1 = (ImageView) findViewById(R.id.iv_bg_1);
		iv_bmi = (ImageView) findViewById(R.id.iv_bmi);
		iv_cheng = (ImageView) findViewById(R.id.iv_cheng);
		scale = (LinearLayout) findViewById(R.id.scale);
		iv_1w = (ImageView) findViewById(R.id.iv_1w);
		iv_1m = (ImageView) findViewById(R.id.iv_1m);
		iv_3m = (ImageView) findViewById(R.id.iv_3m);
		iv_6m = (ImageView) findViewById(R.id.iv_6m);
		iv_1y = (ImageView) findViewById(R.id.iv_1y);
		scale_user = (TextView) findViewById(R.id.scale_user);
		// 分享时转成图片的布局
		relativeLayout0 = (RelativeLayout) findViewById(R.id.relativeLayout0);

		scale_share = (ImageView) findViewById(R.id.scale_share);
		qdScaleYValueView = (QDScaleYValueView) findViewById(R.id.qd_scale_y_view);
		tv_danwei = (TextView) findViewById(R.id.danwei);
		qx_bg_1 = findViewById(R.id.quxian_bg_1);
		qx_bg_2 = findViewById(R.id.quxian_bg_2);
		quxianJiantou = (ImageView) findViewById(R.id.quxian_jiantou);
		textMiddle = (TextView) findViewById(R.id.text_middle);
	}

	private void initXYMultipleSeriesRenderer() {
		// 创建一个 XYMultipleSeriesRenderer 并初始化。它将用于渲染图表
		renderer = new XYMultipleSeriesRenderer();// 渲染

		// Background fill is off, so the red set next is not drawn; axes, labels and legend are
		// hidden, and the y labels come from qdScaleYValueView instead.
		renderer.setApplyBackgroundColor(false);// 设置是否显示背景色
		renderer.setBackgroundColor(Color.RED);// 背景色

		renderer.setMargins(new int[] { 0, 0, 0, 0 });// 设置图表距离屏幕的边距

		renderer.setShowLegend(false);
		renderer.setShowAxes(false);
		renderer.setShowLabels(false);

		renderer.setPointSize(5f);// 点半径大小

		renderer.setLabelsColor(Color.CYAN);
		renderer.setGridColor(Color.GRAY);

		// Zoom and pan work only along x, so the user scrolls through time while the y range stays
		// fixed.
		renderer.setZoomEnabled(true, false);// 设置缩放
		renderer.setPanEnabled(true, false);// 设置拖拽

	}

	/**
	 * @Title: convertViewToBitmap
	 * @Description: convertViewToBitmap
	 * 
	 * @param: @param view
	 * @param: @return
	 * @return: Bitmap
	 */
	private Bitmap convertViewToBitmap(View view) {
		// Returns the view's drawing cache, built from the view as it is currently laid out.
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void toBitmap() {
		Bitmap bitmap = convertViewToBitmap(relativeLayout0);
		try {
			// The PNG goes to a fixed name in external storage and replaces any earlier one. Any
			// error is printed and ignored, so sharing still starts.
			File file = new File(Environment.getExternalStorageDirectory(), "test.png");
			FileOutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: setXYAxisAll
	 * @Description: 修改 x,y轴的最大值
	 */
	private void setXYAxisAll() {
		// x starts at -1 so the first slot at x = 0 shows fully; the seed points at -10 or -5 lie
		// outside both the view and the pan limit of -3.
		renderer.setXAxisMin(-1);// x轴最小值
		renderer.setYAxisMin(minY);// y轴最小值

		renderer.setXAxisMax(maxX);// x轴最大值
		renderer.setYAxisMax(maxY);// y轴最大值

		// One label step per x unit and per y unit, so the week view asks for 21 x steps and BMI
		// for 50 y steps.
		renderer.setXLabels((int) maxX);

		renderer.setYLabels((int) (maxY - minY));
		// Pan and zoom limits follow the current ranges, so this must run again whenever maxX or
		// maxY changes; that is why switchSeleced calls it after each change.
		renderer.setPanLimits(new double[] { -3, maxX, minY, maxY });
		renderer.setZoomLimits(new double[] { -1, maxX, minY, maxY });
		renderer.setDisplayValues(true);

	}

	/**
	 * @Title: newSeries
	 * @Description: newSeries
	 */
	private void newSeries() {
		mCurrentSeries = new XYSeries("");
		dataset.addSeries(mCurrentSeries);
		mXYSeriesRenderer = new XYSeriesRenderer();
		mXYSeriesRenderer.setLineWidth(3f);
		mXYSeriesRenderer.setColor(Color.WHITE);// 线的颜色

		// Filled circles with their values drawn beside them. The text passes through whichever
		// XYChartListener switchSeleced installed: chartListener for BMI, chartListener_st for
		// weight.
		mXYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);// 设置点圆小点
		mXYSeriesRenderer.setFillPoints(true);// 点是否全圆
		mXYSeriesRenderer.setDisplayChartValues(true);// 设置是否在点上标出数字
		mXYSeriesRenderer.setDisplayChartValuesDistance(50);

		mXYSeriesRenderer.setDisplayBoundingPoints(true);

		mXYSeriesRenderer.setChartValuesTextSize(16f);// 点上字的大小
		mXYSeriesRenderer.setChartValuesSpacing(15f);

		mXYSeriesRenderer.setPointStrokeWidth(15f);

		renderer.addSeriesRenderer(mXYSeriesRenderer);
	}

	/**
	 * @Title: addData
	 * @Description: addData
	 * 
	 * @param: @param x
	 * @param: @param y
	 * @return: void
	 */
	private void addData(Double[] x, Double[] y) {

		// The chart is hidden while the series is rebuilt and shown after repaint. x and y must
		// have the same length, which holds because the loaders fill each pair together.
		graphicalView.setVisibility(View.INVISIBLE);
		// Clears the old points, then adds a seed at x = -10 with the first value, so the line
		// enters from off-screen at that height.
		addData1(y);
		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "x=" + x[i]);
			Log.d(TAG, "y=" + y[i]);
			mCurrentSeries.add(x[i], y[i]);
		}

		graphicalView.repaint();
		graphicalView.setVisibility(View.VISIBLE);

	}

	/**
	 * @Title: addDataBySt
	 * @Description: addData，英石显示时除以14
	 * 
	 * @param: @param x
	 * @param: @param y
	 * @return: void
	 */
	private void addDataBySt(Double[] x, Double[] y) {

		graphicalView.setVisibility(View.INVISIBLE);
		addData1BySt(y);
		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "x=" + x[i]);
			Log.d(TAG, "y=" + y[i]);
			// Each weight is divided by 14, and chartListener_st multiplies the label text by 14
			// to get the stored value back; 168 is plotted at 12.0 and labelled from 168.
			mCurrentSeries.add(x[i], y[i] / 14);
		}

		graphicalView.repaint();
		graphicalView.setVisibility(View.VISIBLE);

	}

	/**
	 * @Title: addDataByBMI
	 * @Description: bmi，按分段比例换算成曲线上的位置
	 */
	private void addDataByBMI(Double[] x, Double[] y) {

		graphicalView.setVisibility(View.INVISIBLE);
		addDataByBMI1(y);
		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "x=" + x[i]);
			Log.d(TAG, "y=" + y[i]);

			// Warps BMI into four bands to match the scale view's labels. Up to 18.5 it scales by
			// 27/37 (18.5 → 13.5); up to 25 it maps by (y - 13.5) * 13/23 + 18.5 (22 → about
			// 23.30, 25 → 25). Up to 30 it scales by 35/30 (30 → 35); above that, (y - 30) * 15/20
			// + 35 (40 → 42.5, 50 → 50).
			Double tmp_y = y[i];
			if (tmp_y <= 18.5) {
				tmp_y = tmp_y * ((double) 27 / 37);
				Log.d(TAG, "----<<<" + tmp_y);
			} else if (tmp_y > 18.5 && tmp_y <= 25) {
				tmp_y = (tmp_y - 13.5) * ((double) 13 / 23) + 5.0 + 13.5;
			} else if (tmp_y > 25 && tmp_y <= 30) {
				tmp_y = tmp_y * ((double) 35 / 30);
				Log.d(TAG, "---->>>" + tmp_y);
			} else if (tmp_y > 30) {
				tmp_y = (tmp_y - 30) * ((double) 15 / 20) + 5.0 + 30;
			}

			mCurrentSeries.add(x[i], tmp_y);
		}

		graphicalView.repaint();
		graphicalView.setVisibility(View.VISIBLE);

	}

	/**
	 * @Title: addDataByBMI1
	 * @Description: addData1
	 */
	private void addDataByBMI1(Double[] y) {

		// The seed uses the same bands as addDataByBMI, so both must change together, along with
		// the inverse in chartListener.
		mCurrentSeries.clear(); // 清除点的方法
		if (y.length > 0) {
			Double tmp_y = y[0];
			if (tmp_y <= 18.5) {
				tmp_y = tmp_y * ((double) 27 / 37);
				Log.d(TAG, "----<<<" + tmp_y);
			} else if (tmp_y > 18.5 && tmp_y <= 25) {
				tmp_y = (tmp_y - 13.5) * ((double) 13 / 23) + 5.0 + 13.5;
			} else if (tmp_y > 25 && tmp_y <= 30) {
				tmp_y = tmp_y * ((double) 35 / 30);
				Log.d(TAG, "---->>>" + tmp_y);
			} else if (tmp_y > 30) {
				tmp_y = (tmp_y - 30) * ((double) 15 / 20) + 5.0 + 30;
			}
			mCurrentSeries.add(-10, tmp_y);// 在可视区域左侧补一个起始点
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	/**
	 * @Title: addData1
	 * @Description: addData1
	 */
	private void addData1(Double[] y) {

		// Empty input leaves the series empty, and addData then adds nothing, which gives a blank
		// chart.
		mCurrentSeries.clear(); // 清除点的方法
		if (y.length > 0) {

			mCurrentSeries.add(-10, y[0]);// 在可视区域左侧补一个起始点
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	/**
	 * @Title: addData1BySt
	 * @Description: addData1
	 */
	private void addData1BySt(Double[] y) {

		mCurrentSeries.clear(); // 清除点的方法
		if (y.length > 0) {

			// The seed sits at -5 rather than -10 and is divided by 14, like the stone points in
			// addDataBySt.
			mCurrentSeries.add(-5, y[0] / 14);// 在可视区域左侧补一个起始点
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	private void initXYMultipleSeriesDataset() {
		dataset = new XYMultipleSeriesDataset();// 数据
	}

	private void initGraphicalView(LinearLayout v) {
		// 将图表添加到布局中去
		graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
		// The chart view is created before any series exists; series and renderers added later to
		// the same dataset and renderer show on repaint.
		v.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * @Title: defaultSeleced
	 * @Description: defaultSeleced
	 */
	private void defaultSeleced() {
		// The week click must come first. With no measure chosen it draws raw BMI and sets
		// now_seleced_0, which the BMI click then reads to redraw the week with warped values and
		// the BMI label listener. Afterwards both selections are non-null, as the other branches
		// require.
		switchSeleced(iv_1w);
		switchSeleced(iv_bmi);
	}

	/**
	 * Each button group has one selected button at a time; the previous one is unmarked before the
	 * new one is marked.
	 */
	private void clearSeleced0() {
		if (now_seleced_0 != null) {
			now_seleced_0.setSelected(false);
		}
	}

	private void clearSeleced() {
		if (now_seleced != null) {
			now_seleced.setSelected(false);
		}
	}

	/**
	 * Label hook for weight views: in stone the plotted text is multiplied by 14 and formatted by
	 * lbTostByForm, and other units show the text as drawn.
	 */
	XYChartListener chartListener_st = new XYChartListener() {

		@Override
		public String getDrawText(String text) {
			if (WeightType.st.equals(UserTools.user.getUnit())) {
				return QDDanWeiHuanSuan.lbTostByForm(Double.parseDouble(text) * 14);
			} else {
				return text;
			}

		}

	};

	// 把曲线上的位置换算回BMI值显示
	XYChartListener chartListener = new XYChartListener() {

		@Override
		public String getDrawText(String text) {
			// Inverts addDataByBMI band by band. The bands are cut on plotted values (13.5, 25,
			// 35), and each forward band lands inside its matching one, so labels come back to the
			// stored BMI: plotted 23.30 gives (23.30 - 18.5) / (13/23) + 13.5, which is about
			// 22.0.
			DecimalFormat df = new DecimalFormat("0.0");
			Double value = Double.parseDouble(text);
			if (value <= 13.5) {
				value = value / ((double) 27 / 37);
			} else if (value > 13.5 && value <= 25) {
				value = (value - 13.5 - 5.0) / ((double) 13 / 23) + 13.5;
			} else if (value > 25 && value <= 35) {
				value = value / ((double) 35 / 30);
			} else if (value > 35) {
				value = (value - 5.0 - 30) / ((double) 15 / 20) + 30;
			}
			return df.format(value);
		}
	};

	private void switchSeleced(View v) {
		// A period click sets maxX and redraws the chosen measure; a measure click sets maxY, the
		// scale labels and the label hook, then redraws the chosen period.
		switch (v.getId()) {
		case R.id.iv_1w:

			clearSeleced0();
			iv_1w.setSelected(true);
			maxX = w1maxX;
			setXYAxisAll();
			// now_seleced is null only on the first call from defaultSeleced; that path plots raw
			// BMI, and the BMI click that follows replaces it.
			if (now_seleced != null) {
				switch (now_seleced.getId()) {
				case R.id.iv_cheng:
					// kg, lb and st give maxY 210, 630 and 42. The target line is rebuilt after
					// maxX was set above, so it spans the new width.
					if (WeightType.kg.equals(UserTools.user.getUnit())) {
						maxY = MAXWEIGHT;
					} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
						maxY = MAXWEIGHT * 3;
					} else if (WeightType.st.equals(UserTools.user.getUnit())) {
						maxY = MAXWEIGHT * 0.2;
					}
					clearMUbiaoSeries();
					addMubiaoSeries();
					setXYAxisAll();
					if (WeightType.st.equals(UserTools.user.getUnit())) {
						addDataBySt(cheng_w1_x.toArray(new Double[cheng_w1_x.size()]),
								cheng_w1_y.toArray(new Double[cheng_w1_y.size()]));
					} else {

						addData(cheng_w1_x.toArray(new Double[cheng_w1_x.size()]),
								cheng_w1_y.toArray(new Double[cheng_w1_y.size()]));
					}

					break;
				case R.id.iv_bmi:
					maxY = MAXBMI;
					setXYAxisAll();
					addDataByBMI(bmi_w1_x.toArray(new Double[bmi_w1_x.size()]),
							bmi_w1_y.toArray(new Double[bmi_w1_y.size()]));
					break;
				default:
					break;
				}
			} else {
				maxY = MAXBMI;
				setXYAxisAll();
				addData(bmi_w1_x.toArray(new Double[bmi_w1_x.size()]),
						bmi_w1_y.toArray(new Double[bmi_w1_y.size()]));
			}
			now_seleced_0 = iv_1w;
			break;

		case R.id.iv_1m:
			clearSeleced0();
			iv_1m.setSelected(true);
			maxX = m1maxX;
			setXYAxisAll();
			// From here on the period branches read now_seleced without a null check, so
			// defaultSeleced must have run first.
			switch (now_seleced.getId()) {
			case R.id.iv_cheng:

				if (WeightType.kg.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT;
				} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 3;
				} else if (WeightType.st.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 0.2;
				}
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m1_x.toArray(new Double[cheng_m1_x.size()]),
							cheng_m1_y.toArray(new Double[cheng_m1_y.size()]));
				} else {

					addData(cheng_m1_x.toArray(new Double[cheng_m1_x.size()]),
							cheng_m1_y.toArray(new Double[cheng_m1_y.size()]));
				}
				break;
			case R.id.iv_bmi:
				maxY = MAXBMI;
				setXYAxisAll();
				addDataByBMI(bmi_m1_x.toArray(new Double[bmi_m1_x.size()]),
						bmi_m1_y.toArray(new Double[bmi_m1_y.size()]));
				break;
			default:
				break;
			}
			now_seleced_0 = iv_1m;
			break;

		case R.id.iv_3m:
			clearSeleced0();
			iv_3m.setSelected(true);
			maxX = m3maxX;
			setXYAxisAll();
			switch (now_seleced.getId()) {
			case R.id.iv_cheng:
				if (WeightType.kg.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT;
				} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 3;
				} else if (WeightType.st.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 0.2;
				} else {
					maxY = MAXWEIGHT;
				}
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();

				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m3_x.toArray(new Double[cheng_m3_x.size()]),
							cheng_m3_y.toArray(new Double[cheng_m3_y.size()]));
				} else {

					addData(cheng_m3_x.toArray(new Double[cheng_m3_x.size()]),
							cheng_m3_y.toArray(new Double[cheng_m3_y.size()]));
				}

				break;
			case R.id.iv_bmi:
				maxY = MAXBMI;
				setXYAxisAll();
				addDataByBMI(bmi_m3_x.toArray(new Double[bmi_m3_x.size()]),
						bmi_m3_y.toArray(new Double[bmi_m3_y.size()]));
				break;
			default:
				break;
			}
			now_seleced_0 = iv_3m;
			break;

		case R.id.iv_6m:
			// Here the axis update comes before the selection change; neither step reads what the
			// other changes, so the order has no effect.
			maxX = m6maxX;
			setXYAxisAll();
			clearSeleced0();
			iv_6m.setSelected(true);
			switch (now_seleced.getId()) {
			case R.id.iv_cheng:
				if (WeightType.kg.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT;
				} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 3;
				} else if (WeightType.st.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 0.2;
				} else {
					maxY = MAXWEIGHT;
				}
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m6_x.toArray(new Double[cheng_m6_x.size()]),
							cheng_m6_y.toArray(new Double[cheng_m6_y.size()]));
				} else {

					addData(cheng_m6_x.toArray(new Double[cheng_m6_x.size()]),
							cheng_m6_y.toArray(new Double[cheng_m6_y.size()]));
				}

				break;
			case R.id.iv_bmi:
				maxY = MAXBMI;
				setXYAxisAll();
				addDataByBMI(bmi_m6_x.toArray(new Double[bmi_m6_x.size()]),
						bmi_m6_y.toArray(new Double[bmi_m6_y.size()]));
				break;

			default:
				break;
			}
			now_seleced_0 = iv_6m;
			break;

		case R.id.iv_1y:
			clearSeleced0();
			iv_1y.setSelected(true);
			// y1maxX is fixed, unlike the month views, whose maxX is their range count.
			maxX = y1maxX;
			Log.d(TAG, "maxX=" + maxX);
			setXYAxisAll();
			switch (now_seleced.getId()) {
			case R.id.iv_cheng:
				if (WeightType.kg.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT;
				} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 3;
				} else if (WeightType.st.equals(UserTools.user.getUnit())) {
					maxY = MAXWEIGHT * 0.2;
				} else {
					maxY = MAXWEIGHT;
				}
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_y1_x.toArray(new Double[cheng_y1_x.size()]),
							cheng_y1_y.toArray(new Double[cheng_y1_y.size()]));
				} else {

					addData(cheng_y1_x.toArray(new Double[cheng_y1_x.size()]),
							cheng_y1_y.toArray(new Double[cheng_y1_y.size()]));
				}

				break;
			case R.id.iv_bmi:
				maxY = MAXBMI;
				setXYAxisAll();
				addDataByBMI(bmi_y1_x.toArray(new Double[bmi_y1_x.size()]),
						bmi_y1_y.toArray(new Double[bmi_y1_y.size()]));
				break;

			default:
				break;
			}
			now_seleced_0 = iv_1y;
			break;

		case R.id.scale_share:

			// The snapshot is written synchronously before the share screen is launched.
			toBitmap();

			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_cheng:

			// Weight mode: point labels go through chartListener_st, and the side scale gets the
			// same top as maxY plus tick values for the unit.
			mXYSeriesRenderer.setChartListener(chartListener_st);

			textMiddle.setText(R.string.fat_select_weight);

			qx_bg_1.setVisibility(View.VISIBLE);
			qx_bg_2.setVisibility(View.GONE);

			if (WeightType.kg.equals(UserTools.user.getUnit())) {
				maxY = MAXWEIGHT;
				qdScaleYValueView.setValue((float) MAXWEIGHT, 160, 120, 80, 40, 0);
			} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
				maxY = MAXWEIGHT * 3;
				qdScaleYValueView.setValue(((float) MAXWEIGHT) * 3, 500, 400, 300, 200, 100, 0);
			} else if (WeightType.st.equals(UserTools.user.getUnit())) {
				maxY = MAXWEIGHT * 0.2;
				qdScaleYValueView.setValue((float) (MAXWEIGHT * 0.2), 30, 25, 20, 15, 10, 0);
			}
			// addMubiaoSeries here still uses the old maxX; each period case below clears and
			// rebuilds the line once maxX is updated.
			clearMUbiaoSeries();
			addMubiaoSeries();
			setXYAxisAll();
			clearSeleced();
			iv_cheng.setSelected(true);
			tv_danwei.setText(UserTools.user.getUnit().getValue());
			// now_seleced_0 is dereferenced without a null check, so a period must already be
			// chosen, which defaultSeleced ensures.
			switch (now_seleced_0.getId()) {
			case R.id.iv_1w:
				maxX = w1maxX;
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_w1_x.toArray(new Double[cheng_w1_x.size()]),
							cheng_w1_y.toArray(new Double[cheng_w1_y.size()]));
				} else {

					addData(cheng_w1_x.toArray(new Double[cheng_w1_x.size()]),
							cheng_w1_y.toArray(new Double[cheng_w1_y.size()]));
				}

				break;
			case R.id.iv_1m:
				maxX = m1maxX;
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m1_x.toArray(new Double[cheng_m1_x.size()]),
							cheng_m1_y.toArray(new Double[cheng_m1_y.size()]));
				} else {

					addData(cheng_m1_x.toArray(new Double[cheng_m1_x.size()]),
							cheng_m1_y.toArray(new Double[cheng_m1_y.size()]));
				}

				break;
			case R.id.iv_3m:
				maxX = m3maxX;
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m3_x.toArray(new Double[cheng_m3_x.size()]),
							cheng_m3_y.toArray(new Double[cheng_m3_y.size()]));
				} else {

					addData(cheng_m3_x.toArray(new Double[cheng_m3_x.size()]),
							cheng_m3_y.toArray(new Double[cheng_m3_y.size()]));
				}
				break;

			case R.id.iv_6m:
				maxX = m6maxX;
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_m6_x.toArray(new Double[cheng_m6_x.size()]),
							cheng_m6_y.toArray(new Double[cheng_m6_y.size()]));
				} else {

					addData(cheng_m6_x.toArray(new Double[cheng_m6_x.size()]),
							cheng_m6_y.toArray(new Double[cheng_m6_y.size()]));
				}
				break;
			case R.id.iv_1y:
				maxX = y1maxX;
				clearMUbiaoSeries();
				addMubiaoSeries();
				setXYAxisAll();

				if (WeightType.st.equals(UserTools.user.getUnit())) {
					addDataBySt(cheng_y1_x.toArray(new Double[cheng_y1_x.size()]),
							cheng_y1_y.toArray(new Double[cheng_y1_y.size()]));
				} else {

					addData(cheng_y1_x.toArray(new Double[cheng_y1_x.size()]),
							cheng_y1_y.toArray(new Double[cheng_y1_y.size()]));
				}

				break;

			default:
				break;
			}
			now_seleced = iv_cheng;
			break;

		case R.id.iv_bmi:

			textMiddle.setText(R.string.fat_select_bmi);

			maxY = MAXBMI;
			mXYSeriesRenderer.setChartListener(chartListener);
			// The target weight has no place on the BMI scale, so its line is cleared.
			clearMUbiaoSeries();
			// Tick positions are plot values and the strings are the BMI they stand for: 13.5 is
			// shown as 18.5 and 35 as 30, matching the bands in addDataByBMI.
			qdScaleYValueView.setZbAndValue(new float[] { 50f, 35f, 25f, 13.5f, 0f }, new String[] { "50", "30", "25",
					"18.5", "0",

			});
			setXYAxisAll();
			tv_danwei.setText("BMI");
			clearSeleced();
			qx_bg_2.setVisibility(View.VISIBLE);
			qx_bg_1.setVisibility(View.GONE);
			iv_bmi.setSelected(true);
			if (now_seleced_0 != null) {
				switch (now_seleced_0.getId()) {
				case R.id.iv_1w:
					maxX = w1maxX;

					setXYAxisAll();
					addDataByBMI(bmi_w1_x.toArray(new Double[bmi_w1_x.size()]),
							bmi_w1_y.toArray(new Double[bmi_w1_y.size()]));
					break;
				case R.id.iv_1m:
					maxX = m1maxX;

					setXYAxisAll();
					addDataByBMI(bmi_m1_x.toArray(new Double[bmi_m1_x.size()]),
							bmi_m1_y.toArray(new Double[bmi_m1_y.size()]));
					break;
				case R.id.iv_3m:
					maxX = m3maxX;

					setXYAxisAll();
					addDataByBMI(bmi_m3_x.toArray(new Double[bmi_m3_x.size()]),
							bmi_m3_y.toArray(new Double[bmi_m3_y.size()]));
					break;

				case R.id.iv_6m:
					maxX = m6maxX;

					setXYAxisAll();
					addDataByBMI(bmi_m6_x.toArray(new Double[bmi_m6_x.size()]),
							bmi_m6_y.toArray(new Double[bmi_m6_y.size()]));
					break;
				case R.id.iv_1y:
					maxX = y1maxX;
					setXYAxisAll();
					addDataByBMI(bmi_y1_x.toArray(new Double[bmi_y1_x.size()]),
							bmi_y1_y.toArray(new Double[bmi_y1_y.size()]));
					break;

				default:
					break;
				}
			} else {
				// Fallback when no period has been picked: the week range with raw, unwarped BMI.
				maxX = w1maxX;
				maxY = MAXBMI;
				setXYAxisAll();
				addData(bmi_w1_x.toArray(new Double[bmi_w1_x.size()]), bmi_w1_y.toArray(new Double[bmi_w1_y.size()]));
			}

			now_seleced = iv_bmi;
			break;

		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every registered button, including share, goes through the same dispatcher.
		switchSeleced(v);
	}

}
