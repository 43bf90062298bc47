/*
 * Checkout screen for a book, a single video or a chapter, paid in coin (象芽), through Alipay or
 * through WeChat. loadOrderInfo reads the item, sets buyType, itemId and both prices, and
 * preselects coin. onResume fetches the coin balance. The pay button routes to payWithCoin,
 * payWithAlipay or payWithWeixin, each handing the loading dialog to its callback. Results arrive
 * on EventBus as a FlagHolder. An enabled one leads to cancelCurrentRequest, which records success
 * and finishes the screen. A disabled one leads to setLoadingDialog, which records failure.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.alipay.AlipayPayer;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Chapter;
import com.velvalin.scanissue.model.CoinEntity;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.state.FlagHolder;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PriceFormatter;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.wxapi.WXOrderEntity;
import com.velvalin.scanissue.wxapi.WxApiHelper;
import com.lidroid.xutils.util.LogUtils;

public class BuyActivity extends BaseActivity implements View.OnClickListener {
    private TextView priceView;
    private RelativeLayout xiangyaLayout;//支付条目
    private RelativeLayout zhifubaoLayout;//支付条目
    private RelativeLayout weixinLayout;//支付条目
    private ImageView xiangyaCheckbox;
    private ImageView zhifubaoCheckbox;
    private ImageView weixinCheckbox;
    private Button payButton;//支付按钮

    private RelativeLayout bookLayout;
    private TextView bookNameView;
    ImageView bookImageView;
    TextView bookPriceView;
    private Video video;//视频
    private String videoTitle;
    private RelativeLayout chapterLayout;
    private TextView chapterNameView;
    private ImageView chapterImageView;
    private TextView chapterPriceView;
    private RelativeLayout issueLayout;
    private TextView issueNameView;//讲解名称
    private TextView issuePriceView;
    private TextView issueTeacherView;
    TextView xiangyaCountView;

    Book book;

    /**
     * Request code that onActivityResult matches, to refresh the book's info after LoginActivity
     * returns.
     */
    private static final int REQUEST_LOGIN = 1;
    Bitmap bookBitmap;
    private double totalPrice;
    private int coinPrice;
    private int itemId;
    int buyType;//购买类型：0、书全本，1、视频，2、章节

    /**
     * Payment method: -1 until loadOrderInfo runs, then 6 for coin, 1 for Alipay and 5 for WeChat.
     * onClick, the pay dispatch and both result methods all branch on these values.
     */
    private int payType = -1;
    /**
     * Coin-to-currency rate from CoinPriceManager. Multiplying an item's coin price by it gives
     * the cash price.
     */
    private double discount = 0.0;
    int coinBalance = 0;//象芽余额

    /**
     * Handed to AlipayPayer in startAlipayPay, together with this activity.
     */
    private final Handler alipayHandler = new BuyPayHandler(this);//支付宝支付结果的回调
    boolean isPaying = false;
    int retryLimit = 4;
    int pendingRequests = 0;

    /**
     * Records a failed payment. The event code starts as the Alipay book code and is replaced only
     * when payType is 1 or 5 and buyType is 0 or 1, so coin payments and chapters keep the first
     * code. For example, payType 5 with buyType 1 reports weixin_buysingle_failed. Only Alipay
     * shows a toast, and the method sets result code 0 without finishing the screen.
     */
    final void setLoadingDialog() {
        String code = "alipay_bugbook_vedio_failed";
        if(payType == 1){
            switch (buyType) {
                case 0:
                    code = "alipay_bugbook_vedio_failed";
                    break;
                case 1:
                    code = "alipay_buysingle_failed";
                    break;
            }
        }else if(payType == 5){
            switch (buyType) {
                case 0:
                    code = "weixin_bugbook_vedio_failed";
                    break;
                case 1:
                    code = "weixin_buysingle_failed";
                    break;
            }
        }
        EventReporter.reportEvent(context, code);
        if(payType == 1)
            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
        setResult(0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already run the whole BaseActivity setup, including its own
        // setContentView. initViews then looks up views in the layout that is set again below.
        super.onCreate(savedInstanceState);
        context = this;
        // Registering lets onEvent receive FlagHolder payment results, and onDestroy undoes it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buy_book);
        setAttachText("确认购买");
        setLeftIcon(R.drawable.backimage_pressandup_bg);
        initViews();
        loadOrderInfo();
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_buy_book;
    }


    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        bookLayout = (RelativeLayout) findViewById(R.id.book_rl);
        bookImageView = (ImageView) findViewById(R.id.book_image);
        bookNameView = (TextView) findViewById(R.id.book_name);
        bookPriceView = (TextView) findViewById(R.id.book_price);
        issueLayout = (RelativeLayout) findViewById(R.id.issue_rl);
        issueNameView = (TextView) findViewById(R.id.issue_name);
        issuePriceView = (TextView) findViewById(R.id.issue_price);
        issueTeacherView = (TextView) findViewById(R.id.issue_teacher);
        chapterLayout = (RelativeLayout) findViewById(R.id.chapter_rl);
        chapterImageView = (ImageView) findViewById(R.id.chapter_image);
        chapterNameView = (TextView) findViewById(R.id.chapter_name);
        chapterPriceView = (TextView) findViewById(R.id.chapter_price);
        priceView = (TextView) findViewById(R.id.price);
        xiangyaLayout = (RelativeLayout) findViewById(R.id.pay_xiangya_rl);
        zhifubaoLayout = (RelativeLayout) findViewById(R.id.pay_zhifubao_rl);
        weixinLayout = (RelativeLayout) findViewById(R.id.pay_weixin_rl);
        xiangyaCheckbox = (ImageView) findViewById(R.id.checkbox_xiangya);
        zhifubaoCheckbox = (ImageView) findViewById(R.id.checkbox_zhifubao);
        weixinCheckbox = (ImageView) findViewById(R.id.checkbox_weixin);
        payButton = (Button) findViewById(R.id.pay);
        xiangyaCountView = (TextView) findViewById(R.id.count_xiangya);
        payButton.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        xiangyaLayout.setOnClickListener(this);
        bookImageView.setOnClickListener(this);

    }


    /**
     * The first of book, video and chapter that is present decides buyType and itemId, checked in
     * that order. The int cast keeps only the whole part of the price, so a price of 29.9 gives a
     * coinPrice of 29. The item card still shows the unrounded price times the discount.
     */
    private void loadOrderInfo() {
        //货币的兑换比率
        discount = CoinPriceManager.getInstance().getPrice();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            book = (Book) intent.getExtras().getSerializable("book");
            video = (Video) intent.getExtras().getSerializable("video");
            chapter = (Chapter) intent.getExtras().getSerializable("chapter");
            if (book != null) {
                itemId = book.getBookid();
                buyType = 0;
            } else if (video != null) {
                // Only the video case reads a separate title extra, which is shown as the card's
                // name.
                videoTitle = intent.getStringExtra("title");
                itemId = video.getRelationshipId();
                buyType = 1;
            } else if (chapter != null) {
                itemId = chapter.getChaperId();
                buyType = 2;
            }

        }
        if (buyType == 0) {
            bookLayout.setVisibility(View.VISIBLE);
            issueLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.GONE);
            LibraryFactory.createBitmapUtils(context).configDefaultLoadingImage(context.getResources().getDrawable(R.mipmap.default_buybook_img));
            LibraryFactory.createBitmapUtils(context).configDefaultLoadFailedImage(context.getResources().getDrawable(R.mipmap.default_buybook_img));
            // An empty path or the literal text null shows the default cover. Otherwise the cover
            // is loaded and BuyCoverLoadCallback gets the result for this activity.
            if (!TextUtils.isEmpty(book.getImgPath()) && !"null".equals(book.getImgPath())) {
                LibraryFactory.createBitmapUtils(context).display(bookImageView,
                        "http://www.daydays.com/" + book.getImgPath(), new BuyCoverLoadCallback(this));
            } else {
                bookImageView.setImageResource(R.mipmap.default_buybook_img);
            }
            bookNameView.setText(StringUtils.formatText(book.getBookName()));
            bookPriceView.setText("￥" + PriceFormatter.format(book.getBookPrice() * discount));
            coinPrice = (int) book.getBookPrice();

        } else if (buyType == 1) {
            bookLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.GONE);
            issueLayout.setVisibility(View.VISIBLE);
            issuePriceView.setText("￥" + PriceFormatter.format(video.getVideoPrice() * discount));
            issueNameView.setText(StringUtils.formatText(videoTitle));
            issueTeacherView.setText(video.getTeacher().getRealName());
            coinPrice = (int) video.getVideoPrice();
        } else if (buyType == 2) {
            bookLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.VISIBLE);
            issueLayout.setVisibility(View.GONE);
            chapterPriceView.setText("￥" + PriceFormatter.format(chapter.getChapterPrice() * discount));
            chapterNameView.setText(StringUtils.formatText(chapter.getChapterName()));
            coinPrice = (int) chapter.getChapterPrice();
            chapterImageView.setImageResource(R.mipmap.default_chapter_bug_img);
        }
        // Cash price used for Alipay and WeChat. For example, a coin price of 30 with a discount
        // of 0.5 gives 15.0, shown as ￥ plus PriceFormatter's form of 15.0, while the coin option
        // shows 30象芽.
        totalPrice = coinPrice * discount;
        xiangyaCheckbox.setImageResource(R.mipmap.pay_checked);

        // Coin is the default payment, matching the coin check box checked just above.
        payType = 6;
        xiangyaCountView.setText("0象芽");
        priceView.setText((int) coinPrice + "象芽");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, before the balance request goes out.
        pendingRequests = 0;
        if (UserManager.getInstance(context).isLoggedIn()) {
            // bookInfoCallback holds a MoneyBalanceCallback, which receives this balance response.
            ApiRequestFactory.createMyMoneyRequest(this, bookInfoCallback);
        } else {
            xiangyaCountView.setText("0 象芽");
        }
    }

    BaseRequestCallBack bookInfoCallback = new MoneyBalanceCallback(this,this);

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.book_image:
                    // The enlarged view opens only once bookBitmap has been set. The cover's
                    // screen position and size go along as extras, and
                    // overridePendingTransition(0, 0) turns off the default window animation.
                    if (bookBitmap != null) {
                        Intent intent = new Intent(context, SpaceImageDetailActivity.class);
                        intent.putExtra("imagebitmap", bookBitmap);
                        int[] location = new int[2];
                        bookImageView.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        intent.putExtra("width", bookImageView.getWidth());
                        intent.putExtra("height", bookImageView.getHeight());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    break;
                case R.id.pay_xiangya_rl:
                    // Each option redraws the three check boxes and the price label only when it
                    // is not already selected. Coin shows the integer coin price, and the two cash
                    // options show totalPrice.
                    if (payType != 6) {
                        payType = 6;
                        xiangyaCheckbox.setImageResource(R.mipmap.pay_checked);
                        zhifubaoCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        weixinCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        priceView.setText((int) coinPrice + "象芽");
                    }

                    break;
                case R.id.pay_zhifubao_rl:
                    if (payType != 1) {
                        payType = 1;
                        zhifubaoCheckbox.setImageResource(R.mipmap.pay_checked);
                        xiangyaCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        weixinCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        priceView.setText("￥" + PriceFormatter.format(totalPrice));
                    }
                    break;
                case R.id.pay_weixin_rl:
                    if (payType != 5) {
                        payType = 5;
                        xiangyaCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        zhifubaoCheckbox.setImageResource(R.mipmap.pay_unchecked);
                        weixinCheckbox.setImageResource(R.mipmap.pay_checked);
                        priceView.setText("￥" + PriceFormatter.format(totalPrice));
                    }
                    break;
                case R.id.pay:

                    // Checks run in order: network first, then login, then whether there is
                    // anything to pay and whether isPaying is set.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, R.string.error_net,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (UserManager.getInstance(context).isLoggedIn()) {
                        String code = "";
                        LogUtils.d("buy_type = " + payType);
                        // totalPrice is 0 when either the coin price or the rate is 0. Both that
                        // case and a set isPaying show the same toast and stop.
                        if(totalPrice == 0 || isPaying){
                            Toast.makeText(context,"您已购全书讲解",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (payType == 6) {// 象芽
                            // Only buyType 0 and 1 pick an event code, so a chapter purchase
                            // reports the code as it was initialised.
                            switch (buyType) {
                                case 0:
                                    code = "bugbook_vedio_click";
                                    break;
                                case 1:
                                    code = "buysingle_vedio_click";
                            }
                            EventReporter.reportEvent(context, code);
                            payWithCoin();
                        } else if (payType == 1) {// 支付宝
                            switch (buyType) {
                                case 0:
                                    code = "pay_bugbook_vedio_click";
                                    break;
                                case 1:
                                    code = "alipay_buysinglevedio_click";
                            }
                            EventReporter.reportEvent(context, code);
                            payWithAlipay();
                        } else if (payType == 5) {// 微信
                            // The WeChat path reports no click event here.
                            payWithWeixin();

                        } else {
                            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        // The result returns through onActivityResult with REQUEST_LOGIN. onResume
                        // follows it and fetches the balance again.
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // After login, only a book purchase gets its info refreshed, through
                // BuyPriceHandler. Videos and chapters rely on the balance that onResume fetches.
                if (UserManager.getInstance(context).isLoggedIn() && book != null) {
                    ApiRequestFactory.createBookInfoRequest(context, book.getBookid(), coinBalanceCallback);
                }
                break;
        }
    }

    private void payWithCoin() {
        // A price above the known balance, which starts at 0, shows the recharge prompt instead of
        // sending any request.
        if (coinPrice > coinBalance) {
            //象芽不足时弹出提示框
            PayDialogListener listener = new PayDialogListener(this);
            listener.showRechargePrompt(this);
        } else {
            //象芽支付
            coinPayCallback.setLoadingDialog(loadingDialog);
            // The request is stored in currentRequest, so dismissing the loading dialog cancels it
            // through BaseActivity.onDismiss and the base's private cancel method.
            currentRequest =  ApiRequestFactory.createBuyProductRequest(context, itemId,
                    buyType, coinPayCallback);
        }

    }

    private void payWithWeixin() {
        // A non-null wxOrder is reused as it is, so no new order request is sent. Otherwise an
        // order is created with trade number -1 and stored in currentRequest, like the coin
        // request.
        if (wxOrder != null) {
            startWxPay(wxOrder.getPrepay_id(), wxOrder.getNonce_str());
        } else {
            wxOrderCallback.setLoadingDialog(loadingDialog);
            currentRequest = ApiRequestFactory.createProductOrderWithTradeNoRequest(context, payType, itemId,
                    buyType, "-1", wxOrderCallback);
        }
    }

    private void payWithAlipay() {
        // A non-null coinEntity is paid directly with its code and real price. Otherwise an Alipay
        // order request is sent and tracked in currentRequest.
        if (coinEntity != null) {
            startAlipayPay(coinEntity.getAd_code(), coinEntity.getReal_Price());
        } else {
            alipayOrderCallback.setLoadingDialog(loadingDialog);
            currentRequest = ApiRequestFactory.createProductOrderRequest(context, payType, itemId, buyType,
                    alipayOrderCallback);
        }
    }

    void startWxPay(String prepayId, String nonceStr) {
        WxApiHelper.sendPayRequest(context, prepayId, 1, nonceStr);
    }


    void startAlipayPay(String url, double price) {
        AlipayPayer.payLesson(this, buyType, url, price, alipayHandler);
    }

    /**
     * Each callback is built once, with this activity as context and owner, and reused for every
     * request of its kind.
     */
    private BaseRequestCallBack coinBalanceCallback = new BuyPriceHandler(this,this);
    private BaseRequestCallBack coinPayCallback = new BuyCallback(this,this);
    CoinEntity coinEntity = null;
    private BaseRequestCallBack alipayOrderCallback = new BuyOrderCallback(this,this);

    private Chapter chapter;//章节

    WXOrderEntity wxOrder = null;
    private BaseRequestCallBack wxOrderCallback = new BuyPrepayCallback(this,this);


    @Override
    protected void onTitleBarItemClicked(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * EventBus calls this for each posted FlagHolder while the screen is registered. Enabled runs
     * cancelCurrentRequest, and disabled runs setLoadingDialog.
     */
    public void onEvent(FlagHolder param) {
		if (param != null) {
			if (param.getEnabled()) {
				cancelCurrentRequest();
			} else {
				setLoadingDialog();
			}
		}
	}
    
    /**
     * A separate method from BaseActivity's private cancelCurrentRequest, which it neither
     * overrides nor calls. It records a successful payment, choosing codes as setLoadingDialog
     * does, sets result 1 and closes the screen. For example, payType 1 with buyType 0 reports
     * alipay_bugbook_vedio_success.
     */
    final void cancelCurrentRequest() {
    	String code = "alipay_bugbook_vedio_success";
        if(payType == 1){
            switch (buyType){
                case 0 :code = "alipay_bugbook_vedio_success";
                    break;
                case 1:code = "alipay_buysingle_success";
                    break;
            }
        } else if(payType == 5){
            switch (buyType){
                case 0 :code = "weixin_bugbook_vedio_succeed";
                    break;
                case 1:code = "weixin_buysingle_succeed";
                    break;
            }
        }
        EventReporter.reportEvent(context,code);
        setResult(1);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        // By the time this unregisters, super.onDestroy has already cancelled any tracked requests
        // that were still running. After it, no FlagHolder events reach this screen.
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
