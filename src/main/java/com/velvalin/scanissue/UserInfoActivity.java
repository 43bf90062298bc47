/*
 * Profile screen for the signed-in user that shows the stored fields and lets the user change the
 * avatar, name, sex, grade, school and birthday. onCreate binds the views, takes the user from
 * UserManager, replaces it with the database copy when one exists, registers with EventBus and
 * fills the views. Each row click opens its own editor. Name, sex, grade and birthday use dialogs
 * whose listener classes receive this activity. School opens SetPersitionProvinceActivity, and any
 * String posted on EventBus replaces the school text. The avatar flow goes from ImageDialog
 * through BitmapLoadCallback to uploadPortrait, which writes a JPEG to the cache directory and
 * uploads it through ApiRequestFactory.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.DialogAdapter;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.utils.BitmapCache;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.ImageDialog;
import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.UserDbHelper;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.widget.CenterDialog;
import com.velvalin.scanissue.widget.CircleImageView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人资料设置界面
 * 
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private final static int DEFAULT_REQUEST_CODE = 1;

    private RelativeLayout nameLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout classLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout schoolLayout;
    private RelativeLayout birthdayLayout;
    TextView classText;
    private TextView schoolText;
    CircleImageView avatarView;
    UserDbHelper userStore;
    User user;
    CenterDialog currentDialog;
    TextView nameText;
    EditText nameEditText;
    TextView sexText;
    private TextView numberText;

    Handler handler;
    TextView birthdayText;

    /**
     * Parallel to gradeValues: the label at index i pairs with the value at the same index (for
     * example "初一" at index 1 goes with 5). Reordering one array without the other makes the grade
     * dialog report the wrong value.
     */
    String gradeNames[] = new String[] {
            "六年级-五四制", "初一", "初二", "初三", "高一", "高二", "高三"
    };

    int gradeValues[] = new int[] {
            4, 5, 6, 7, 1, 2, 3
    };

    /**
     * Parallel to sexValues; index 0 pairs with value 0, which fillUserInfo also shows as the
     * first label.
     */
    String sexNames[] = new String[] {
            "男", "女"
    };

    private int[] sexValues = new int[] {
            0, 1
    };

    /**
     * bindViews must run before fillUserInfo, which writes into the bound views. loadUser must run
     * before it too, because it sets user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.initTitleBar();
        this.createHandler();
        loadUser();
        this.registerEventBus();
        fillUserInfo(user);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_user_info;
    }

    private void createHandler() {
        handler = new UserInfoHandler(this);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus matches subscribers by event type, so any String posted while this activity is
     * registered is treated as the new school name and is applied on the main thread.
     */
    public void onEventMainThread(String updateSchool) {
        this.schoolText.setText(updateSchool);
    }

    @Override
    protected void initTitleBar() {
        this.setLeftIcon(R.mipmap.image_back_icon);
        this.setAttachText("我的资料");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    private void bindViews() {
        nameText = (TextView) this.findViewById(R.id.tv_set_name);
        sexText = (TextView) this.findViewById(R.id.tv_choose_sex);
        sexLayout = (RelativeLayout) this.findViewById(R.id.rl_set_sex);
        avatarView = (CircleImageView) this.findViewById(R.id.ci_userLog);
        nameLayout = (RelativeLayout) this.findViewById(R.id.rl_set_name);
        numberText = (TextView) this.findViewById(R.id.tv_user_numeber);
        classLayout = (RelativeLayout) this.findViewById(R.id.rl_set_class);
        classText = (TextView) this.findViewById(R.id.tv_choose_class);
        schoolLayout = (RelativeLayout) this.findViewById(R.id.rl_set_school);
        schoolText = (TextView) this.findViewById(R.id.tv_choose_school);
        avatarLayout = (RelativeLayout) this.findViewById(R.id.rl_set_userLog);
        birthdayLayout = (RelativeLayout) this.findViewById(R.id.rl_set_brithday);
        birthdayText = (TextView) this.findViewById(R.id.tv_choose_brithday);

        sexLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);

        birthdayLayout.setOnClickListener(this);
    }

    /**
     * Starts from UserManager's user and asks UserDbHelper for a stored version of it. If one is
     * found, it replaces the user and is saved back with the false flag, and the save is held in
     * currentRequest. Otherwise UserManager's user is kept unchanged and nothing is saved.
     */
    private void loadUser() {
        userStore = UserDbHelper.getInstance(this.getApplicationContext());
        user = UserManager.getInstance(this).getUser();
        User u = userStore.loadUser(user);
        user = (u == null) ? user : u;
        if (u != null) {
            this.currentRequest = userStore.saveUser(user, false);
        }
    }

    private void fillUserInfo(User info) {

        // info must be non-null, because toString is called before anything else.
        LogUtils.d("user == " + info.toString());

        String grade = info.getGrade();
        String school = info.getSchool();
        String name = info.getName();
        String birthday = info.getBrithDay();
        String number = info.getPhone();

        // Sex value 0 shows the first label; any other value shows the second.
        String sex = info.getSex() == 0 ? "男" : "女";
        // Literal "null" strings from the stored user count as missing: grade "未知", school and
        // name become blank, a "null" phone falls back to the email, and a "null" birthday shows
        // "1999-1-1".
        grade = "未知".equals(grade) ? "" : grade;
        school = "null".equals(school) ? "" : school;
        number = "null".equals(info.getPhone()) ? info.getEmail() : info.getPhone();
        name = "null".equals(name) ? "" : name;
        birthday = "null".equals(birthday) ? "1999-1-1" : birthday;

        sexText.setText(sex);
        nameText.setText(name);
        classText.setText(grade);
        schoolText.setText(school);
        numberText.setText(number);
        birthdayText.setText(birthday);

        // An empty photo path shows the bundled default head; otherwise UserDbHelper loads the
        // avatar by path and member id.
        if (TextUtils.isEmpty(info.getPhotoPath())) {
            this.avatarView.setImageResource(R.mipmap.default_head_img);
        } else {
            UserDbHelper.getInstance(this.getApplicationContext()).displayAvatar(avatarView, info.getPhotoPath(),
                    info.getMid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent onResume/onPause pair brackets the analytics session for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.rl_set_userLog:// 设置头像
                    // A connection is required up front because choosing a photo leads straight to
                    // an upload.
                    if (!NetworkUtils.isNetworkConnected(this.getApplication())) {
                        Toast.makeText(UserInfoActivity.this, R.string.error_net, 0).show();
                    } else {
                        this.showPhotoPicker();
                    }
                    break;
                case R.id.rl_set_brithday:// 生日设置
                    // Builds a birthday picker whose selectable range depends on the stored
                    // birthday, then wires confirm and cancel buttons to the dialog.
                    final AlertDialog birthdayDialog = new AlertDialog.Builder(this).create();
                    View birthdayView = this.getLayoutInflater().inflate(R.layout.set_brithday_layout, null);
                    DatePicker birthdayPicker = (DatePicker) birthdayView.findViewById(R.id.dp_timer);
                    String maxTime = null;
                    String minTime = null;
                    Date maxdateForm = null, maxdateTo = null;
                    Date workCurrentTime = new Date(System.currentTimeMillis());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar toMaxTimneM = Calendar.getInstance();
                    toMaxTimneM.setTime(workCurrentTime);
                    Date workDateTime = null;
                    try {
                        // With no birthday stored and current year Y, the range runs from Jan 1 of
                        // Y-20 to Dec 31 of Y-10, and the picker starts at Jan 1 of Y-16.
                        if ("null".equals(user.getBrithDay()) || TextUtils.isEmpty(user.getBrithDay())) {
                            toMaxTimneM.setTime(workCurrentTime);
                            maxTime = (toMaxTimneM.get(Calendar.YEAR) - 10) + "-12-31";
                            minTime = (toMaxTimneM.get(Calendar.YEAR) - 20) + "-1-1";
                            workDateTime = simpleDateFormat.parse((toMaxTimneM.get(Calendar.YEAR) - 16) + "-1-1");
                        } else {
                            workDateTime = simpleDateFormat.parse(user.getBrithDay());
                            toMaxTimneM.setTime(workCurrentTime);
                            maxTime = (toMaxTimneM.get(Calendar.YEAR) - 10) + "-12-31";
                            minTime = (toMaxTimneM.get(Calendar.YEAR) - 20) + "-1-1";
                            maxdateForm = simpleDateFormat.parse(minTime);
                            maxdateTo = simpleDateFormat.parse(maxTime);
                            // A stored birthday outside the default window would be unselectable,
                            // so the window is moved around it. For birth year B, the range
                            // becomes Jan 1 of B-4 to Dec 31 of B+6, which always contains the
                            // stored date.
                            if (!(workDateTime.getTime() >= maxdateForm.getTime() && workDateTime.getTime() <= maxdateTo
                                    .getTime())) {
                                toMaxTimneM.setTime(workDateTime);
                                maxTime = (toMaxTimneM.get(Calendar.YEAR) + 6) + "-12-31";
                                minTime = (toMaxTimneM.get(Calendar.YEAR) - 4) + "-1-1";
                            } else {
                                toMaxTimneM.setTime(workCurrentTime);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d(e.toString());
                        toMaxTimneM.setTime(workCurrentTime);
                        maxTime = (toMaxTimneM.get(Calendar.YEAR) - 10) + "-12-31";
                        minTime = (toMaxTimneM.get(Calendar.YEAR) - 20) + "-1-1";
                        toMaxTimneM.set(toMaxTimneM.get(Calendar.YEAR) - 16, Calendar.JANUARY, 1);
                        workDateTime = toMaxTimneM.getTime();
                    }
                    long max_time = 0, min_time = 0;

                    // If either string fails to parse, that bound stays 0.
                    try {
                        max_time = simpleDateFormat.parse(maxTime).getTime();
                        min_time = simpleDateFormat.parse(minTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Blocking descendant focus keeps the picker's text fields from taking focus,
                    // so the soft keyboard does not open and values change only by scrolling.
                    birthdayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    birthdayPicker.setMaxDate(max_time);
                    birthdayPicker.setMinDate(min_time);

                    // Calendar.MONTH is zero-based, the same as the month argument DatePicker.init
                    // expects, so the value passes through unchanged.
                    toMaxTimneM.setTime(workDateTime);
                    birthdayPicker.init(toMaxTimneM.get(Calendar.YEAR), toMaxTimneM.get(Calendar.MONTH),
                            toMaxTimneM.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

                                @Override
                                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                }
                            });
                    // The confirm listener receives both the picker and the dialog; cancel
                    // receives only the dialog.
                    birthdayView.findViewById(R.id.tv_sure).setOnClickListener(
                            new BirthdayConfirmListener(UserInfoActivity.this, birthdayPicker, birthdayDialog));
                    birthdayView.findViewById(R.id.tv_canle).setOnClickListener(
                            new DialogDismissListener(UserInfoActivity.this, birthdayDialog));
                    birthdayDialog.setView(birthdayView);
                    birthdayDialog.setCancelable(true);
                    birthdayDialog.show();
                    break;
                case R.id.rl_set_name:// 修改姓名
                    EventReporter.reportEvent(getApplicationContext(), "data_name_click");//姓名按钮点击事件
                    this.showNameDialog();
                    break;
                case R.id.rl_set_sex:// 修改性别
                    // The returned CenterDialog is kept in currentDialog as the activity's handle
                    // on the choice dialog that is currently open.
                    currentDialog = this.showChoiceDialog("选择性别", this.sexValues, this.sexNames,
                            new SexSelectListener(this));
                    break;
                case R.id.rl_set_class:// 修改年级
                    currentDialog = this.showChoiceDialog("选择年级", this.gradeValues, this.gradeNames,
                            new GradeSelectListener(this));
                    break;
                case R.id.rl_set_school:// 修改学校
                    Intent intent = new Intent(this, SetPersitionProvinceActivity.class);
                    // Request code 520 differs from DEFAULT_REQUEST_CODE; the chosen school comes
                    // back as a String on EventBus in onEventMainThread.
                    startActivityForResult(intent, 520);
                    break;
                // tv_user_name is the EditText inside the name dialog; showNameDialog makes this
                // activity its click listener, so a tap lands here. The null check covers taps
                // made before that dialog has ever been shown.
                case R.id.tv_user_name:
                    if (nameEditText != null)
                        InputMethodUtils.showKeyboard(this, nameEditText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.left_layout:
                    this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void showPhotoPicker() {
        ImageDialog.showImageDialog(this, new BitmapLoadCallback(this));
    }

    /**
     * Writes the bitmap to titleTemp.jpg in AppConfig.cacheDirPath and uploads it only if the file
     * now exists. The loading dialog is shown before the request starts, and
     * PortraitUploadCallback receives the file.
     */
    public void uploadPortrait(Bitmap bitmap) {
        EventReporter.reportEvent(context, "data_portrait_click");//头像按钮
        String dirPath = AppConfig.cacheDirPath;
        saveBitmap(bitmap, dirPath, "titleTemp.jpg");
        File f = new File(dirPath + "/titleTemp.jpg");
        if (f.exists()) {
            this.showLoadingDialog();
            this.currentRequest = ApiRequestFactory.createUploadPicRequest(this.getApplicationContext(), user.getMid(),
                    f, new PortraitUploadCallback(this, this, f));
        }
    }

    /**
     * Creates the directory if needed and writes the JPEG at quality 100, closing the stream in
     * finally. Any failure instead stores the bitmap in BitmapCache under picName; the file may
     * then be missing, and uploadPortrait skips the upload.
     */
    private void saveBitmap(Bitmap bm, String dirPath, String picName) {
        try {
            File f = new File(dirPath + "/" + picName);
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (Exception e) {
            BitmapCache.getInstance().put(picName, new BitmapDrawable(null, bm));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus; afterwards posted Strings no longer reach the school text.
        EventBus.getDefault().unregister(this);
    }

    private void showNameDialog() {
        View nameContentViwe = this.getLayoutInflater().inflate(R.layout.set_name_dialog, null);
        AlertDialog nameDialog = new AlertDialog.Builder(this).create();
        nameDialog.setView(nameContentViwe);
        nameDialog.setCancelable(true);
        nameDialog.show();
        this.nameEditText = (EditText) nameContentViwe.findViewById(R.id.tv_user_name);
        TextView checkLog = (TextView) nameContentViwe.findViewById(R.id.tv_sure);
        TextView concelLog = (TextView) nameContentViwe.findViewById(R.id.tv_canle);
        String name = nameText.getText().toString();
        // The current name is prefilled, with the cursor at its end, only when it is non-empty and
        // at most 5 characters; a longer name leaves the field empty.
        if (!TextUtils.isEmpty(name) && name.length() <= 5) {
            this.nameEditText.setText(name);
            this.nameEditText.setSelection(nameEditText.length());
        }
        nameEditText.addTextChangedListener(new NameTextWatcher(this));
        checkLog.setOnClickListener(new NameConfirmListener(this, nameDialog));
        concelLog.setOnClickListener(new NameCancelListener(this, nameDialog));
        // Routes taps on the field to onClick's tv_user_name case, which brings the keyboard back
        // up.
        nameEditText.setOnClickListener(this);
        nameEditText.setOnFocusChangeListener(new UserInfoFocusListener(this));
    }

    /**
     * Fills the list from the parallel names and values arrays through DialogAdapter, shows it in
     * a CenterDialog with style dialog2, and attaches the item listener after showing it. Returns
     * the dialog so the caller can keep it.
     */
    private CenterDialog showChoiceDialog(String title, int[] values, String[] names,
            AdapterView.OnItemClickListener listener) {
        View choiceContentView = this.getLayoutInflater().inflate(R.layout.set_class_layout, null);
        ListView choiceListView = (ListView) choiceContentView.findViewById(R.id.lv_select_info);
        TextView titleText = (TextView) choiceContentView.findViewById(R.id.tv_title);
        titleText.setText(title);
        // 给选项ListView赋值
        DialogAdapter choiceAdpter = new DialogAdapter(this, names, values);
        choiceListView.setAdapter(choiceAdpter);
        CenterDialog classDialog = new CenterDialog(this, R.style.dialog2, choiceContentView);
        classDialog.show();
        choiceListView.setOnItemClickListener(listener);
        return classDialog;
    }

}
