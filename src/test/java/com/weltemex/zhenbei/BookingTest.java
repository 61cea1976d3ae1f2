/*
 * Drives the booking screens end to end against the HospitalService that AppTest starts, with the
 * seed account logged in before each test. One test books two ticked items for a day thirty days
 * ahead, then finds that booking and its item names among the user's bookings. One checks how
 * submit validates the items and the date. One follows the bookings link from the booking screen,
 * and one narrows the bookings list by start and end dates.
 */
package com.weltemex.zhenbei;

import android.widget.AdapterView;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.MyActivity;
import com.weltemex.zhenbei.activity.YuyueActivity;
import com.weltemex.zhenbei.activity.YuyueDetailActivity;
import com.weltemex.zhenbei.activity.YuyueTimelistActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingTest extends AppTest {

	@Before
	public void login() {
		loggedIn();
	}

	@Test
	public void bookingFromTheMenuShowsUpInMyBookings() throws Exception {
		MyActivity my = open(MyActivity.class);
		click(my, R.id.item6);
		YuyueActivity booking = next(my, YuyueActivity.class);
		// Waits until the item list holds exactly five rows.
		AdapterView<?> items = waitForRows(booking, R.id.listview, 5);
		// Rows 1 and 4 stay selected in their models even though the clicked views are never
		// shown.
		tick(items, 1);
		tick(items, 4);
		Calendar day = Calendar.getInstance();
		// Thirty days ahead keeps the date valid for the not-in-the-past check, whatever day the
		// test runs.
		day.add(Calendar.DAY_OF_MONTH, 30);
		pick(booking, day);
		// The booking screen shows the month and day without padding, and the month is shifted up
		// from Calendar's zero base.
		String picked = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(picked, text(booking, R.id.time));
		assertEquals("预约时间", text(booking, R.id.txt));
		click(booking, R.id.submityuyue);
		waitForToast("预约成功");
		// A successful submit finishes the booking screen.
		assertTrue(booking.isFinishing());

		YuyueTimelistActivity list = open(YuyueTimelistActivity.class);
		// Two rows: the booking just made plus the single booking the other tests find on a fresh
		// service.
		AdapterView<?> rows = waitForRows(list, R.id.listview, 2);
		// %tF gives a zero-padded year-month-day, matching the list rows, unlike the unpadded text
		// on the booking screen.
		String date = String.format("%tF", day);
		// The row order is not asserted, so the new booking is looked for in row 0 and otherwise
		// in row 1.
		int row = date.equals(rowText(rows, 0, R.id.tv_time)) ? 0 : 1;
		assertEquals(date, rowText(rows, row, R.id.tv_time));
		clickRow(rows, row);
		YuyueDetailActivity detail = next(list, YuyueDetailActivity.class);
		assertEquals("预约时间:" + date, text(detail, R.id.yuyuetime));
		AdapterView<?> names = waitForRows(detail, R.id.listview, 2);
		// The items ticked earlier, rows 1 and 4, come back as these two names in that order.
		assertEquals("入托体检", rowText(names, 0, R.id.tv_name));
		assertEquals("视力筛查", rowText(names, 1, R.id.tv_name));
	}

	@Test
	public void bookingNeedsAnItemAndADateNotInThePast() throws Exception {
		YuyueActivity booking = open(YuyueActivity.class);
		AdapterView<?> items = waitForRows(booking, R.id.listview, 5);
		click(booking, R.id.submityuyue);
		// With nothing ticked, submit reports the missing item before it looks at the date.
		assertEquals("请选择预约项目", toast());
		tick(items, 0);
		click(booking, R.id.submityuyue);
		// With an item ticked but no date picked, submit reports the missing date.
		assertEquals("请选择预约时间", toast());

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday is rejected with a toast.
		pick(booking, yesterday);
		assertEquals("请选择合适的预约时间", toast());
		Calendar lastYearsEnd = Calendar.getInstance();
		// The last day of the previous year checks that an earlier year is rejected even though
		// its month and day are not before today's.
		lastYearsEnd.set(lastYearsEnd.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		pick(booking, lastYearsEnd);
		assertEquals("请选择合适的预约时间", toast());
		// A rejected pick leaves the date field empty and its label unchanged.
		assertEquals("", text(booking, R.id.time));
		assertEquals("选择预约时间", text(booking, R.id.txt));
		click(booking, R.id.submityuyue);
		// So submit still reports that no date was picked.
		assertEquals("请选择预约时间", toast());

		Calendar today = Calendar.getInstance();
		// Today itself is accepted, so the check rejects only days before today.
		pick(booking, today);
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
				text(booking, R.id.time));
	}

	@Test
	public void myBookingsFromTheBookingScreenOpenOneBookingsItems() throws Exception {
		YuyueActivity booking = open(YuyueActivity.class);
		// R.id.right opens the bookings list.
		click(booking, R.id.right);
		YuyueTimelistActivity list = next(booking, YuyueTimelistActivity.class);
		// A fresh service holds exactly one booking for this account.
		AdapterView<?> rows = waitForRows(list, R.id.listview, 1);
		assertEquals("2027-03-20", rowText(rows, 0, R.id.tv_time));
		clickRow(rows, 0);
		YuyueDetailActivity detail = next(list, YuyueDetailActivity.class);
		assertEquals("预约时间:2027-03-20", text(detail, R.id.yuyuetime));
		AdapterView<?> names = waitForRows(detail, R.id.listview, 2);
		assertEquals("儿童保健体检", rowText(names, 0, R.id.tv_name));
		assertEquals("儿心发育评估", rowText(names, 1, R.id.tv_name));
	}

	@Test
	public void dateRangeNarrowsMyBookings() throws Exception {
		YuyueTimelistActivity list = open(YuyueTimelistActivity.class);
		waitForRows(list, R.id.listview, 1);
		// A start date after that single booking empties the list.
		pickDate(list, R.id.start_relative, 2027, 3, 21);
		waitForRows(list, R.id.listview, 0);
		pickDate(list, R.id.start_relative, 2027, 3, 20);
		// The start field shows the picked date unpadded, while the rows keep the padded form.
		assertEquals("2027-3-20", text(list, R.id.et_strattime));
		assertEquals("2027-03-20", rowText(waitForRows(list, R.id.listview, 1), 0, R.id.tv_time));
		// An end date before the start date leaves no booking in range.
		pickDate(list, R.id.end_relative, 2027, 3, 19);
		assertEquals("2027-3-19", text(list, R.id.et_endtime));
		waitForRows(list, R.id.listview, 0);
	}

	private static void tick(AdapterView<?> items, int row) {
		// Binds a throwaway row view; the click still ticks the shared model, because the
		// adapter's listener writes into it.
		items.getAdapter().getView(row, null, items).findViewById(R.id.cb_xiangmu).performClick();
	}

	private static void pick(YuyueActivity booking, Calendar day) {
		// Turns Calendar's zero-based month into the one-based month that pickDate expects.
		pickDate(booking, R.id.item6, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	private static String rowText(AdapterView<?> list, int row, int id) {
		// Reads a freshly bound row and not the one on screen, so the result does not depend on
		// layout having run.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
