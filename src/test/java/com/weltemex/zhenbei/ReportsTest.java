/*
 * Robolectric tests of the report screens reached from MyActivity. They cover the physical exam
 * and nursery entry reports, the development and psychology menus, the chart pages of a physical
 * exam report and the date filter of the record lists. The @Before method logs in for every test.
 * next(from, row, type) clicks a row and hands over to the two-argument next, which returns the
 * started activity of that type. report() chains menu, record list, newest record and report, and
 * waits for the child's name so the report's fields are filled.
 */
package com.weltemex.zhenbei;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.*;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTest {
	/**
	 * Base of both chart URLs; assertCharts appends "" or "1", ".aspx", the record id and the
	 * chart type 0 or 1.
	 */
	private static final String CHART = "http://app.example/manager/tige_jiekou_tubiao";

	@Before
	public void login() {
		loggedIn();
	}

	@Test
	public void physicalExamReportFromTheMenu() throws Exception {
		TigeJianceActivity menu = next(open(MyActivity.class), R.id.item2, TigeJianceActivity.class);
		TGListiewActivity list = next(menu, R.id.tige, TGListiewActivity.class);
		AdapterView<?> rows = waitForRows(list, R.id.listview, 2);
		// Rows come newest first; rowText joins the named TextViews of a row with single spaces.
		assertEquals("2025-09-13 国际标准 未读", rowText(rows, 0, R.id.tv_time, R.id.tv_biaozhun, R.id.tv_isread));
		assertEquals("2025-03-08 国内标准 已读", rowText(rows, 1, R.id.tv_time, R.id.tv_biaozhun, R.id.tv_isread));
		clickRow(rows, 1);
		Intent intent = waitForStarted(list);
		// Row 1 passes record id 101 and the list's type 1 on to the report.
		assertEquals("101", intent.getStringExtra("id"));
		assertEquals("1", intent.getStringExtra("type"));
		TGjianceActivity report = open(TGjianceActivity.class, intent);
		waitForText(report, R.id.duodong_name, "林小贝");
		assertEquals("2025-03-08", text(report, R.id.tijanriqi));
		assertEquals("身长偏低，体重、头围正常", text(report, R.id.jiancejielun));
		assertEquals("操作者：张敏", text(report, R.id.duodong_caozuozhe));
		assertEquals(3, ((AdapterView<?>) report.findViewById(R.id.listview)).getAdapter().getCount());
		// A record with the domestic standard opens on the domestic ("") charts of its own id.
		assertCharts(report, "", "101");
	}

	@Test
	public void chartsSwitchBetweenDomesticAndInternational() throws Exception {
		TGListiewActivity list = open(TGListiewActivity.class, new Intent().putExtra("type", "1"));
		clickRow(waitForRows(list, R.id.listview, 2), 0);
		TGjianceActivity report = next(list, TGjianceActivity.class);
		// Row 0, with the international standard, opens with international checked and its "1"
		// charts.
		assertTrue(checked(report, R.id.btn_guoji));
		assertFalse(checked(report, R.id.btn_guonei));
		assertCharts(report, "1", "102");
		// Clicking domestic unchecks international and reloads both web views with domestic pages;
		// clicking international restores them.
		click(report, R.id.btn_guonei);
		assertFalse(checked(report, R.id.btn_guoji));
		assertCharts(report, "", "102");
		click(report, R.id.btn_guoji);
		assertFalse(checked(report, R.id.btn_guonei));
		assertCharts(report, "1", "102");
	}

	@Test
	public void nurseryEntryExamReportFromTheMenu() throws Exception {
		TigeJianceActivity menu = next(open(MyActivity.class), R.id.item2, TigeJianceActivity.class);
		ListiewActivity list = next(menu, R.id.rutuo, ListiewActivity.class);
		AdapterView<?> rows = waitForRows(list, R.id.listview, 2);
		assertEquals("2026-07-18 未读", rowText(rows, 0, R.id.tv_time, R.id.tv_isread));
		clickRow(rows, 0);
		RutuotijianActivity report = next(list, RutuotijianActivity.class);
		waitForText(report, R.id.duodong_name, "林小贝");
		assertEquals("2026-07-18", text(report, R.id.tijanriqi));
		assertEquals("鸡蛋过敏", text(report, R.id.guominshi));
		assertEquals("医院名称：滨江市妇幼保健院", text(report, R.id.duodong_yiyuan));
		AdapterView<?> table = (AdapterView<?>) report.findViewById(R.id.gridview);
		assertEquals(3, table.getAdapter().getCount());
		// Row 1 of the grid joins its tv_name and tv_cishu texts.
		assertEquals("口腔 乳牙12颗，无龋齿", rowText(table, 1, R.id.tv_name, R.id.tv_cishu));
	}

	@Test
	public void developmentReportsFromTheMenu() throws Exception {
		FayuActivity menu = next(open(MyActivity.class), R.id.item3, FayuActivity.class);
		// Each line opens one report type from the development menu and checks one field of its
		// newest record.
		assertEquals("9月3天", text(report(menu, R.id.erxin, ERxinActivity.class), R.id.jzyueling));
		assertEquals("38", text(report(menu, R.id.xinsheng, XinshengerActivity.class), R.id.zongfen));
		assertEquals("103", text(report(menu, R.id.dst, DSTActivity.class), R.id.zongfen));
		assertEquals("可疑", text(report(menu, R.id.ddst, DDSTActivity.class), R.id.jielun));
		assertEquals("45分钟", text(report(menu, R.id.gesell, GESELLActivity.class), R.id.haoshi));
		assertEquals("106", text(report(menu, R.id.pptv, PPVTActivity.class), R.id.iq));
		assertEquals("智力中上", text(report(menu, R.id.lianhe, LianheruiwenActivity.class), R.id.pinglun));
		assertEquals("101", text(report(menu, R.id.huiren, HuirenzhiliActivity.class), R.id.zhishangzhi));
	}

	@Test
	public void psychologyReportsFromTheMenu() throws Exception {
		XinliActivity menu = next(open(MyActivity.class), R.id.item4, XinliActivity.class);
		assertEquals("11", text(report(menu, R.id.gudu, GuduzhengActivity.class), R.id.gudu_defen));
		assertEquals("易养型", text(report(menu, R.id.qizhi, QizhiActivity.class), R.id.gudu_defen));
		assertEquals("19", text(report(menu, R.id.xingwei, XingweiActivity.class), R.id.gudu_defen));
		assertEquals("未见抽动", text(report(menu, R.id.choudong, ChoudongzhengActivity.class), R.id.duodong_textjielun));
		assertEquals("3", text(report(menu, R.id.duodong, DuodongzhengActivity.class), R.id.duodong_cufen));
		assertEquals("0.63", text(report(menu, R.id.jiaolu, JiaoluActivity.class), R.id.duodong_jiaolvzhishu));
		assertEquals("0.48", text(report(menu, R.id.yiyu, YiyuzipingActivity.class), R.id.duodong_jiaolvzhishu));
		assertEquals("E58 N42 P38 L52", text(report(menu, R.id.aisenke, AisenkeActivity.class), R.id.gudu_defen));
	}

	@Test
	public void dateRangeNarrowsTheRecordLists() throws Exception {
		TGListiewActivity tige = open(TGListiewActivity.class, new Intent().putExtra("type", "1"));
		waitForRows(tige, R.id.listview, 2);
		// A start of 2025-6-1 drops the March record and keeps September; an end of 2025-8-1 then
		// leaves none, and moving the end to year end brings September back.
		pickDate(tige, R.id.start_relative, 2025, 6, 1);
		assertEquals("2025-6-1", text(tige, R.id.et_strattime));
		assertEquals("2025-09-13", rowText(waitForRows(tige, R.id.listview, 1), 0, R.id.tv_time));
		pickDate(tige, R.id.end_relative, 2025, 8, 1);
		assertEmpty(tige);
		pickDate(tige, R.id.end_relative, 2025, 12, 31);
		waitForRows(tige, R.id.listview, 1);
		// With rows again, the ll_buxianshi placeholder is hidden and the list shown; assertEmpty
		// checks the reverse.
		assertEquals(View.GONE, tige.findViewById(R.id.ll_buxianshi).getVisibility());
		assertEquals(View.VISIBLE, tige.findViewById(R.id.listview).getVisibility());

		// The list with type 5 filters the same way with the end date set first: year end keeps
		// only 2025-11-08, and a 2025-12-1 start empties it.
		ListiewActivity dst = open(ListiewActivity.class, new Intent().putExtra("type", "5"));
		waitForRows(dst, R.id.listview, 2);
		pickDate(dst, R.id.end_relative, 2025, 12, 31);
		assertEquals("2025-12-31", text(dst, R.id.et_endtime));
		assertEquals("2025-11-08", rowText(waitForRows(dst, R.id.listview, 1), 0, R.id.tv_time));
		pickDate(dst, R.id.start_relative, 2025, 12, 1);
		assertEmpty(dst);
	}

	private static <T extends Activity> T next(Activity from, int row, Class<T> type) throws Exception {
		click(from, row);
		return next(from, type);
	}

	/** Menu row > record list > its newest record > the report, once the report shows the child's name. */
	private static Activity report(Activity menu, int row, Class<? extends Activity> type) throws Exception {
		ListiewActivity list = next(menu, row, ListiewActivity.class);
		clickRow(waitForRows(list, R.id.listview, 2), 0);
		Activity report = next(list, type);
		// Report layouts name the child in either duodong_name or gudu_name, so the one present in
		// the view is waited on.
		waitForText(report, report.findViewById(R.id.duodong_name) != null ? R.id.duodong_name : R.id.gudu_name, "林小贝");
		return report;
	}

	private static String rowText(AdapterView<?> list, int row, int... ids) {
		// Asks the adapter for a new view of the row, with no view to reuse, so the text comes
		// from the adapter's data.
		View view = list.getAdapter().getView(row, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// A space goes only between texts, so a single id gives its text alone.
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	/** Both chart pages load the domestic ("") or international ("1") page of the record. */
	private static void assertCharts(final Activity report, final String page, final String timeid) throws Exception {
		// Waits until the first web view last loaded type 0 and the second type 1 of the same page
		// and record. For example, page "1" and timeid "102" expect
		// tige_jiekou_tubiao1.aspx?timeid=102&type=0 and &type=1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String url = CHART + page + ".aspx?timeid=" + timeid + "&type=";
				return (url + "0").equals(shadowOf((WebView) report.findViewById(R.id.myweb)).getLastLoadedUrl())
						&& (url + "1").equals(shadowOf((WebView) report.findViewById(R.id.myweb2)).getLastLoadedUrl());
			}
		});
	}

	private static void assertEmpty(Activity list) throws Exception {
		// Waits for zero rows, then checks that the placeholder takes the list's place.
		waitForRows(list, R.id.listview, 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_buxianshi).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
	}
}
