/*
 * Robolectric tests for editing the profile, decoding a picked avatar, and choosing a school
 * through the province, city and county pickers. They use AccountTest's helpers and server. Each
 * test registers its own phone number, so profile changes never collide between tests.
 * editsTheProfile edits each field through its dialog and waits for the success toast after each
 * save. It then checks the values twice: in a fresh login reply, and after resetting the
 * UserManager singleton so the stored user is read again. picksASchool opens each picker from the
 * intent the previous screen started, so the chain runs in the same order the app uses.
 */
package com.velvalin.scanissue;

import static com.velvalin.scanissue.AccountTest.click;
import static com.velvalin.scanissue.AccountTest.next;
import static com.velvalin.scanissue.AccountTest.open;
import static com.velvalin.scanissue.AccountTest.register;
import static com.velvalin.scanissue.AccountTest.toastIs;
import static com.velvalin.scanissue.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.velvalin.scanissue.utils.BitmapDecoder;
import com.velvalin.scanissue.utils.PhotoTaker;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.imageio.ImageIO;

/**
 * The profile and the school picker against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() {
		// Reuses AccountTest's class setup, so both classes run against the same server.
		AccountTest.server();
	}

	@After
	public void logOut() {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the stored user after each test keeps one test's login and profile out of the
		// next.
		UserManager.getInstance(context).clearUser(context);
	}

	/**
	 * Reads a view's text by id; a view that isn't a TextView fails with a ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the "修改成功" of the profile update the server took. */
	private static void saved() {
		// Every field change must produce this toast before the next step.
		assertTrue(toastIs("修改成功"));
		// Resetting the toasts matters: without it, the next saved() would match the previous
		// toast before the server has replied.
		ShadowToast.reset();
	}

	private static void pick(ListView list, int position) {
		// Clicks with no view, passing the position as the row id too.
		list.performItemClick(null, position, position);
	}

	/** Name, sex, grade, birthday and avatar change, reach the server and are there after a restart. */
	@Test
	public void editsTheProfile() throws Exception {
		// A number used only by this test, so the server's profile for it starts untouched.
		register("13700000011", "abc123");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		click(info, R.id.rl_set_name);
		info.nameEditText.setText("小明同学啊");
		// Sets the name field directly, then confirms through the dialog's sure button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
		saved();
		click(info, R.id.rl_set_sex);
		// Sex row 1 is expected to store sex 1, shown as "女" after the restart.
		pick((ListView) info.currentDialog.findViewById(R.id.lv_select_info), 1);
		saved();
		click(info, R.id.rl_set_class);
		// Grade row 1 is expected to store grade id 5, shown as "初一".
		pick((ListView) info.currentDialog.findViewById(R.id.lv_select_info), 1);
		saved();
		click(info, R.id.rl_set_brithday);
		AlertDialog birthday = ShadowAlertDialog.getLatestAlertDialog();
		// The year is fifteen years back so the date falls inside the picker's range. The month 2
		// passed on the next line is zero-based, meaning March.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 15;
		((DatePicker) birthday.findViewById(R.id.dp_timer)).updateDate(year, 2, 5);
		birthday.findViewById(R.id.tv_sure).performClick();
		saved();

		click(info, R.id.rl_set_userLog);
		// Choosing tx_picture picks from the gallery; the next screen is opened from the intent
		// the profile screen started.
		ShadowDialog.getLatestDialog().findViewById(R.id.tx_picture).performClick();
		PhotoTaker taker = open(PhotoTaker.class, next(info));
		Intent pickIntent = shadowOf(taker).getNextStartedActivityForResult().intent;
		// The photo screen must ask for a picture with ACTION_PICK.
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
		// Registers a 640 by 480 PNG under the picked URI, so opening that URI through the content
		// resolver returns real image bytes.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(png.toByteArray()));
		// Delivers the pick; the photo screen then finishes and the picture is uploaded.
		shadowOf(taker).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(taker.isFinishing());
		// The stored photo path changes to the upload path only once the upload reply has been
		// handled.
		assertTrue(waitFor(() -> UserManager.getInstance(info).getUser().getPhotoPath().startsWith("upload/avatar/")));

		// The server has every change: a fresh login answers with them.
		String[] reply = new String[1];
		// A fresh login reply carries the server's copy of the profile, independent of what the
		// app has stored.
		ApiRequestFactory.createLoginRequest(info, "13700000011", "abc123", new BaseRequestCallBack(info) {
			@Override
			public void onResponse(ResponseInfo<Object> responseInfo) {
				reply[0] = responseInfo.result.toString();
			}
		});
		assertTrue(waitFor(() -> reply[0] != null));
		User onServer = ScanResponseParser.parseUser(info, reply[0]);
		assertEquals("小明同学啊", onServer.getName());
		assertEquals(1, onServer.getSex());
		assertEquals(5, onServer.getGradeId());
		// The server keeps the date zero-padded, so 5 March becomes year-03-05.
		assertEquals(year + "-03-05", onServer.getBrithDay());
		assertEquals(UserManager.getInstance(info).getUser().getPhotoPath(), onServer.getPhotoPath());

		// A restart reads the stored user again.
		Field instance = UserManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static instance field to null makes the next getInstance build a new
		// manager, which reads the stored user the way an app restart would.
		instance.set(null, null);
		UserInfoActivity again = open(UserInfoActivity.class, null);
		assertEquals("小明同学啊", text(again, R.id.tv_set_name));
		assertEquals("女", text(again, R.id.tv_choose_sex));
		assertEquals("初一", text(again, R.id.tv_choose_class));
		// The screen shows the date without padding: year-3-5.
		assertEquals(year + "-3-5", text(again, R.id.tv_choose_brithday));
	}

	/** A stored birthday the date parser can't read opens the picker on the default range. */
	@Test
	public void unreadableBirthdayOpensPicker() {
		register("13700000013", "abc123");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		// A slash-separated date the parser can't read must not stop the picker from opening.
		info.user.setBrithDay("2004/09/01");
		click(info, R.id.rl_set_brithday);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** A picked picture ten times wider than the avatar's limit is sampled down to that width. */
	@Test
	public void widePictureIsSampledToTheLimit() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4000, 400, BufferedImage.TYPE_INT_RGB), "png", png);
		// A 4000-pixel-wide picture against a 400 limit must come out exactly 400 wide, one tenth
		// of its width.
		assertEquals(400, BitmapDecoder.decodeSampledBytes(png.toByteArray(), 400).getWidth());
	}

	/** Province, city, county, then a school from the downloaded school11.db; the city picker sorts by pinyin. */
	@Test
	public void picksASchool() {
		register("13700000012", "abc123");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		click(info, R.id.rl_set_school);
		// The area database comes with the app's start (ScanIssueApplication checks it).
		assertTrue(waitFor(() -> new File(AppConfig.dbDirPath, "basic_country_area.db").exists()));
		SetPersitionProvinceActivity province = open(SetPersitionProvinceActivity.class, next(info));
		// The province list fills asynchronously; 北京 must be its first entry.
		assertTrue(waitFor(() -> province.provinceList.getAdapter() != null));
		assertEquals("北京", province.areas.get(0).getName());
		pick(province.provinceList, 0);
		SetPersitionCtityActivity city = open(SetPersitionCtityActivity.class, next(province));
		assertEquals("北京市", city.areas.get(0).getName());
		pick((ListView) city.findViewById(R.id.lv_show_city), 0);
		SetPersitionCountryActivity county = open(SetPersitionCountryActivity.class, next(city));
		assertEquals("东城区", county.areas.get(0).getName());
		// A place with nothing under it opens an empty list.
		assertTrue(open(SetPersitionCtityActivity.class, new Intent().putExtra("parent", county.areas.get(0).getId())).areas.isEmpty());
		pick((ListView) county.findViewById(R.id.lv_show_country), 0);
		ChooseSchoolActivity school = open(ChooseSchoolActivity.class, next(county));
		assertTrue(waitFor(() -> school.schoolAdapter != null));
		// The chosen county is expected to offer exactly two schools.
		assertEquals(2, school.schoolAdapter.getCount());

		// The address row opens the city chooser from the school screen.
		click(school, R.id.rela_address);
		ChooseCityActivity cities = open(ChooseCityActivity.class, next(school));
		assertTrue(waitFor(() -> cities.sortAdapter != null));
		// Sorted by pinyin, the order is 北京 (bei), 广州 (guang), 深圳 (shen).
		assertEquals("北京市 广州市 深圳市", cities.sortAdapter.getItem(0).getName() + " "
				+ cities.sortAdapter.getItem(1).getName() + " " + cities.sortAdapter.getItem(2).getName());
		// List position 2 is expected to select 广州市, adapter item 1, so the list's positions run
		// one ahead of the adapter's.
		pick(cities.cityListView, 2);
		assertEquals("广州市", UserManager.getInstance(cities).getUser().getCityName());
		assertTrue(cities.isFinishing());
		// The city chooser returns RESULT_OK to the school screen before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

		pick(school.schoolListView, 0);
		assertEquals("北京市第一中学", UserManager.getInstance(school).getUser().getSchool());
		assertEquals("北京市第一中学", text(info, R.id.tv_choose_school));
		// Picking a school finishes the whole picker chain, back to the profile screen.
		assertTrue(school.isFinishing() && county.isFinishing() && city.isFinishing() && province.isFinishing());
		// Choosing a school is saved like any other field, with the same success toast.
		saved();
	}
}
