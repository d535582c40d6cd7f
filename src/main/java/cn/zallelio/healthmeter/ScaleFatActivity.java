/*
 * Shows a user's body-composition history as AChartEngine line charts for weight, fat, bone,
 * muscle, calories and water, over one week, one month, three months, six months or one year. On
 * creation it finds the views and builds one renderer and one dataset holding two series: a yellow
 * target-weight line and a white data line. It then reads FatData rows from SQLite into paired
 * value and position lists for every metric and range. Two selections drive the chart: the metric
 * button kept in now_seleced and the range button kept in now_seleced_0. switchSeleced combines
 * them, sets the shared maxX, minY and maxY fields, applies them through setXYAxisAll and refills
 * the data series; fat values are compressed above a threshold that depends on sex and age and are
 * drawn over band views sized by setZhifangBg.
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
import android.os.Handler;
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
import cn.zallelio.healthmeter.view.QDScaleBgView;
import cn.zallelio.healthmeter.view.QDScaleYValueView;
import cn.zallelio.healthmeter.view.QDZhifangTextView;
import cn.veltaVel.healthmeter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 体质数据界面
 *
 */
public class ScaleFatActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "ScaleFatActivity";

	/** 渲染器界面 */
	private XYMultipleSeriesRenderer renderer;
	/** 存储数据 */
	private XYMultipleSeriesDataset dataset;
	/** 数据源 */
	private XYSeries mCurrentSeries;
	/** 设置线条扩展信息 */
	private XYSeriesRenderer mXYSeriesRenderer;
	/** 目标体重数据源 */
	private XYSeries _mCurrentSeries;
	/** 设置线条扩展信息 */
	private XYSeriesRenderer _mXYSeriesRenderer;

	/**
	 * Created once in initGraphicalView from the shared dataset and renderer. The add methods hide
	 * it while the data series is rebuilt, then repaint it and show it again.
	 */
	private GraphicalView graphicalView; // 显示图表的视图

	/** 曲线显示的区域 */
	private LinearLayout scale;
	/** 成图视图 */
	private RelativeLayout relativeLayout0;

	private TextView textMiddle;

	/**
	 * Six metric buttons (weight, fat, bone, muscle, kcal, water) and five range buttons (1 week,
	 * 1 month, 3 months, 6 months, 1 year). Every click goes through onClick to switchSeleced,
	 * which keeps the selected one of each group in now_seleced and now_seleced_0.
	 */
	private ImageView iv_cheng, iv_zhifang, iv_guge, iv_jirou, iv_kcal,
			iv_water, iv_1w, iv_1m, iv_3m, iv_6m, iv_1y;

	/** 刻度表的背景 */
	private ImageView iv_bg_0, iv_bg_1, iv_bg_2, iv_bg_3, iv_bg_4, iv_bg_5;

	/** 曲线箭头 */
	private ImageView quxianJiantou;

	/** 体质的背景 */
	private QDScaleBgView qdScaleBgView;

	/** 选中的项目 */
	private ImageView now_seleced = null;
	/** 选中的日期 */
	private ImageView now_seleced_0 = null;
	/** 最大X刻度 */
	private double maxX = 0;
	/** 最大Y刻度 */
	private double maxY = 0;
	/** 最小Y刻度 */
	private double minY = 0;

	/**
	 * Horizontal spacing between slots on the week and year charts. A week gets slots 0, 3, ...,
	 * 18 inside w1maxX = 21, and the year chart gets maxX = 36. The one-, three- and six-month
	 * charts place slots at plain indexes instead, and their maxX is the number of ranges.
	 */
	private double base = 3;
	/** 最大X刻度--周 */
	private double w1maxX = 7 * base;
	/** 最大X刻度--一个月 */
	private double m1maxX = 0;
	/** 最大X刻度--三个月 */
	private double m3maxX = 0;
	/** 最大X刻度--六个月 */
	private double m6maxX = 0;
	/** 最大X刻度--一年 */
	private double y1maxX = 12 * base;
	/** 曲线背景 */
	private View qx_bg_1, qx_bg_2;

	/** Y值 */
	private QDScaleYValueView qdScaleYValueView;
	/** 单位 */
	private TextView tv_danwei;
	/** 脂肪区间背景 */
	private QDZhifangTextView zhifangbg1, zhifangbg2, zhifangbg3, zhifangbg4,
			zhifangbg5;

	/**
	 * Clicking it saves the chart area as a PNG and then opens ShareActivity; both steps happen in
	 * the scale_share case of switchSeleced.
	 */
	private ImageView scale_share;

	/** 显示用户 */
	private TextView scale_user;
	/**
	 * Filled in setTitle and used only there, to size the title row to the screen width.
	 */
	DisplayMetrics dm;

	private Handler handler;

	/**
	 * In every pair the "_x" list holds the measured value and the "_y" list holds the horizontal
	 * slot. The add methods plot (y[i], x[i]), so both lists must stay the same length and in
	 * step. For weight, the loaders append to both lists for every row found.
	 */
	private List<Double> cheng_w1_x, cheng_w1_y, cheng_m1_x, cheng_m1_y,
			cheng_m3_x, cheng_m3_y, cheng_m6_x, cheng_m6_y, cheng_y1_x,
			cheng_y1_y;
	/**
	 * Raw fat percentages. They are compressed above the threshold only when plotted by
	 * addDataByZhifang or addData1ByZhifang; the stored lists keep the database value.
	 */
	private List<Double> zhifang_w1_x, zhifang_w1_y, zhifang_m1_x,
			zhifang_m1_y, zhifang_m3_x, zhifang_m3_y, zhifang_m6_x,
			zhifang_m6_y, zhifang_y1_x, zhifang_y1_y;
	private List<Double> guge_w1_x, guge_w1_y, guge_m1_x, guge_m1_y,
			guge_m3_x, guge_m3_y, guge_m6_x, guge_m6_y, guge_y1_x, guge_y1_y;
	private List<Double> jirou_w1_x, jirou_w1_y, jirou_m1_x, jirou_m1_y,
			jirou_m3_x, jirou_m3_y, jirou_m6_x, jirou_m6_y, jirou_y1_x,
			jirou_y1_y;
	/**
	 * Calorie values; the kcal view fixes its Y range to 0..5000.
	 */
	private List<Double> kcal_w1_x, kcal_w1_y, kcal_m1_x, kcal_m1_y,
			kcal_m3_x, kcal_m3_y, kcal_m6_x, kcal_m6_y, kcal_y1_x, kcal_y1_y;
	private List<Double> water_w1_x, water_w1_y, water_m1_x, water_m1_y,
			water_m3_x, water_m3_y, water_m6_x, water_m6_y, water_y1_x,
			water_y1_y;

	/** 用户的年龄 */
	private int age = 0;

	/**
	 * The order of these calls matters. Views must exist before setTitleBar and setTitle use them.
	 * The renderer and dataset must exist before the chart view is built. newMubiaoSeries runs
	 * before newSeries, so the target line is series 0 and the data line is series 1, and their
	 * renderers are added in the same order. getDataBySqlite ends by selecting the default
	 * buttons, which draws the first chart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scale_fat);

		MyApplication.getInstance().addActivity(this);

		// Every field used below is filled here; calling any later step first would dereference
		// null views.
		initView();
		//设置标题中的显示数值
		this.setTitleBar();
		// Sizes the title tabs from the screen width; this needs the ImageViews from initView.
		setTitle();
		// 给每个按钮设置事件
		this.setOnClickListenerByView();
		// 设置渲染器，线条颜色、背景颜色、线条名称、点的样式等
		initXYMultipleSeriesRenderer();
		// 初始化时间数据源
		initXYMultipleSeriesDataset();
		// 生成图表
		initGraphicalView(scale);
		// 设置目标体重
		newMubiaoSeries();
		// 设置渲染器，线条颜色、背景颜色、线条名称、点的样式等
		newSeries();

		// 从SQLite中取数据
		this.getDataBySqlite();

		// Created after the first chart has been drawn.
		handler = new Handler();

		// 设置年龄
		getAge();
	}

	/**
	 * All twelve buttons share this activity as listener, so onClick gets every one and forwards
	 * the view to switchSeleced.
	 */
	private void setOnClickListenerByView() {
		// 给每个按钮设置事件
		iv_cheng.setOnClickListener(this);
		iv_zhifang.setOnClickListener(this);
		iv_guge.setOnClickListener(this);
		iv_jirou.setOnClickListener(this);
		iv_kcal.setOnClickListener(this);
		iv_water.setOnClickListener(this);
		iv_1w.setOnClickListener(this);
		iv_1m.setOnClickListener(this);
		iv_3m.setOnClickListener(this);
		iv_6m.setOnClickListener(this);
		iv_1y.setOnClickListener(this);
		scale_share.setOnClickListener(this);
	}

	/**
	 * 设置标题中的显示数值
	 */
	private void setTitleBar() {
		// 隐藏左右按钮
		findViewById(R.id.button_left).setVisibility(View.GONE);
		// Both side buttons of the shared title bar are hidden on this screen.
		findViewById(R.id.button_right).setVisibility(View.GONE);
		// 设置标题
		((TextView) findViewById(R.id.text_middle))
				.setText(R.string.activity_scale_title);

		// Reads the static UserTools.user; it has to be set before this activity is created.
		scale_user.setText(UserTools.user.getName());
	}

	/**
	 * Splits the screen width into six equal cells, one per background image. It scales the metric
	 * buttons by the ratio between a cell and the scale_title bitmap width. Example: a 1080 px
	 * screen gives cells of 180 px; with a 200 px wide scale_title bitmap the ratio is 0.9, so a
	 * 150 px button becomes 135 px. The local base shadows the field base, which stays 3.
	 */
	private void setTitle() {
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度的六分之一
		int width = dm.widthPixels / 6;
		// 开始设置背景选择
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.scale_title);
		// 按钮图标
		Bitmap bitmap_btn = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.btn_guge_a);

		// 宽度
		int bitmap_width = bitmap.getWidth();
		// 按钮宽度
		int bitmap_btn_width = bitmap_btn.getWidth();

		// base
		double base = (double) width / bitmap_width;
		// Only layout params are changed here; the new widths take effect at the first layout pass
		// after onCreate.
		iv_bg_0.getLayoutParams().width = width;
		iv_bg_1.getLayoutParams().width = width;
		iv_bg_2.getLayoutParams().width = width;
		iv_bg_3.getLayoutParams().width = width;
		iv_bg_4.getLayoutParams().width = width;
		iv_bg_5.getLayoutParams().width = width;

		Log.d(TAG, "->" + (bitmap_btn_width) * base);

		// The cast truncates, so a scaled width of 134.9 becomes 134 px.
		int bitmap_btn_width_1 = (int) ((bitmap_btn_width) * base);

		iv_cheng.getLayoutParams().width = bitmap_btn_width_1;
		iv_zhifang.getLayoutParams().width = bitmap_btn_width_1;
		iv_guge.getLayoutParams().width = bitmap_btn_width_1;
		iv_jirou.getLayoutParams().width = bitmap_btn_width_1;
		iv_kcal.getLayoutParams().width = bitmap_btn_width_1;
		iv_water.getLayoutParams().width = bitmap_btn_width_1;

		Log.d(TAG, "width=" + width);

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Looks up every view this screen uses; the chart container scale later receives the
		// GraphicalView.
		scale = (LinearLayout) findViewById(R.id.scale);
		iv_bg_0 = (ImageView) findViewById(R.id.iv_bg_0);
		iv_bg_1 = (ImageView) findViewById(R.id.iv_bg_1);
		iv_bg_2 = (ImageView) findViewById(R.id.iv_bg_2);
		iv_bg_3 = (ImageView) findViewById(R.id.iv_bg_3);
		iv_bg_4 = (ImageView) findViewById(R.id.iv_bg_4);
		iv_bg_5 = (ImageView) findViewById(R.id.iv_bg_5);
		iv_cheng = (ImageView) findViewById(R.id.iv_cheng);
		iv_zhifang = (ImageView) findViewById(R.id.iv_zhifang);
		iv_guge = (ImageView) findViewById(R.id.iv_guge);
		iv_jirou = (ImageView) findViewById(R.id.iv_jirou);
		iv_kcal = (ImageView) findViewById(R.id.iv_kcal);
		iv_water = (ImageView) findViewById(R.id.iv_water);
		iv_1w = (ImageView) findViewById(R.id.iv_1w);
		iv_1m = (ImageView) findViewById(R.id.iv_1m);
		iv_3m = (ImageView) findViewById(R.id.iv_3m);
		iv_6m = (ImageView) findViewById(R.id.iv_6m);
		iv_1y = (ImageView) findViewById(R.id.iv_1y);

		// 成图视图
		relativeLayout0 = (RelativeLayout) findViewById(R.id.relativeLayout0);

		// qx_bg_1 is shown for weight, water, muscle, bone and kcal. qx_bg_2 holds the fat band
		// views and is shown only for fat.
		qx_bg_1 = findViewById(R.id.quxian_bg_1);
		qx_bg_2 = findViewById(R.id.quxian_bg_2);

		scale_share = (ImageView) findViewById(R.id.scale_share);

		// 显示用户
		scale_user = (TextView) findViewById(R.id.scale_user);

		tv_danwei = (TextView) findViewById(R.id.danwei);

		quxianJiantou = (ImageView) findViewById(R.id.quxian_jiantou);
		// 某个区间的高度
		zhifangbg1 = (QDZhifangTextView) findViewById(R.id.zhifang_bg_1);
		// The five fat band strips; setZhifangBg sets their heights so that each band lines up
		// with its percentage range on the chart.
		zhifangbg2 = (QDZhifangTextView) findViewById(R.id.zhifang_bg_2);
		zhifangbg3 = (QDZhifangTextView) findViewById(R.id.zhifang_bg_3);
		zhifangbg4 = (QDZhifangTextView) findViewById(R.id.zhifang_bg_4);
		zhifangbg5 = (QDZhifangTextView) findViewById(R.id.zhifang_bg_5);

		textMiddle = (TextView) findViewById(R.id.text_middle);

		// Receives the fat band edges in setZhifangBg, together with the Y scale view.
		qdScaleBgView = (QDScaleBgView) findViewById(R.id.qd_scale_bg_view);

		// Shows the Y-axis labels. Each metric branch sets its width and values, because the chart
		// itself hides axes and labels.
		qdScaleYValueView = (QDScaleYValueView) findViewById(R.id.qd_scale_y_view);
	}

	/**
	 * 设置属性 (渲染器界面引用)
	 */
	private void initXYMultipleSeriesRenderer() {

		// 渲染器界面
		renderer = new XYMultipleSeriesRenderer();

		// With apply set to false the red background color is not painted, so the layout
		// backgrounds behind the chart stay visible.
		renderer.setApplyBackgroundColor(false);

		renderer.setBackgroundColor(Color.RED);

		// 边距设置为0
		renderer.setMargins(new int[] { 0, 0, 0, 0 });

		// 视图在x轴方向上的范围
		renderer.setXAxisMin(0);

		// 视图在y轴方向上的范围
		renderer.setYAxisMin(0);

		// 不显示图例
		renderer.setShowLegend(false);

		// 可以设置为false以隐藏轴和其标签。
		renderer.setShowAxes(false);

		// 不显示刻度标签
		renderer.setShowLabels(false);

		// 设置数据点大小
		renderer.setPointSize(5f);

		// 标签颜色
		renderer.setLabelsColor(Color.CYAN);

		// 网格颜色
		renderer.setGridColor(Color.GRAY);

		// 设置x或y比例放大或缩小如果设置为true，x和y轴可以缩放，否则就只有一个轴可以被缩放。
		renderer.setZoomEnabled(true, false);

		// 只允许x方向平移
		renderer.setPanEnabled(true, false);
	}

	/**
	 * 将视图变成位图
	 * 
	 * @param view
	 * @return
	 */
	private Bitmap convertViewToBitmap(View view) {
		// Returns the view's drawing cache, so the view must already be laid out. The bitmap
		// belongs to the view's cache and is not a separate copy.
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 将视图保存为图片
	 */
	private void toBitmap() {
		// Captures relativeLayout0, the area holding the chart and its background views, not just
		// the GraphicalView.
		Bitmap bitmap = convertViewToBitmap(relativeLayout0);
		File file;
		try {
			// Writes test.png into the root of external storage, replacing any earlier capture.
			file = new File(Environment.getExternalStorageDirectory(),
					"test.png");
			FileOutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
		} catch (Exception e) {
			// Failures are only printed; switchSeleced opens the share screen whether or not the
			// file was written.
			e.printStackTrace();
		}
	}

	/**
	 * 设置所有的xy轴
	 */
	private void setXYAxisAll() {
		// 视图在x轴方向上的范围
		renderer.setXAxisMin(-1);

		// 视图在y轴方向上的范围
		renderer.setYAxisMin(minY);

		// 视图在x轴方向上的范围
		renderer.setXAxisMax(maxX);

		// 视图在y轴方向上的范围
		renderer.setYAxisMax(maxY);

		// 设置x轴和y轴的刻度标签数量
		renderer.setXLabels((int) maxX);

		// One label per unit of the Y range. For example, weight in kg gives 210 - 0 = 210 labels,
		// and fat gives 35 - 4 = 31. The labels stay hidden because setShowLabels(false) is set.
		renderer.setYLabels((int) (maxY - minY));

		// 设置初始视图XY周活动范围内的最小值和最大值组成,最小X,最大X,最小Y,最大Y
		double[] panLimits = { -3, maxX, minY, maxY };

		// Panning may go to x = -3, two units further left than the -1 view minimum, so the
		// lead-in point at x = -5 or -10 can be partly brought into view.
		renderer.setPanLimits(panLimits);

		/** 设置缩放限制 */
		double[] zoomLimits = { -1, maxX, minY, maxY };

		// Zoom is limited to the visible window; Y zoom is already off in
		// initXYMultipleSeriesRenderer.
		renderer.setZoomLimits(zoomLimits);
		// Together with setDisplayChartValues on the data series renderer, this prints each
		// point's value next to it.
		renderer.setDisplayValues(true);

	}

	/**
	 * 设置线条的样式
	 */
	private void newSeries() {
		// 线条名称
		mCurrentSeries = new XYSeries("");
		// 将数据添加到当前序列
		dataset.addSeries(mCurrentSeries);

		// Renderer for the data series. It is added after the target renderer, so renderer index 1
		// matches dataset series index 1.
		mXYSeriesRenderer = new XYSeriesRenderer();
		// 线条粗细
		mXYSeriesRenderer.setLineWidth(3);
		// 线条颜色
		mXYSeriesRenderer.setColor(Color.WHITE);
		// 点的样式
		mXYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		// 填充点/数据点,当该方法为true，内部像素在数据点中轮廓颜色
		mXYSeriesRenderer.setFillPoints(true);
		// 显示数值
		mXYSeriesRenderer.setDisplayChartValues(true);
		// 点和值之间的距离
		mXYSeriesRenderer.setDisplayChartValuesDistance(50);

		mXYSeriesRenderer.setDisplayBoundingPoints(true);
		// Y值的文字大小
		mXYSeriesRenderer.setChartValuesTextSize(16);

		mXYSeriesRenderer.setChartValuesSpacing(15);

		mXYSeriesRenderer.setPointStrokeWidth(15);

		// AChartEngine pairs renderers with dataset series by position; this must stay the second
		// addSeriesRenderer call.
		renderer.addSeriesRenderer(mXYSeriesRenderer);
	}

	/**
	 * 目标体重线
	 */
	public void newMubiaoSeries() {
		// 线条名称
		_mCurrentSeries = new XYSeries("");
		// 将数据添加到当前序列
		dataset.addSeries(_mCurrentSeries);

		// Target-weight line: only a color and width, no points and no value labels.
		_mXYSeriesRenderer = new XYSeriesRenderer();
		// 线条粗细
		_mXYSeriesRenderer.setLineWidth(3);
		// 线条颜色
		_mXYSeriesRenderer.setColor(Color.YELLOW);

		// First renderer added, which pairs it with the first dataset series, _mCurrentSeries.
		renderer.addSeriesRenderer(_mXYSeriesRenderer);
	}

	/**
	 * 目标体重
	 */
	public void addMubiaoSeries() {
		// Adds a horizontal line at the user's target weight. It reads maxX, so callers set maxX
		// for the new range first.
		Log.d(TAG, "添加目标体重");
		Log.d(TAG, "UserTools.user.getMubiaoWeight()-->"
				+ UserTools.user.getMubiaoWeight(false));

		System.out.println("xxx "
				+ UserTools.user.getMubiaoWeight(false).equals("0,0"));
		// An empty target or the text "0,0" means no target is set; the series then stays as it
		// was. Any other text that is not a number makes parseDouble throw a
		// NumberFormatException.
		if (UserTools.user.getMubiaoWeight(false).equals("")
				|| UserTools.user.getMubiaoWeight(false).equals("0,0")) {
			return;
		}
		Double value = Double.parseDouble(UserTools.user.getMubiaoWeight(false));
		if (value > 0) {
			// The end points x = -10 and maxX + 10 lie outside the visible window of -1..maxX, so
			// the line crosses the whole chart. For the week view the end point is 21 + 10 = 31.
			_mCurrentSeries.add(-10, value);
			_mCurrentSeries.add(maxX + 10, value);
		}
	}

	/**
	 * 清除目标体重
	 */
	public void clearMUbiaoSeries() {
		Log.d(TAG, "清除目标体重");
		// The series exists from onCreate onward, but the check keeps this call harmless if the
		// order in onCreate changes.
		if (_mCurrentSeries != null) {
			_mCurrentSeries.clear();
			// Repaints at once, so the target line disappears even when no new data follows, as in
			// the non-weight metric branches.
			graphicalView.repaint();
			Log.d(TAG, "清除目标体重--成功");
		}

	}

	/**
	 * 添加数据
	 * 
	 * @param x
	 * @param y
	 */
	private void addData(Double[] x, Double[] y) {
		// 让图表看不见
		graphicalView.setVisibility(View.INVISIBLE);

		// Clears the data series and adds a lead-in point at x = -10 with the first value. Without
		// the clear, points from the previous metric or range would stay on the chart.
		addData1(x);

		// The two arrays are read with the same index, so y must be at least as long as x; the
		// loaders keep each pair the same length.
		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "添加点X=[" + x[i] + ";Y=[" + y[i] + "]");
			// The arguments are swapped on purpose: the "_y" list holds the horizontal slot and
			// the "_x" list holds the measured value.
			mCurrentSeries.add(y[i], x[i]);
		}

		// 重绘图表
		graphicalView.repaint();
		// The view is shown again only after repaint, so the half-built series is never drawn.
		graphicalView.setVisibility(View.VISIBLE);
	}

	/**
	 * 以英石为单位
	 * 
	 * @param x
	 * @param y
	 */
	private void addDataBySt(Double[] x, Double[] y) {
		// 让图表看不见
		graphicalView.setVisibility(View.INVISIBLE);

		// Same as addData, except that both the lead-in point and the data points are divided by
		// 14.
		addData1BySt(x);

		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "添加点X=[" + x[i] + ";Y=[" + y[i] + "]");
			// Plots the value divided by 14. For example, a stored 70 is drawn at 5.0.
			// chartListener_st multiplies the label text by 14 again, so the label receives 70.
			mCurrentSeries.add(y[i], x[i] / 14);
		}

		// 重绘图表
		graphicalView.repaint();
		graphicalView.setVisibility(View.VISIBLE);
	}

	/**
	 * 三方值需要特殊处理
	 * 
	 * @param x
	 * @param y
	 */
	private void addDataByZhifang(Double[] x, Double[] y) {
		// 让图表看不见
		graphicalView.setVisibility(View.INVISIBLE);

		// The lead-in point is compressed with the same rule as the data points, so the line does
		// not jump at the left edge.
		addData1ByZhifang(x);

		for (int i = 0; i < x.length; i++) {
			Log.d(TAG, "添加点X=[" + x[i] + ";Y=[" + y[i] + "]");
			// Values at or below the threshold are plotted as they are.
			double tmp_y = x[i];
			// 女的
			if ("女".equals(UserTools.user.getSex())) {
				// 30岁以下
				if (age <= 30) {
					// Example for a woman aged 30 or under: 43.6 is drawn at (43.6 - 30.5) /
					// 6.5556 + 30.5, about 32.5. This squeezes high readings into the top band
					// below maxY = 35.
					if (x[i] > 30.5)
						tmp_y = (x[i] - 30.5) / 6.555555555555556 + 30.5;
				} else {
					if (x[i] > 35)
						tmp_y = (x[i] - 35) / 5.0 + 35;
				}
			}
			// 男的
			else {
				// 30岁以下
				if (age <= 30) {
					// Example for a man aged 30 or under: 31.5 is drawn at (31.5 - 24.5) / 3.3333
					// + 24.5 = 26.6.
					if (x[i] > 24.5)
						tmp_y = (x[i] - 24.5) / 3.3333333333333335 + 24.5;
				} else {
					if (x[i] > 28.5)
						tmp_y = (x[i] - 28.5) / 4.846153846153846 + 28.5;
				}

			}

			// Only the plotted Y is changed; the zhifang lists keep the raw percentages.
			mCurrentSeries.add(y[i], tmp_y);
		}

		// 重绘图表
		graphicalView.repaint();
		graphicalView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used by addData. With an empty array the series is simply left empty, so a range with no
	 * data draws nothing.
	 */
	private void addData1(Double[] y) {
		mCurrentSeries.clear();
		if (y.length > 0) {
			// At x = -10 the point lies left of the visible minimum of -1, so the line enters from
			// the left edge.
			mCurrentSeries.add(-10, y[0]);
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	/**
	 * 以英石为单位
	 * 
	 * @param y
	 */
	private void addData1BySt(Double[] y) {
		// The value is divided by 14 here to match addDataBySt; the logged value is the undivided
		// one.
		mCurrentSeries.clear();
		if (y.length > 0) {
			mCurrentSeries.add(-10, y[0] / 14);
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	/**
	 * 某些三方特殊处理
	 * 
	 * @param y
	 */
	private void addData1ByZhifang(Double[] y) {
		// Fat variant of addData1. It uses the same compression rule as addDataByZhifang.
		mCurrentSeries.clear();
		if (y.length > 0) {

			// Holds the raw first value when it is at or below the threshold for the user's sex
			// and age.
			double tmp_y = y[0];
			// 女的
			if ("女".equals(UserTools.user.getSex())) {
				// 30岁以下
				if (age <= 30) {
					// These thresholds and factors must stay equal to the ones in
					// addDataByZhifang, to the setAvg and setMinFromValue pairs in the fat branch
					// of switchSeleced, and to the top band edge used in setZhifangBg.
					if (y[0] > 30.5)
						tmp_y = (y[0] - 30.5) / 6.555555555555556 + 30.5;
				} else {
					if (y[0] > 35)
						tmp_y = (y[0] - 35) / 5.0 + 35;
				}
			}
			// 男的
			else {
				// 30岁以下
				if (age <= 30) {
					if (y[0] > 24.5)
						tmp_y = (y[0] - 24.5) / 3.3333333333333335 + 24.5;
				} else {
					if (y[0] > 28.5)
						tmp_y = (y[0] - 28.5) / 4.846153846153846 + 28.5;
				}

			}

			// Fat uses x = -5 instead of -10 for the lead-in point; both lie outside the visible
			// window.
			mCurrentSeries.add(-5, tmp_y);
			Log.d(TAG, "添加线-" + y[0]);
		}
	}

	/**
	 * 初始化时间数据源
	 */
	private void initXYMultipleSeriesDataset() {
		// An empty dataset; the two series are added later by newMubiaoSeries and newSeries. The
		// chart view keeps a reference to this object, so it must not be replaced after
		// initGraphicalView.
		dataset = new XYMultipleSeriesDataset();
	}

	/**
	 * 生成LineChart这样的图表的视图
	 * 
	 * @param v
	 */
	private void initGraphicalView(LinearLayout v) {
		// The chart reads dataset and renderer on every repaint, so later changes to them show
		// after repaint or invalidation. Both must be non-null at this point.
		graphicalView = ChartFactory.getLineChartView(this, dataset, renderer);
		v.addView(graphicalView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * 清除所有的选择
	 */
	private void clearSeleced() {
		// Clears only the metric button's highlight; now_seleced itself is reassigned at the end
		// of the metric branch.
		if (now_seleced != null) {
			now_seleced.setSelected(false);
		}

	}

	/**
	 * 清除日期的选择
	 */
	private void clearSeleced0() {
		// Same as clearSeleced, for the range buttons.
		if (now_seleced_0 != null) {
			now_seleced_0.setSelected(false);
		}

	}

	/**
	 * 默认选择的按钮
	 */
	private void defaultSeleced() {
		// The range is selected first, so that when iv_cheng is handled now_seleced_0 is already
		// set and the weight branch takes its 1-week case. At that point age is still 0, since
		// getAge runs later in onCreate; the weight view does not read it.
		switchSeleced(iv_1w);
		switchSeleced(iv_cheng);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any of the twelve registered buttons end up here.
		switchSeleced(v);
	}

	/**
	 * 切换按钮
	 * 
	 * @param v
	 */
	private void switchSeleced(View v) {
		// Metric cases redraw only when a different metric is chosen. Range cases and the share
		// case run on every click. Each drawing path sets minY, maxY and maxX, then calls
		// setXYAxisAll, then refills the data series.
		switch (v.getId()) {

		case R.id.iv_cheng:
			// Clicking the metric that is already selected does nothing, which keeps the current
			// chart and range.
			if (now_seleced == null || now_seleced.getId() != iv_cheng.getId()) {
				// 设置渲染器
				mXYSeriesRenderer.setAvg(1);
				// 设置监听
				mXYSeriesRenderer
						.setChartListener(chartListener_st);
				// 设置最小值
				mXYSeriesRenderer.setMinFromValue(0);

				// 设置标题
				textMiddle.setText(R.string.fat_select_weight);

				// Y ranges per unit: kg gives 210, lb gives 630, and st gives 210 / 5 = 42. Any
				// other unit is handled like kg.
				minY = 0;
				if (WeightType.kg.equals(UserTools.user.getUnit())) {
					maxY = 70 * 3;
					qdScaleYValueView.getLayoutParams().width = 50;
					qdScaleYValueView.setValue(210, 160, 120, 80, 40, 0);
				} else if (WeightType.lb.equals(UserTools.user.getUnit())) {
					maxY = 70 * 3 * 3;
					qdScaleYValueView.getLayoutParams().width = 50;
					qdScaleYValueView.setValue(630, 500, 400, 300, 200, 100, 0);
				} else if (WeightType.st.equals(UserTools.user.getUnit())) {
					// Integer arithmetic, 210 / 5 = 42, matching the top label 42 below.
					maxY = 70 * 3 / 5;
					qdScaleYValueView.getLayoutParams().width = 63;
					qdScaleYValueView.setValue(42, 30, 25, 20, 15, 10, 0);
				} else {
					maxY = 70 * 3;
					qdScaleYValueView.getLayoutParams().width = 50;
					qdScaleYValueView.setValue(210, 160, 120, 80, 40, 0);
				}

				Log.d(TAG, "UserTools.user.getUnit()=" + UserTools.user.getUnit());
				Log.d(TAG, "maxY=" + maxY);

				// Adds the target line with whatever maxX is current. The range switch below
				// clears it and adds it again once maxX is set.
				this.addMubiaoSeries();
				this.setXYAxisAll();

				this.clearSeleced();
				tv_danwei.setText(UserTools.user.getUnit().getValue());
				iv_cheng.setSelected(true);

				qx_bg_1.setVisibility(View.VISIBLE);
				qx_bg_2.setVisibility(View.INVISIBLE);
				qdScaleYValueView.invalidate();
				// 已选择日期
				if (now_seleced_0 != null) {
					// Draws the range that is already selected. Each case sets maxX before
					// setXYAxisAll and before adding the target line, because both read it.
					switch (now_seleced_0.getId()) {
					case R.id.iv_1w:
						// Week window: 7 * 3 = 21.
						maxX = w1maxX;

						// Clearing first keeps target points from the previous range from piling
						// up in the series.
						clearMUbiaoSeries();
						addMubiaoSeries();
						this.setXYAxisAll();
						// Stone values go through addDataBySt so that the /14 scaling matches
						// chartListener_st.
						if (WeightType.st.equals(UserTools.user.getUnit())) {
							this.addDataBySt(cheng_w1_x.toArray(new Double[cheng_w1_x
									.size()]), cheng_w1_y
									.toArray(new Double[cheng_w1_y.size()]));
						} else {
							this.addData(cheng_w1_x.toArray(new Double[cheng_w1_x
									.size()]), cheng_w1_y
									.toArray(new Double[cheng_w1_y.size()]));
						}
						break;
					case R.id.iv_1m:
						maxX = m1maxX;
						clearMUbiaoSeries();
						addMubiaoSeries();
						this.setXYAxisAll();
						if (WeightType.st.equals(UserTools.user.getUnit())) {
							this.addDataBySt(cheng_m1_x.toArray(new Double[cheng_m1_x
									.size()]), cheng_m1_y
									.toArray(new Double[cheng_m1_y.size()]));
						} else {
							this.addData(cheng_m1_x.toArray(new Double[cheng_m1_x
									.size()]), cheng_m1_y
									.toArray(new Double[cheng_m1_y.size()]));
						}

						break;
					case R.id.iv_3m:
						maxX = m3maxX;

						clearMUbiaoSeries();
						addMubiaoSeries();
						this.setXYAxisAll();
						if (WeightType.st.equals(UserTools.user.getUnit())) {
							this.addDataBySt(cheng_m3_x.toArray(new Double[cheng_m3_x
									.size()]), cheng_m3_y
									.toArray(new Double[cheng_m3_y.size()]));
						} else {
							this.addData(cheng_m3_x.toArray(new Double[cheng_m3_x
									.size()]), cheng_m3_y
									.toArray(new Double[cheng_m3_y.size()]));
						}
						break;
					case R.id.iv_6m:
						maxX = m6maxX;
						clearMUbiaoSeries();
						addMubiaoSeries();
						this.setXYAxisAll();
						if (WeightType.st.equals(UserTools.user.getUnit())) {
							this.addDataBySt(cheng_m6_x.toArray(new Double[cheng_m6_x
									.size()]), cheng_m6_y
									.toArray(new Double[cheng_m6_y.size()]));
						} else {
							this.addData(cheng_m6_x.toArray(new Double[cheng_m6_x
									.size()]), cheng_m6_y
									.toArray(new Double[cheng_m6_y.size()]));
						}
						break;
					case R.id.iv_1y:
						maxX = y1maxX;
						clearMUbiaoSeries();
						addMubiaoSeries();
						this.setXYAxisAll();
						if (WeightType.st.equals(UserTools.user.getUnit())) {
							this.addDataBySt(cheng_y1_x.toArray(new Double[cheng_y1_x
									.size()]), cheng_y1_y
									.toArray(new Double[cheng_y1_y.size()]));
						} else {
							this.addData(cheng_y1_x.toArray(new Double[cheng_y1_x
									.size()]), cheng_y1_y
									.toArray(new Double[cheng_y1_y.size()]));
						}
						break;
					default:
						break;
					}
				} else {
					// Reached when no range has been chosen yet. It falls back to the week window.
					maxX = w1maxX;
					this.setXYAxisAll();
					if (WeightType.st.equals(UserTools.user.getUnit())) {
						this.addDataBySt(cheng_w1_x.toArray(new Double[cheng_w1_x
								.size()]),
								cheng_w1_y
										.toArray(new Double[cheng_w1_y.size()]));
					} else {
						this.addData(cheng_w1_x.toArray(new Double[cheng_w1_x
								.size()]),
								cheng_w1_y
										.toArray(new Double[cheng_w1_y.size()]));
					}

				}

				// Set last, so the checks above still see the previous metric.
				now_seleced = iv_cheng;
			}
			break;
		case R.id.iv_zhifang:
			// The fat view: a narrower Y range, the band backgrounds, and per-point compression
			// above a threshold that depends on sex and age.
			if (now_seleced == null
					|| now_seleced.getId() != iv_zhifang.getId()) {
				textMiddle.setText(R.string.fat_select_zhifang);

				// Women over 30 get 40 so that their 35 % threshold and one 5 % band fit; everyone
				// else gets 35.
				maxY = 35;

				if ("女".equals(UserTools.user.getSex()) && age > 30)
					maxY = 40;
				// The Y axis starts at 4, the lowest band edge used in setZhifangBg.
				minY = 4;

				clearMUbiaoSeries();
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(100, 80, 60, 40, 20, 0);
				qdScaleYValueView.invalidate();
				this.setXYAxisAll();

				this.clearSeleced();
				// Fat, water, muscle and bone are shown in percent; kcal uses "kcal".
				tv_danwei.setText("%");
				iv_zhifang.setSelected(true);

				// Swaps the plain curve background for the band background qx_bg_2.
				qx_bg_1.setVisibility(View.GONE);
				qx_bg_2.setVisibility(View.VISIBLE);

				// The factor and threshold given to the renderer here depend on the same sex and
				// age as the plotting methods. They only change when the fat button is pressed
				// again, not when the range changes.
				if ("女".equals(UserTools.user.getSex())) {
					if (age <= 30) {
						// 女，30岁以下
						mXYSeriesRenderer.setAvg(6.555555555555556);
						// 设置监听
						mXYSeriesRenderer.setChartListener(null);
						// 设置最小值
						mXYSeriesRenderer.setMinFromValue(30.5);
					} else {
						// 女，30岁以上
						mXYSeriesRenderer.setAvg(5.0);
						// 设置监听
						mXYSeriesRenderer.setChartListener(null);
						// 设置最小值
						mXYSeriesRenderer.setMinFromValue(35);
					}
				} else {
					if (age <= 30) {
						// 男，30岁以下
						mXYSeriesRenderer.setAvg(3.3333333333333335);
						// 设置监听
						mXYSeriesRenderer.setChartListener(null);
						// 设置最小值
						mXYSeriesRenderer.setMinFromValue(24.5);
					} else {
						// 男，30岁以上
						mXYSeriesRenderer.setAvg(4.846153846153846);
						// 设置监听
						mXYSeriesRenderer.setChartListener(null);
						// 设置最小值
						mXYSeriesRenderer.setMinFromValue(28.5);
					}
				}

				// The cast is exact, since maxY here is 35 or 40. setZhifangBg reads the chart's
				// current height.
				setZhifangBg((int) maxY);

				// 已选择日期
				if (now_seleced_0 != null) {
					// The range switch follows the same pattern as the weight branch, but without
					// the target line, which was cleared above.
					switch (now_seleced_0.getId()) {
					case R.id.iv_1w:
						maxX = w1maxX;
						this.setXYAxisAll();
						this.addDataByZhifang(zhifang_w1_x.toArray(new Double[zhifang_w1_x
								.size()]),
								zhifang_w1_y
										.toArray(new Double[zhifang_w1_y.size()]));
						break;
					case R.id.iv_1m:
						maxX = m1maxX;
						this.setXYAxisAll();
						this.addDataByZhifang(zhifang_m1_x.toArray(new Double[zhifang_m1_x
								.size()]),
								zhifang_m1_y
										.toArray(new Double[zhifang_m1_y.size()]));
						break;
					case R.id.iv_3m:
						maxX = m3maxX;
						this.setXYAxisAll();
						this.addDataByZhifang(zhifang_m3_x.toArray(new Double[zhifang_m3_x
								.size()]),
								zhifang_m3_y
										.toArray(new Double[zhifang_m3_y.size()]));
						break;
					case R.id.iv_6m:
						maxX = m6maxX;
						this.setXYAxisAll();
						this.addDataByZhifang(zhifang_m6_x.toArray(new Double[zhifang_m6_x
								.size()]),
								zhifang_m6_y
										.toArray(new Double[zhifang_m6_y.size()]));
						break;
					case R.id.iv_1y:
						maxX = y1maxX;
						this.setXYAxisAll();
						this.addDataByZhifang(zhifang_y1_x.toArray(new Double[zhifang_y1_x
								.size()]),
								zhifang_y1_y
										.toArray(new Double[zhifang_y1_y.size()]));
						break;
					default:
						break;
					}
				} else {
					maxX = w1maxX;
					this.setXYAxisAll();
					this.addData(zhifang_w1_x.toArray(new Double[zhifang_w1_x
							.size()]),
							zhifang_w1_y
									.toArray(new Double[zhifang_w1_y.size()]));

				}

				now_seleced = iv_zhifang;
			}
			break;
		case R.id.iv_water:
			// Water percentage view, scaled 0..100. This branch reads now_seleced_0 directly, so a
			// range must have been selected before, as defaultSeleced does.
			if (now_seleced == null
					|| now_seleced.getId() != iv_water.getId()) {
				// 设置渲染器
				mXYSeriesRenderer.setAvg(1);
				// 设置监听
				mXYSeriesRenderer.setChartListener(null);
				// 设置最小值
				mXYSeriesRenderer.setMinFromValue(0);

				textMiddle.setText(R.string.fat_select_water);

				// The default renderer factor 1 and minimum 0 used here match the weight view.
				minY = 0;
				maxY = 100;
				clearMUbiaoSeries();
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(100, 80, 60, 40, 20, 0);
				this.setXYAxisAll();
				tv_danwei.setText("%");
				this.clearSeleced();
				iv_water.setSelected(true);
				qx_bg_1.setVisibility(View.VISIBLE);
				qx_bg_2.setVisibility(View.INVISIBLE);
				qdScaleYValueView.invalidate();

				// Chooses the data lists for the selected range; maxX comes from the same range.
				switch (now_seleced_0.getId()) {
				case R.id.iv_1w:
					maxX = w1maxX;
					this.setXYAxisAll();
					this.addData(water_w1_x
							.toArray(new Double[water_w1_x.size()]), water_w1_y
							.toArray(new Double[water_w1_y.size()]));
					break;
				case R.id.iv_1m:
					maxX = m1maxX;
					this.setXYAxisAll();
					this.addData(
							water_m1_x.toArray(new Double[water_m1_x.size()]),
							water_m1_y.toArray(new Double[water_m1_y.size()]));
					break;
				case R.id.iv_3m:
					maxX = m3maxX;
					this.setXYAxisAll();
					this.addData(
							water_m3_x.toArray(new Double[water_m3_x.size()]),
							water_m3_y.toArray(new Double[water_m3_y.size()]));
					break;
				case R.id.iv_6m:
					maxX = m6maxX;
					this.setXYAxisAll();
					this.addData(
							water_m6_x.toArray(new Double[water_m6_x.size()]),
							water_m6_y.toArray(new Double[water_m6_y.size()]));
					break;
				case R.id.iv_1y:
					maxX = y1maxX;
					this.setXYAxisAll();
					water_m6_x.toArray(new Double[water_m6_x.size()]);
					this.addData(
							water_y1_x.toArray(new Double[water_y1_x.size()]),
							water_y1_y.toArray(new Double[water_y1_y.size()]));
					break;
				default:
					break;
				}

				// Marks water as current, so the range buttons redraw water data.
				now_seleced = iv_water;
			}
			break;
		// Muscle percentage view. It has the same layout and flow as the water branch, but with
		// the jirou lists.
		case R.id.iv_jirou:
			if (now_seleced == null
					|| now_seleced.getId() != iv_jirou.getId()) {
				// 设置渲染器
				mXYSeriesRenderer.setAvg(1);
				// 设置监听
				mXYSeriesRenderer.setChartListener(null);
				// 设置最小值
				mXYSeriesRenderer.setMinFromValue(0);

				textMiddle.setText(R.string.fat_select_jirou);

				minY = 0;
				maxY = 100;
				clearMUbiaoSeries();
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(100, 80, 60, 40, 20, 0);
				this.setXYAxisAll();
				this.clearSeleced();
				tv_danwei.setText("%");
				iv_jirou.setSelected(true);
				qx_bg_1.setVisibility(View.VISIBLE);
				qx_bg_2.setVisibility(View.INVISIBLE);
				qdScaleYValueView.invalidate();

				switch (now_seleced_0.getId()) {
				case R.id.iv_1w:
					maxX = w1maxX;
					this.setXYAxisAll();
					this.addData(
							jirou_w1_x.toArray(new Double[jirou_w1_x.size()]),
							jirou_w1_y.toArray(new Double[jirou_w1_y.size()]));
					break;
				case R.id.iv_1m:
					maxX = m1maxX;
					this.setXYAxisAll();
					this.addData(
							jirou_m1_x.toArray(new Double[jirou_m1_x.size()]),
							jirou_m1_y.toArray(new Double[jirou_m1_y.size()]));
					break;
				case R.id.iv_3m:
					maxX = m3maxX;
					this.setXYAxisAll();
					this.addData(
							jirou_m3_x.toArray(new Double[jirou_m3_x.size()]),
							jirou_m3_y.toArray(new Double[jirou_m3_y.size()]));
					break;
				case R.id.iv_6m:
					maxX = m6maxX;
					this.setXYAxisAll();
					this.addData(
							jirou_m6_x.toArray(new Double[jirou_m6_x.size()]),
							jirou_m6_y.toArray(new Double[jirou_m6_y.size()]));
					break;
				case R.id.iv_1y:
					maxX = y1maxX;
					this.setXYAxisAll();
					this.addData(
							jirou_y1_x.toArray(new Double[jirou_y1_x.size()]),
							jirou_y1_y.toArray(new Double[jirou_y1_y.size()]));
					break;
				default:
					break;
				}

				now_seleced = iv_jirou;
			}
			break;
		// Bone view. It has the same flow as water and muscle, with the guge lists, and is also
		// shown in percent.
		case R.id.iv_guge:
			if (now_seleced == null
					|| now_seleced.getId() != iv_guge.getId()) {
				// 设置渲染器
				mXYSeriesRenderer.setAvg(1);
				// 设置监听
				mXYSeriesRenderer.setChartListener(null);
				// 设置最小值
				mXYSeriesRenderer.setMinFromValue(0);

				textMiddle.setText(R.string.fat_select_guge);

				minY = 0;
				maxY = 100;
				clearMUbiaoSeries();
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(100, 80, 60, 40, 20, 0);
				this.setXYAxisAll();
				this.clearSeleced();
				tv_danwei.setText("%");
				iv_guge.setSelected(true);
				qx_bg_1.setVisibility(View.VISIBLE);
				qx_bg_2.setVisibility(View.INVISIBLE);
				qdScaleYValueView.invalidate();

				switch (now_seleced_0.getId()) {
				case R.id.iv_1w:
					maxX = w1maxX;
					this.setXYAxisAll();
					this.addData(guge_w1_x.toArray(new Double[guge_w1_x.size()]),
							guge_w1_y.toArray(new Double[guge_w1_y.size()]));
					break;
				case R.id.iv_1m:
					maxX = m1maxX;
					this.setXYAxisAll();
					this.addData(guge_m1_x.toArray(new Double[guge_m1_x.size()]),
							guge_m1_y.toArray(new Double[guge_m1_y.size()]));
					break;
				case R.id.iv_3m:
					maxX = m3maxX;
					this.setXYAxisAll();
					this.addData(guge_m3_x.toArray(new Double[guge_m3_x.size()]),
							guge_m3_y.toArray(new Double[guge_m3_y.size()]));
					break;
				case R.id.iv_6m:
					maxX = m6maxX;
					this.setXYAxisAll();
					this.addData(guge_m6_x.toArray(new Double[guge_m6_x.size()]),
							guge_m6_y.toArray(new Double[guge_m6_y.size()]));
					break;
				case R.id.iv_1y:
					maxX = y1maxX;
					this.setXYAxisAll();
					this.addData(guge_y1_x.toArray(new Double[guge_y1_x.size()]),
							guge_y1_y.toArray(new Double[guge_y1_y.size()]));
					break;
				default:
					break;
				}

				now_seleced = iv_guge;
			}
			break;
		// Calorie view: Y from 0 to 5000, with a wider Y label column (60) for the four-digit
		// labels.
		case R.id.iv_kcal:
			if (now_seleced == null
					|| now_seleced.getId() != iv_kcal.getId()) {
				// 设置渲染器
				mXYSeriesRenderer.setAvg(1);
				// 设置监听
				mXYSeriesRenderer.setChartListener(null);
				// 设置最小值
				mXYSeriesRenderer.setMinFromValue(0);

				textMiddle.setText(R.string.fat_select_kcal);
				minY = 0;
				maxY = 5000;
				clearMUbiaoSeries();
				qdScaleYValueView.getLayoutParams().width = 60;
				qdScaleYValueView.setValue(5000, 4000, 3000, 2000, 1000, 0);
				this.setXYAxisAll();
				tv_danwei.setText("kcal");
				this.clearSeleced();
				iv_kcal.setSelected(true);
				qx_bg_1.setVisibility(View.VISIBLE);
				qx_bg_2.setVisibility(View.INVISIBLE);
				switch (now_seleced_0.getId()) {
				case R.id.iv_1w:
					maxX = w1maxX;
					this.setXYAxisAll();
					this.addData(
							kcal_w1_x.toArray(new Double[kcal_w1_x.size()]),
							kcal_w1_y.toArray(new Double[kcal_w1_y.size()]));
					break;
				case R.id.iv_1m:
					maxX = m1maxX;
					this.setXYAxisAll();
					this.addData(
							kcal_m1_x.toArray(new Double[kcal_m1_x.size()]),
							kcal_m1_y.toArray(new Double[kcal_m1_y.size()]));
					break;
				case R.id.iv_3m:
					maxX = m3maxX;
					this.setXYAxisAll();
					this.addData(
							kcal_m3_x.toArray(new Double[kcal_m3_x.size()]),
							kcal_m3_y.toArray(new Double[kcal_m3_y.size()]));
					break;
				case R.id.iv_6m:
					maxX = m6maxX;
					this.setXYAxisAll();
					this.addData(
							kcal_m6_x.toArray(new Double[kcal_m6_x.size()]),
							kcal_m6_y.toArray(new Double[kcal_m6_y.size()]));
					break;
				case R.id.iv_1y:
					maxX = y1maxX;
					this.setXYAxisAll();
					this.addData(
							kcal_y1_x.toArray(new Double[kcal_y1_x.size()]),
							kcal_y1_y.toArray(new Double[kcal_y1_y.size()]));
					break;
				default:
					break;
				}

				now_seleced = iv_kcal;
			}
			break;
		// Saves the chart area first, then starts ShareActivity. The file write runs on this
		// thread and finishes before the new screen is started.
		case R.id.scale_share:
			// 将视图保存为位图
			this.toBitmap();
			// 来到分享界面
			Intent intent = new Intent(this, ShareActivity.class);
			this.startActivity(intent);
			break;
		// Range buttons run on every click, even when the range is already selected. They keep the
		// current metric and reload its week lists.
		case R.id.iv_1w:
			// Clears the old range highlight before the new button is marked.
			this.clearSeleced0();
			iv_1w.setSelected(true);
			// The first setXYAxisAll call applies the new maxX. Each metric case below sets its
			// own Y range and applies it again.
			maxX = w1maxX;
			this.setXYAxisAll();

			// During defaultSeleced no metric is selected yet, so the else branch draws a
			// provisional chart that the following iv_cheng selection replaces.
			if (now_seleced != null) {
				switch (now_seleced.getId()) {
				case R.id.iv_cheng:

					// Repeats the weight branch's Y range per unit, because maxY may have been
					// left by another view.
					minY = 0;
					if (WeightType.kg.equals(UserTools.user.getUnit()))
						maxY = 70 * 3;
					else if (WeightType.lb.equals(UserTools.user.getUnit()))
						maxY = 70 * 3 * 3;
					else if (WeightType.st.equals(UserTools.user.getUnit()))
						maxY = 70 * 3 / 5;
					else
						maxY = 70 * 3;

					clearMUbiaoSeries();
					this.addMubiaoSeries();
					this.setXYAxisAll();
					if (WeightType.st.equals(UserTools.user.getUnit())) {
						this.addDataBySt(cheng_w1_x.toArray(new Double[cheng_w1_x
								.size()]), cheng_w1_y
								.toArray(new Double[cheng_w1_y.size()]));
					} else {
						this.addData(cheng_w1_x.toArray(new Double[cheng_w1_x
								.size()]), cheng_w1_y
								.toArray(new Double[cheng_w1_y.size()]));
					}

					break;
				case R.id.iv_zhifang:
					// The renderer factor, listener and Y labels set in the fat metric branch stay
					// in place; only the axes and bands are recomputed here.
					maxY = 35;

					if ("女".equals(UserTools.user.getSex()) && age > 30)
						maxY = 40;
					minY = 4;
					// Resizes the bands for the current chart height as the range changes.
					setZhifangBg((int) maxY);
					this.setXYAxisAll();
					this.addDataByZhifang(
							zhifang_w1_x.toArray(new Double[zhifang_w1_x
									.size()]),
							zhifang_w1_y
									.toArray(new Double[zhifang_w1_y.size()]));

					break;
				case R.id.iv_water:
					minY = 0;
					maxY = 100;
					this.setXYAxisAll();
					this.addData(
							water_w1_x.toArray(new Double[water_w1_x.size()]),
							water_w1_y.toArray(new Double[water_w1_y.size()]));
					break;
				case R.id.iv_jirou:
					minY = 0;
					maxY = 100;
					this.setXYAxisAll();
					this.addData(
							jirou_w1_x.toArray(new Double[jirou_w1_x.size()]),
							jirou_w1_y.toArray(new Double[jirou_w1_y.size()]));
					break;
				case R.id.iv_guge:
					minY = 0;
					maxY = 100;
					this.setXYAxisAll();
					this.addData(
							guge_w1_x.toArray(new Double[guge_w1_x.size()]),
							guge_w1_y.toArray(new Double[guge_w1_y.size()]));
					break;
				case R.id.iv_kcal:
					minY = 0;
					maxY = 5000;
					this.setXYAxisAll();
					this.addData(
							kcal_w1_x.toArray(new Double[kcal_w1_x.size()]),
							kcal_w1_y.toArray(new Double[kcal_w1_y.size()]));
					break;
				default:
					break;
				}
			} else {
				// minY keeps its initial 0 here; maxY 100 gives a plain percent scale.
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						zhifang_w1_x.toArray(new Double[zhifang_w1_x.size()]),
						zhifang_w1_y.toArray(new Double[zhifang_w1_y.size()]));
			}

			// Saved so that a later metric click draws this range.
			now_seleced_0 = iv_1w;
			break;
		// Same pattern as iv_1w, for the month lists, with maxX equal to the number of month
		// ranges. This case reads now_seleced without a null check, so a metric must already be
		// selected.
		case R.id.iv_1m:
			this.clearSeleced0();
			iv_1m.setSelected(true);
			maxX = m1maxX;
			this.setXYAxisAll();

			// The weight case below repeats the unit-based Y range and the target line for the new
			// maxX.
			switch (now_seleced.getId()) {
			case R.id.iv_cheng:

				minY = 0;
				if (WeightType.kg.equals(UserTools.user.getUnit()))
					maxY = 70 * 3;
				else if (WeightType.lb.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 * 3;
				else if (WeightType.st.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 / 5;
				else
					maxY = 70 * 3;

				clearMUbiaoSeries();
				this.addMubiaoSeries();
				this.setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					this.addDataBySt(cheng_m1_x.toArray(new Double[cheng_m1_x
							.size()]), cheng_m1_y
							.toArray(new Double[cheng_m1_y.size()]));
				} else {
					this.addData(cheng_m1_x.toArray(new Double[cheng_m1_x
							.size()]), cheng_m1_y
							.toArray(new Double[cheng_m1_y.size()]));
				}
				break;
			case R.id.iv_zhifang:
				maxY = 35;
				if ("女".equals(UserTools.user.getSex()) && age > 30)
					maxY = 40;
				minY = 4;
				setZhifangBg((int) maxY);
				this.setXYAxisAll();
				this.addDataByZhifang(
						zhifang_m1_x.toArray(new Double[zhifang_m1_x.size()]),
						zhifang_m1_y.toArray(new Double[zhifang_m1_y.size()]));
				break;
			case R.id.iv_water:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						water_m1_x.toArray(new Double[water_m1_x.size()]),
						water_m1_y.toArray(new Double[water_m1_y.size()]));
				break;
			case R.id.iv_jirou:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						jirou_m1_x.toArray(new Double[jirou_m1_x.size()]),
						jirou_m1_y.toArray(new Double[jirou_m1_y.size()]));
				break;
			case R.id.iv_guge:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(guge_m1_x.toArray(new Double[guge_m1_x.size()]),
						guge_m1_y.toArray(new Double[guge_m1_y.size()]));
				break;
			case R.id.iv_kcal:
				minY = 0;
				maxY = 5000;
				this.setXYAxisAll();
				this.addData(kcal_m1_x.toArray(new Double[kcal_m1_x.size()]),
						kcal_m1_y.toArray(new Double[kcal_m1_y.size()]));
				break;
			default:
				break;
			}

			// Saved so that metric branches draw one-month data next.
			now_seleced_0 = iv_1m;
			break;
		// Three-month range, set up the same way as the one-month case, using m3maxX and the m3
		// lists.
		case R.id.iv_3m:
			this.clearSeleced0();
			iv_3m.setSelected(true);
			maxX = m3maxX;
			this.setXYAxisAll();

			switch (now_seleced.getId()) {
			case R.id.iv_cheng:

				minY = 0;
				if (WeightType.kg.equals(UserTools.user.getUnit()))
					maxY = 70 * 3;
				else if (WeightType.lb.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 * 3;
				else if (WeightType.st.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 / 5;
				else
					maxY = 70 * 3;

				clearMUbiaoSeries();
				this.addMubiaoSeries();
				this.setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					this.addDataBySt(cheng_m3_x.toArray(new Double[cheng_m3_x
							.size()]), cheng_m3_y
							.toArray(new Double[cheng_m3_y.size()]));
				} else {
					this.addData(cheng_m3_x.toArray(new Double[cheng_m3_x
							.size()]), cheng_m3_y
							.toArray(new Double[cheng_m3_y.size()]));
				}
				break;
			case R.id.iv_zhifang:
				maxY = 35;
				if ("女".equals(UserTools.user.getSex()) && age > 30)
					maxY = 40;
				minY = 4;
				setZhifangBg((int) maxY);
				this.setXYAxisAll();
				this.addDataByZhifang(
						zhifang_m3_x.toArray(new Double[zhifang_m3_x.size()]),
						zhifang_m3_y.toArray(new Double[zhifang_m3_y.size()]));
				break;
			case R.id.iv_water:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						water_m3_x.toArray(new Double[water_m3_x.size()]),
						water_m3_y.toArray(new Double[water_m3_y.size()]));
				break;
			case R.id.iv_jirou:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						jirou_m3_x.toArray(new Double[jirou_m3_x.size()]),
						jirou_m3_y.toArray(new Double[jirou_m3_y.size()]));
				break;
			case R.id.iv_guge:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(guge_m3_x.toArray(new Double[guge_m3_x.size()]),
						guge_m3_y.toArray(new Double[guge_m3_y.size()]));
				break;
			case R.id.iv_kcal:
				minY = 0;
				maxY = 5000;
				this.setXYAxisAll();
				this.addData(kcal_m3_x.toArray(new Double[kcal_m3_x.size()]),
						kcal_m3_y.toArray(new Double[kcal_m3_y.size()]));
				break;
			default:
				break;
			}

			now_seleced_0 = iv_3m;
			break;
		// Six-month range, using m6maxX and the m6 lists.
		case R.id.iv_6m:
			this.clearSeleced0();
			iv_6m.setSelected(true);
			maxX = m6maxX;
			this.setXYAxisAll();

			switch (now_seleced.getId()) {
			case R.id.iv_cheng:

				minY = 0;
				if (WeightType.kg.equals(UserTools.user.getUnit()))
					maxY = 70 * 3;
				else if (WeightType.lb.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 * 3;
				else if (WeightType.st.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 / 5;
				else
					maxY = 70 * 3;

				clearMUbiaoSeries();
				this.addMubiaoSeries();
				this.setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					this.addDataBySt(cheng_m6_x.toArray(new Double[cheng_m6_x
							.size()]), cheng_m6_y
							.toArray(new Double[cheng_m6_y.size()]));
				} else {
					this.addData(cheng_m6_x.toArray(new Double[cheng_m6_x
							.size()]), cheng_m6_y
							.toArray(new Double[cheng_m6_y.size()]));
				}
				break;
			case R.id.iv_zhifang:
				maxY = 35;
				if ("女".equals(UserTools.user.getSex()) && age > 30)
					maxY = 40;
				minY = 4;
				setZhifangBg((int) maxY);
				this.setXYAxisAll();
				this.addDataByZhifang(
						zhifang_m6_x.toArray(new Double[zhifang_m6_x.size()]),
						zhifang_m6_y.toArray(new Double[zhifang_m6_y.size()]));
				break;
			case R.id.iv_water:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						water_m6_x.toArray(new Double[water_m6_x.size()]),
						water_m6_y.toArray(new Double[water_m6_y.size()]));
				break;
			case R.id.iv_jirou:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						jirou_m6_x.toArray(new Double[jirou_m6_x.size()]),
						jirou_m6_y.toArray(new Double[jirou_m6_y.size()]));
				break;
			case R.id.iv_guge:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(guge_m6_x.toArray(new Double[guge_m6_x.size()]),
						guge_m6_y.toArray(new Double[guge_m6_y.size()]));
				break;
			case R.id.iv_kcal:
				minY = 0;
				maxY = 5000;
				this.setXYAxisAll();
				this.addData(kcal_m6_x.toArray(new Double[kcal_m6_x.size()]),
						kcal_m6_y.toArray(new Double[kcal_m6_y.size()]));
				break;
			default:
				break;
			}

			now_seleced_0 = iv_6m;
			break;
		// One-year range, using the fixed y1maxX = 36 and the y1 lists, whose slots are spaced by
		// base.
		case R.id.iv_1y:
			this.clearSeleced0();
			iv_1y.setSelected(true);
			maxX = y1maxX;
			this.setXYAxisAll();

			switch (now_seleced.getId()) {
			case R.id.iv_cheng:

				minY = 0;
				if (WeightType.kg.equals(UserTools.user.getUnit()))
					maxY = 70 * 3;
				else if (WeightType.lb.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 * 3;
				else if (WeightType.st.equals(UserTools.user.getUnit()))
					maxY = 70 * 3 / 5;
				else
					maxY = 70 * 3;

				clearMUbiaoSeries();
				this.addMubiaoSeries();
				this.setXYAxisAll();
				if (WeightType.st.equals(UserTools.user.getUnit())) {
					this.addDataBySt(cheng_y1_x.toArray(new Double[cheng_y1_x
							.size()]), cheng_y1_y
							.toArray(new Double[cheng_y1_y.size()]));
				} else {
					this.addData(cheng_y1_x.toArray(new Double[cheng_y1_x
							.size()]), cheng_y1_y
							.toArray(new Double[cheng_y1_y.size()]));
				}
				break;
			case R.id.iv_zhifang:
				maxY = 35;
				if ("女".equals(UserTools.user.getSex()) && age > 30)
					maxY = 40;
				minY = 4;
				setZhifangBg((int) maxY);
				this.setXYAxisAll();
				this.addDataByZhifang(
						zhifang_y1_x.toArray(new Double[zhifang_y1_x.size()]),
						zhifang_y1_y.toArray(new Double[zhifang_y1_y.size()]));
				break;
			case R.id.iv_water:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						water_y1_x.toArray(new Double[water_y1_x.size()]),
						water_y1_y.toArray(new Double[water_y1_y.size()]));
				break;
			case R.id.iv_jirou:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(
						jirou_y1_x.toArray(new Double[jirou_y1_x.size()]),
						jirou_y1_y.toArray(new Double[jirou_y1_y.size()]));
				break;
			case R.id.iv_guge:
				minY = 0;
				maxY = 100;
				this.setXYAxisAll();
				this.addData(guge_y1_x.toArray(new Double[guge_y1_x.size()]),
						guge_y1_y.toArray(new Double[guge_y1_y.size()]));
				break;
			case R.id.iv_kcal:
				minY = 0;
				maxY = 5000;
				this.setXYAxisAll();
				this.addData(kcal_y1_x.toArray(new Double[kcal_y1_x.size()]),
						kcal_y1_y.toArray(new Double[kcal_y1_y.size()]));
				break;
			default:
				break;
			}

			now_seleced_0 = iv_1y;
			break;

		default:
			break;
		}
	}

	/**
	 * 设置背景的高度
	 */
	private void setZhifangBg(int maxY) {
		// 女
		if ("女".equals(UserTools.user.getSex())) {
			// 30岁以下
			if (age <= 30) {
				// Each band's height is the chart height divided by maxY, times the band's width
				// in percent. Both operands are int, so the division truncates first. Example: a
				// height of 700 and maxY 35 give 20; the bottom band 4..16 gets 20 * 12 = 240 px.
				zhifangbg1.getLayoutParams().height = (int) Math.rint(graphicalView
						.getHeight() / maxY * 12);
				zhifangbg2.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg3.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg4.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 5.5);
				// The top band runs from the threshold to maxY. With the numbers above, 20 * (35 -
				// 30.5) = 90. All five bands then total 240 + 90 + 90 + 110 + 90 = 620, which is
				// 20 * (35 - 4), the span above minY.
				zhifangbg5.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * (maxY - 30.5));

				// The same edges are passed to the background view and to the Y label view, so the
				// labels sit on the band borders.
				qdScaleBgView.setValue(maxY, 30.5f, 25.0f, 20.5f, 16.0f, 4.0f);
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(maxY, 30.5f, 25.0f, 20.5f, 16.0f,
						4.0f);
			} else {
				// Women over 30: bands 4..20, 20..25, 25..30, 30..35 and 35..maxY. With maxY 40
				// and a height of 800 that is 20 * 16 = 320 px, then four times 100 px.
				int zhifangbg1_0 = (int) Math.rint(graphicalView.getHeight()
						/ maxY * 16);
				int zhifangbg2_0 = (int) Math.rint(graphicalView.getHeight()
						/ maxY * 5);
				int zhifangbg3_0 = (int) Math.rint(graphicalView.getHeight()
						/ maxY * 5);
				int zhifangbg4_0 = (int) Math.rint(graphicalView.getHeight()
						/ maxY * 5);
				int zhifangbg5_0 = (int) Math.rint(graphicalView.getHeight()
						/ maxY * (maxY - 35.0));
				zhifangbg1.getLayoutParams().height = zhifangbg1_0;
				zhifangbg2.getLayoutParams().height = zhifangbg2_0;
				zhifangbg3.getLayoutParams().height = zhifangbg3_0;
				zhifangbg4.getLayoutParams().height = zhifangbg4_0;
				zhifangbg5.getLayoutParams().height = zhifangbg5_0;

				qdScaleBgView.setValue(maxY, 35.0f, 30.0f, 25.0f, 20.0f, 4.0f);
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(maxY, 35.0f, 30.0f, 25.0f, 20.0f,
						4.0f);
			}

		}// 男
		else {
			// 30岁以下
			if (age <= 30) {
				// Men aged 30 or under: edges 4, 11, 15.5, 20 and 24.5, with a top band of 35 -
				// 24.5 = 10.5 units.
				zhifangbg1.getLayoutParams().height = (int) Math.rint(graphicalView
						.getHeight() / maxY * 7);
				zhifangbg2.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg3.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg4.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg5.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * (maxY - 24.5));

				qdScaleBgView.setValue(maxY, 24.5f, 20.0f, 15.5f, 11.0f, 4.0f);
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(maxY, 24.5f, 20.0f, 15.5f, 11.0f,
						4.0f);
			} else {
				// Men over 30: edges 4, 15, 19.5, 24 and 28.5; the 11-unit bottom band and the
				// 6.5-unit top band with maxY 35 again total 31.
				zhifangbg1.getLayoutParams().height = (int) Math.rint(graphicalView
						.getHeight() / maxY * 11);
				zhifangbg2.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg3.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg4.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * 4.5);
				zhifangbg5.getLayoutParams().height = (int) Math
						.rint(graphicalView.getHeight() / maxY * (maxY - 28.5));

				qdScaleBgView.setValue(maxY, 28.5f, 24.0f, 19.5f, 15.0f, 4.0f);
				
				qdScaleYValueView.getLayoutParams().width = 50;
				qdScaleYValueView.setValue(maxY, 28.5f, 24.0f, 19.5f, 15.0f,
						4.0f);
			}
		}

		// Asks the band container to redraw after its children's heights changed, and makes sure
		// it is visible.
		qx_bg_2.postInvalidate();
		qx_bg_2.setVisibility(View.VISIBLE);
	}

	/**
	 * Data is loaded only in onCreate; returning to this screen does not reload it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从SQLite中取数据
	 */
	private void getDataBySqlite() {
		// WEEK
		cheng_w1_x = new ArrayList<Double>();
		// Every list is recreated here, so a second call replaces the old data instead of adding
		// to it.
		cheng_w1_y = new ArrayList<Double>();
		// ONE MONTH
		cheng_m1_x = new ArrayList<Double>();
		cheng_m1_y = new ArrayList<Double>();
		// three month
		cheng_m3_x = new ArrayList<Double>();
		cheng_m3_y = new ArrayList<Double>();
		// six month
		cheng_m6_x = new ArrayList<Double>();
		cheng_m6_y = new ArrayList<Double>();
		// one year
		cheng_y1_x = new ArrayList<Double>();
		cheng_y1_y = new ArrayList<Double>();

		// WEEK
		zhifang_w1_x = new ArrayList<Double>();
		zhifang_w1_y = new ArrayList<Double>();
		// ONE MONTH
		zhifang_m1_x = new ArrayList<Double>();
		zhifang_m1_y = new ArrayList<Double>();
		// three month
		zhifang_m3_x = new ArrayList<Double>();
		zhifang_m3_y = new ArrayList<Double>();
		// six month
		zhifang_m6_x = new ArrayList<Double>();
		zhifang_m6_y = new ArrayList<Double>();
		// one year
		zhifang_y1_x = new ArrayList<Double>();
		zhifang_y1_y = new ArrayList<Double>();

		// WEEK
		guge_w1_x = new ArrayList<Double>();
		guge_w1_y = new ArrayList<Double>();
		// ONE MONTH
		guge_m1_x = new ArrayList<Double>();
		guge_m1_y = new ArrayList<Double>();
		// three month
		guge_m3_x = new ArrayList<Double>();
		guge_m3_y = new ArrayList<Double>();
		// six month
		guge_m6_x = new ArrayList<Double>();
		guge_m6_y = new ArrayList<Double>();
		// one year
		guge_y1_x = new ArrayList<Double>();
		guge_y1_y = new ArrayList<Double>();

		// WEEK
		jirou_w1_x = new ArrayList<Double>();
		jirou_w1_y = new ArrayList<Double>();
		// ONE MONTH
		jirou_m1_x = new ArrayList<Double>();
		jirou_m1_y = new ArrayList<Double>();
		// three month
		jirou_m3_x = new ArrayList<Double>();
		jirou_m3_y = new ArrayList<Double>();
		// six month
		jirou_m6_x = new ArrayList<Double>();
		jirou_m6_y = new ArrayList<Double>();
		// one year
		jirou_y1_x = new ArrayList<Double>();
		jirou_y1_y = new ArrayList<Double>();

		// WEEK
		kcal_w1_x = new ArrayList<Double>();
		kcal_w1_y = new ArrayList<Double>();
		// ONE MONTH
		kcal_m1_x = new ArrayList<Double>();
		kcal_m1_y = new ArrayList<Double>();
		// three month
		kcal_m3_x = new ArrayList<Double>();
		kcal_m3_y = new ArrayList<Double>();
		// six month
		kcal_m6_x = new ArrayList<Double>();
		kcal_m6_y = new ArrayList<Double>();
		// one year
		kcal_y1_x = new ArrayList<Double>();
		kcal_y1_y = new ArrayList<Double>();

		// WEEK
		water_w1_x = new ArrayList<Double>();
		water_w1_y = new ArrayList<Double>();
		// ONE MONTH
		water_m1_x = new ArrayList<Double>();
		water_m1_y = new ArrayList<Double>();
		// three month
		water_m3_x = new ArrayList<Double>();
		water_m3_y = new ArrayList<Double>();
		// six month
		water_m6_x = new ArrayList<Double>();
		water_m6_y = new ArrayList<Double>();
		// one year
		water_y1_x = new ArrayList<Double>();
		water_y1_y = new ArrayList<Double>();

		// Without a user, every list stays empty, and the default selection still runs and draws
		// empty charts.
		if (UserTools.user == null) {
			this.defaultSeleced();
		} else {
			// 一个星期的数据
			this.setw1DatabySqlite();
			// 一个月的数据
			this.setm1DatabySqlite();
			// 三个月的数据
			this.setm3DatabySqlite();
			// 六个月数据
			this.setm6DatabySqlite();
			// 一年的数据
			this.sety1DatabySqlite();
			// 默认选择体重
			this.defaultSeleced();
		}

	}

	/**
	 * 设置一年的数据
	 */
	private void sety1DatabySqlite() {
		// One slot per range returned by QDCalendar. The slot index i is multiplied by base, so
		// the points sit at 0, 3, 6 and so on, inside the fixed y1maxX.
		List<String[]> y1 = QDCalendar.get1YearWeeksScope();
		for (int i = 0; i < y1.size(); i++) {
			// Returns at most one row: the one with the latest date in this range.
			Cursor cursor_tmp_weight = this.getLatestDataBySqliteToSQL(
					y1.get(i)[0], y1.get(i)[1]);
			// A range with no row adds nothing, so the line goes straight from the previous slot
			// to the next one that has data.
			if (cursor_tmp_weight.getCount() != 0) {
				// The latest row in the range whose five metrics are all above 0. It fills in
				// metrics that are 0 in the latest row.
				Cursor cursor_tmp_full = this.getLatestFullDataBySqliteToSQL(
						y1.get(i)[0], y1.get(i)[1]);

				// Moves to the single row before it is read. Every read below checks the same
				// count == 1, so an empty cursor is never read.
				if (cursor_tmp_full.getCount() == 1)
					cursor_tmp_full.moveToNext();
				// With LIMIT 1 this loop body runs at most once per range.
				while (cursor_tmp_weight.moveToNext()) {

					// Weight is added for every row found, without a > 0 check, as the text
					// QDDanWeiHuanSuan.huanSuan returns for the user's unit, parsed to a double.
					cheng_y1_x
							.add(Double.parseDouble(QDDanWeiHuanSuan
									.huanSuan(UserTools.user.getUnit(),
											cursor_tmp_weight)));
					// 体重
					cheng_y1_y.add(i * base);

					// 脂肪
					double zhifang = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("zhifang"));
					// A 0 in the latest row is replaced by the value from the latest complete row,
					// which may come from an earlier date in the same range.
					if (zhifang == 0 && (cursor_tmp_full.getCount() == 1)) {
						zhifang = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("zhifang"));
					}

					// Metrics that are still 0 after the fallback are left out, so these lists can
					// be shorter than the weight lists.
					if (zhifang > 0) {
						zhifang_y1_x.add(zhifang);
						zhifang_y1_y.add(i * base);
					}

					// 骨骼
					double guge = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("guge"));
					if (guge == 0 && (cursor_tmp_full.getCount() == 1)) {
						guge = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("guge"));
					}
					if (guge > 0) {
						guge_y1_x.add(guge);
						guge_y1_y.add(i * base);
					}

					// 肌肉
					double jirou = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("jirou"));
					if (jirou == 0 && (cursor_tmp_full.getCount() == 1)) {
						jirou = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("jirou"));
					}
					if (jirou > 0) {
						jirou_y1_x.add(jirou);
						jirou_y1_y.add(i * base);
					}

					// 热量
					double kcal = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("kcal"));
					if (kcal == 0 && (cursor_tmp_full.getCount() == 1)) {
						kcal = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("kcal"));
					}
					if (kcal > 0) {
						kcal_y1_x.add(kcal);
						kcal_y1_y.add(i * base);
					}

					// 水
					double water = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("water"));
					if (water == 0 && (cursor_tmp_full.getCount() == 1)) {
						water = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("water"));
					}
					if (water > 0) {
						water_y1_x.add(water);
						water_y1_y.add(i * base);
					}
				}
				// Closed only when it was opened, inside the non-empty branch.
				cursor_tmp_full.close();
			}
			// Closed for every range, whether or not it had rows.
			cursor_tmp_weight.close();
		}
	}

	/**
	 * 设置6个月的数据
	 */
	private void setm6DatabySqlite() {
		// Unlike the year loader, slots are plain indexes 0, 1, 2 and so on, and maxX is the
		// number of ranges.
		List<String[]> m6 = QDCalendar.getXMonth(5);
		// Must be set before switchSeleced uses the six-month window; defaultSeleced runs only
		// after all loaders.
		m6maxX = m6.size();
		for (int i = 0; i < m6.size(); i++) {
			Cursor cursor_tmp_weight = this.getLatestDataBySqliteToSQL(
					m6.get(i)[0], m6.get(i)[1]);
			if (cursor_tmp_weight.getCount() != 0) {
				Cursor cursor_tmp_full = this.getLatestFullDataBySqliteToSQL(
						m6.get(i)[0], m6.get(i)[1]);

				if (cursor_tmp_full.getCount() == 1)
					cursor_tmp_full.moveToNext();

				while (cursor_tmp_weight.moveToNext()) {

					// Same steps as the year loader: one latest row per range, with a fallback
					// from the latest complete row.
					cheng_m6_x
							.add(Double.parseDouble(QDDanWeiHuanSuan
									.huanSuan(UserTools.user.getUnit(),
											cursor_tmp_weight)));
					// 体重
					cheng_m6_y.add((double) i);

					// 脂肪
					double zhifang = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("zhifang"));
					if (zhifang == 0 && (cursor_tmp_full.getCount() == 1)) {
						zhifang = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("zhifang"));
					}

					if (zhifang > 0) {
						zhifang_m6_x.add(zhifang);
						zhifang_m6_y.add((double) i);
					}

					// 骨骼
					double guge = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("guge"));
					if (guge == 0 && (cursor_tmp_full.getCount() == 1)) {
						guge = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("guge"));
					}
					if (guge > 0) {
						guge_m6_x.add(guge);
						guge_m6_y.add((double) i);
					}

					// 肌肉
					double jirou = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("jirou"));
					if (jirou == 0 && (cursor_tmp_full.getCount() == 1)) {
						jirou = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("jirou"));
					}
					if (jirou > 0) {
						jirou_m6_x.add(jirou);
						jirou_m6_y.add((double) i);
					}

					// 热量
					double kcal = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("kcal"));
					if (kcal == 0 && (cursor_tmp_full.getCount() == 1)) {
						kcal = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("kcal"));
					}
					if (kcal > 0) {
						kcal_m6_x.add(kcal);
						kcal_m6_y.add((double) i);
					}

					// 水
					double water = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("water"));
					if (water == 0 && (cursor_tmp_full.getCount() == 1)) {
						water = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("water"));
					}
					if (water > 0) {
						water_m6_x.add(water);
						water_m6_y.add((double) i);
					}
				}
				cursor_tmp_full.close();
			}
			cursor_tmp_weight.close();
		}
	}

	/**
	 * 设置三个月的数据
	 */
	private void setm3DatabySqlite() {
		// Three-month loader, following the same pattern as the six-month one, with its own
		// QDCalendar range list.
		List<String[]> m3 = QDCalendar.getXMonth(2);
		// Sets the window width to the number of ranges, for example 13 ranges give maxX 13.
		m3maxX = m3.size();
		for (int i = 0; i < m3.size(); i++) {
			Cursor cursor_tmp_weight = this.getLatestDataBySqliteToSQL(
					m3.get(i)[0], m3.get(i)[1]);
			if (cursor_tmp_weight.getCount() != 0) {
				Cursor cursor_tmp_full = this.getLatestFullDataBySqliteToSQL(
						m3.get(i)[0], m3.get(i)[1]);

				if (cursor_tmp_full.getCount() == 1)
					cursor_tmp_full.moveToNext();

				while (cursor_tmp_weight.moveToNext()) {

					cheng_m3_x
							.add(Double.parseDouble(QDDanWeiHuanSuan
									.huanSuan(UserTools.user.getUnit(),
											cursor_tmp_weight)));
					// 体重
					cheng_m3_y.add((double) i);

					// 脂肪
					double zhifang = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("zhifang"));
					if (zhifang == 0 && (cursor_tmp_full.getCount() == 1)) {
						zhifang = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("zhifang"));
					}

					if (zhifang > 0) {
						zhifang_m3_x.add(zhifang);
						zhifang_m3_y.add((double) i);
					}

					// 骨骼
					double guge = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("guge"));
					if (guge == 0 && (cursor_tmp_full.getCount() == 1)) {
						guge = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("guge"));
					}
					if (guge > 0) {
						guge_m3_x.add(guge);
						guge_m3_y.add((double) i);
					}

					// 肌肉
					double jirou = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("jirou"));
					if (jirou == 0 && (cursor_tmp_full.getCount() == 1)) {
						jirou = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("jirou"));
					}
					if (jirou > 0) {
						jirou_m3_x.add(jirou);
						jirou_m3_y.add((double) i);
					}

					// 热量
					double kcal = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("kcal"));
					if (kcal == 0 && (cursor_tmp_full.getCount() == 1)) {
						kcal = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("kcal"));
					}
					if (kcal > 0) {
						kcal_m3_x.add(kcal);
						kcal_m3_y.add((double) i);
					}

					// 水
					double water = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("water"));
					if (water == 0 && (cursor_tmp_full.getCount() == 1)) {
						water = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("water"));
					}
					if (water > 0) {
						water_m3_x.add(water);
						water_m3_y.add((double) i);
					}
				}
				cursor_tmp_full.close();
			}
			cursor_tmp_weight.close();
		}
	}

	/**
	 * 设置一个月的数据
	 */
	private void setm1DatabySqlite() {
		// 一个月的数据
		List<String[]> m1 = QDCalendar.getMonthWeeksScope();

		// One-month window width, equal to the number of ranges in the list.
		m1maxX = m1.size();

		for (int i = 0; i < m1.size(); i++) {
			Cursor cursor_tmp_weight = this.getLatestDataBySqliteToSQL(
					m1.get(i)[0], m1.get(i)[1]);
			if (cursor_tmp_weight.getCount() != 0) {
				Cursor cursor_tmp_full = this.getLatestFullDataBySqliteToSQL(
						m1.get(i)[0], m1.get(i)[1]);

				if (cursor_tmp_full.getCount() == 1)
					cursor_tmp_full.moveToNext();

				while (cursor_tmp_weight.moveToNext()) {

					cheng_m1_x
							.add(Double.parseDouble(QDDanWeiHuanSuan
									.huanSuan(UserTools.user.getUnit(),
											cursor_tmp_weight)));
					// 体重
					cheng_m1_y.add((double) i);

					// 脂肪
					double zhifang = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("zhifang"));
					if (zhifang == 0 && (cursor_tmp_full.getCount() == 1)) {
						zhifang = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("zhifang"));
					}

					if (zhifang > 0) {
						zhifang_m1_x.add(zhifang);
						zhifang_m1_y.add((double) i);
					}

					// 骨骼
					double guge = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("guge"));
					if (guge == 0 && (cursor_tmp_full.getCount() == 1)) {
						guge = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("guge"));
					}
					if (guge > 0) {
						guge_m1_x.add(guge);
						guge_m1_y.add((double) i);
					}

					// 肌肉
					double jirou = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("jirou"));
					if (jirou == 0 && (cursor_tmp_full.getCount() == 1)) {
						jirou = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("jirou"));
					}
					if (jirou > 0) {
						jirou_m1_x.add(jirou);
						jirou_m1_y.add((double) i);
					}

					// 热量
					double kcal = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("kcal"));
					if (kcal == 0 && (cursor_tmp_full.getCount() == 1)) {
						kcal = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("kcal"));
					}
					if (kcal > 0) {
						kcal_m1_x.add(kcal);
						kcal_m1_y.add((double) i);
					}

					// 水
					double water = cursor_tmp_weight.getDouble(cursor_tmp_weight
							.getColumnIndex("water"));
					if (water == 0 && (cursor_tmp_full.getCount() == 1)) {
						water = cursor_tmp_full.getDouble(cursor_tmp_full
								.getColumnIndex("water"));
					}
					if (water > 0) {
						water_m1_x.add(water);
						water_m1_y.add((double) i);
					}
				}
				cursor_tmp_full.close();
			}
			cursor_tmp_weight.close();
		}
	}

	/**
	 * 设置一个星期的数据
	 */
	private void setw1DatabySqlite() {

		// Unlike the other loaders, the week loader reads every row in the week, one per date, and
		// places each row by its own date.
		String[] s = QDCalendar.getNowWeekScope();
		// Returns all rows of the current week, grouped so that each date gives one row.
		Cursor cursor_tmp_weight = this.getDataBySqliteToSQL(s[0], s[1]);
		Cursor cursor_tmp_full;

		Log.d(TAG, "s[0]=" + s[0]);
		Log.d(TAG, "s[1]=" + s[1]);

		// An empty week leaves all week lists empty; the cursor is still closed below.
		if (cursor_tmp_weight.getCount() != 0) {
			while (cursor_tmp_weight.moveToNext()) {
				// Reset for each row. If the date cannot be parsed, i stays 0 and the point lands
				// on the last slot, 6 * 3 = 18.
				int i = 0;
				String date = cursor_tmp_weight.getString(cursor_tmp_weight
						.getColumnIndex("date"));
				Log.d(TAG, "date=" + date);
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
							Locale.getDefault());
					// 距本周最后一天的天数 (rounded, so a daylight-saving hour does not cut a day)
					i = (int) Math.round((df.parse(QDCalendar.getWeekScope()[1])
							.getTime() - df.parse(date).getTime())
							/ (1000.0 * 60 * 60 * 24));
				} catch (ParseException e) {
					Log.e(TAG, e.toString());
				}

				// A complete row for this exact date, used to fill in metrics that are 0 in the
				// row above.
				cursor_tmp_full = this.getFullDataBySqliteToSQL(date);

				// Moves to the single row before reading; the reads below check the same count.
				if (cursor_tmp_full.getCount() == 1)
					cursor_tmp_full.moveToNext();
				Log.d(TAG, "bad=" + i);
				// 体重
				cheng_w1_x
						.add(Double.parseDouble(QDDanWeiHuanSuan.huanSuan(
								UserTools.user.getUnit(), cursor_tmp_weight)));
				// Days are counted back from the week's last day. A row three days before it gives
				// i = 3 and the slot (6 - 3) * 3 = 9; the last day itself gives 18.
				cheng_w1_y.add((6 - i) * base);

				// 脂肪
				double zhifang = cursor_tmp_weight.getDouble(cursor_tmp_weight
						.getColumnIndex("zhifang"));
				if (zhifang == 0 && (cursor_tmp_full.getCount() == 1)) {
					zhifang = cursor_tmp_full.getDouble(cursor_tmp_full
							.getColumnIndex("zhifang"));
				}

				// Only positive fat values are stored, so days with no fat reading leave no point.
				if (zhifang > 0) {
					zhifang_w1_x.add(zhifang);
					zhifang_w1_y.add((6 - i) * base);
				}

				// 骨骼
				double guge = cursor_tmp_weight.getDouble(cursor_tmp_weight
						.getColumnIndex("guge"));
				if (guge == 0 && (cursor_tmp_full.getCount() == 1)) {
					guge = cursor_tmp_full.getDouble(cursor_tmp_full
							.getColumnIndex("guge"));
				}
				if (guge > 0) {
					guge_w1_x.add(guge);
					guge_w1_y.add((6 - i) * base);
				}

				// 肌肉
				double jirou = cursor_tmp_weight.getDouble(cursor_tmp_weight
						.getColumnIndex("jirou"));
				if (jirou == 0 && (cursor_tmp_full.getCount() == 1)) {
					jirou = cursor_tmp_full.getDouble(cursor_tmp_full
							.getColumnIndex("jirou"));
				}
				if (jirou > 0) {
					jirou_w1_x.add(jirou);
					jirou_w1_y.add((6 - i) * base);
				}

				// 热量
				double kcal = cursor_tmp_weight.getDouble(cursor_tmp_weight
						.getColumnIndex("kcal"));
				if (kcal == 0 && (cursor_tmp_full.getCount() == 1)) {
					kcal = cursor_tmp_full.getDouble(cursor_tmp_full
							.getColumnIndex("kcal"));
				}
				if (kcal > 0) {
					kcal_w1_x.add(kcal);
					kcal_w1_y.add((6 - i) * base);
				}

				// 水
				double water = cursor_tmp_weight.getDouble(cursor_tmp_weight
						.getColumnIndex("water"));
				if (water == 0 && (cursor_tmp_full.getCount() == 1)) {
					water = cursor_tmp_full.getDouble(cursor_tmp_full
							.getColumnIndex("water"));
				}
				if (water > 0) {
					water_w1_x.add(water);
					water_w1_y.add((6 - i) * base);
				}
				// The complete-row cursor is opened and closed once per row of the week.
				cursor_tmp_full.close();
			}

		}
		// Closed on both paths, including an empty week.
		cursor_tmp_weight.close();
	}

	/**
	 * 查询条件(会把所有的数据取出来,和下面那方法比较)
	 * 
	 * @param first_time
	 * @param end_time
	 * @return
	 */
	private Cursor getDataBySqliteToSQL(String first_time, String end_time) {
		// All rows for the user between the two date strings, inclusive, with one row per distinct
		// date. The comparison is on text, so both bounds and the stored dates must use the same
		// format.
		String sql = "SELECT * FROM FatData"
				+ " WHERE user_id=? AND date>=? AND date<=? GROUP BY date";// 时间,用户
		// A new DBTools instance per query.
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] {
				UserTools.user.getId() + "", first_time, end_time });
		Log.d(TAG, "用户ID=" + UserTools.user.getId() + "    开始时间="
				+ first_time + "   结束时间=" + end_time);
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	/**
	 * 查询条件
	 * 
	 * @param time
	 * @return
	 */
	private Cursor getFullDataBySqliteToSQL(String time) {
		// Limited to one row for a single date where all five metrics are above 0; an empty cursor
		// means that date has no complete row.
		String sql = "SELECT * FROM FatData"
				+ " WHERE user_id=? AND date=? "
				+ " and zhifang>0 and guge>0 and jirou>0 and kcal>0 and water>0 "
				+ " GROUP BY date ORDER BY date DESC LIMIT 0,1";// 时间,用户
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] {
				UserTools.user.getId() + "", time });
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	/**
	 * 查询条件
	 * 
	 * @param first_time
	 * @param end_time
	 * @return
	 */
	private Cursor getLatestDataBySqliteToSQL(String first_time, String end_time) {
		// The one row with the latest date in the range, whatever its metric values are.
		String sql = "SELECT * FROM FatData"
				+ " WHERE user_id=? AND date>=? AND date<=?"
				+ " GROUP BY date ORDER BY date DESC LIMIT 0,1";// 时间,用户
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] {
				UserTools.user.getId() + "", first_time, end_time });
		Log.d(TAG, "用户ID=" + UserTools.user.getId() + "    开始时间="
				+ first_time + "   结束时间=" + end_time);
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	/**
	 * 查询条件
	 * 
	 * @param first_time
	 * @param end_time
	 * @return
	 */
	private Cursor getLatestFullDataBySqliteToSQL(String first_time, String end_time) {
		// This returns the latest row in the range where all five metrics are above 0. Its date
		// can differ from the row returned by getLatestDataBySqliteToSQL.
		String sql = "SELECT * FROM FatData"
				+ " WHERE user_id=? AND date>=? AND date<=?"
				+ " and zhifang>0 and guge>0 and jirou>0 and kcal>0 and water>0"
				+ " GROUP BY date ORDER BY date DESC LIMIT 0,1";// 时间,用户
		DBTools db = new DBTools(this);
		Cursor cursor = db.selectData(sql, new String[] {
				UserTools.user.getId() + "", first_time, end_time });
		Log.d(TAG, "用户ID=" + UserTools.user.getId() + "    开始时间="
				+ first_time + "   结束时间=" + end_time);
		Log.d(TAG, "查询条数:" + cursor.getCount());
		return cursor;
	}

	/**
	 * Sets the age field from the user's birth date in yyyy-MM-dd format. If it cannot be parsed,
	 * the error is logged and age keeps its previous value, 0 on first use.
	 */
	private void getAge() {
		try {
			Date date = new Date();
			// 当前年份
			int currentYear = date.getYear();
			// 生日年份
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			// The format and the Locale.getDefault() here decide which birth strings parse; any
			// other format ends in the catch below.
			Date date_b = df.parse(UserTools.user.getBirth());
			int birthYear = date_b.getYear();
			// Both getYear values count from 1900, so the difference is the number of calendar
			// years. The birthday itself is not checked: someone whose birthday is later this year
			// already counts a year older.
			age = currentYear - birthYear;
			Log.d(TAG, "b=" + age);
		} catch (ParseException e) {
			// Only ParseException is caught here.
			Log.e(TAG, e.toString());
		}
	}

	// 设置监听
	XYChartListener chartListener_st = new XYChartListener() {

		// This listener is created as an instance field initializer, before onCreate, so the
		// weight branch can attach it. It returns the label text unchanged unless the unit is
		// stone. In that case it multiplies the plotted value by 14, undoing addDataBySt, and
		// formats it with lbTostByForm.
		@Override
		public String getDrawText(String text) {
			if (WeightType.st.equals(UserTools.user.getUnit())) {
				// The text is expected to be a number; addDataBySt plots 70 as 5.0, and this turns
				// "5.0" back into 70.0.
				Double tmpText = Double.parseDouble(text) * 14;
				text = QDDanWeiHuanSuan.lbTostByForm(tmpText);
			}
			return text;
		}
	};
}
