/*
 * Shows the details of one transaction record passed in the launching Intent, and lets the user
 * resume payment on a record that is still pending. initData reads the serialized
 * TransactionRecord and maps its type, payment id and status codes onto the title, labels, status
 * icon and the visibility of the buy button. A buy click checks the network, parses the record's
 * account number as an integer user id, and then branches on payment id: 5 goes through a WeChat
 * coin order request with payCallback, and 1 goes to AlipayPayer with payHandler. The activity
 * registers with EventBus for its whole lifetime, and an enabled FlagHolder event closes it with
 * RESULT_FIRST_USER.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.alipay.AlipayPayer;
import com.velvalin.scanissue.model.TransactionRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.state.FlagHolder;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.wxapi.WxApiHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class TransactionRecordDetailActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView titleText;

    @ViewInject(R.id.tv_price)
    private TextView priceText;

    @ViewInject(R.id.tv_pay_price)
    private TextView payPriceText;

    @ViewInject(R.id.tv_type)
    private TextView typeText;

    @ViewInject(R.id.tv_done)
    private TextView statusText;

    @ViewInject(R.id.tv_time)
    private TextView createTimeText;

    @ViewInject(R.id.tv_tr_time)
    private TextView payTimeText;

    @ViewInject(R.id.tv_danhao)
    private TextView orderNumberText;

    @ViewInject(R.id.iv_tr_status)
    private ImageView statusImage;

    @ViewInject(R.id.btn_tr_buy)
    private Button buyButton;

    @ViewInject(R.id.tv_pay_record)
    private TextView payRecordText;

    private TransactionRecord transactionRecord;

    /**
     * Built once per activity; the WeChat branch of the buy click attaches the loading dialog to
     * it before each order request is created.
     */
    private BaseRequestCallBack payCallback = new WxOrderCallback2(this, this);

    /**
     * Handed to AlipayPayer.payCoins on every Alipay payment attempt.
     */
    private final Handler payHandler = new PayResultHandler(this);

    /**
     * Forwards the user id and order number to WxApiHelper.pay with a fixed pay type of 1.
     */
    void startPay(String userId, String orderNo) {
        int payType = 1;
        WxApiHelper.pay(this, userId, payType, orderNo);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Pairs with the unregister in onDestroy; without this registration onEvent(FlagHolder) is
        // never delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_transaction_record_detail;
    }

    @Override
    protected void initTitleBar() {
        this.setLeftIcon(R.drawable.backimage_pressandup_bg);
    }

    @Override
    protected void initData() {
        Intent it = getIntent();

        if (it != null) {
            // When the extra is missing, transactionRecord stays null, the block below is skipped,
            // and every view keeps its inflated default.
            transactionRecord = (TransactionRecord) it.getSerializableExtra("transactionRecord");
        }
        if (transactionRecord != null) {
            // Type 2 selects the XIAOFEI title; type 1 and any unknown value both fall back to
            // CHONGZHI.
            switch (transactionRecord.getTr_type()) {
                case 1:
                    titleText.setText(R.string.CHONGZHI);
                    setAttachText("充值详情");
                    break;

                case 2:
                    titleText.setText(R.string.XIAOFEI);
                    setAttachText("消费详情");
                    break;

                default:
                    titleText.setText(R.string.CHONGZHI);
                    setAttachText("充值详情");
                    break;
            }
            priceText.setText(transactionRecord.getTr_accnum() + "象芽");
            payPriceText.setText("￥ " + transactionRecord.getTr_price());
            // Payment ids 1 to 6 each have their own label, and any other id shows TYPE_QITA.
            switch (transactionRecord.getPayment_id()) {
                case 1:
                    typeText.setText(R.string.TYPE_ZHIFUBAO);
                    break;

                case 2:
                    typeText.setText(R.string.TYPE_HAOTIB);
                    break;

                case 3:
                    typeText.setText(R.string.TYPE_XUEXIMA);
                    break;
                case 4:
                    typeText.setText(R.string.TYPE_IPHONE_NEIGOU);
                    break;
                case 5:
                    typeText.setText(R.string.TYPE_WEIXIN);
                    break;
                case 6:
                    typeText.setText(R.string.TYPE_XIANGYA);
                    break;
                default:
                    typeText.setText(R.string.TYPE_QITA);
                    break;

            }
            // Statuses 0 and 3 share the expired layout and 1 is completed; only status 2 shows
            // the buy button and recolours the price. Any other value leaves the status views as
            // inflated.
            switch (transactionRecord.getStatus()) {
                case 0:
                case 3:
                    statusText.setText("已失效");
                    payRecordText.setText("商品金额");
                    buyButton.setVisibility(View.GONE);
                    statusImage.setImageResource(R.mipmap.type_buy_status_shixiao);
                    break;

                case 1:
                    statusText.setText("已完成");
                    payTimeText.setText("支付时间");
                    buyButton.setVisibility(View.GONE);
                    statusImage.setImageResource(R.mipmap.type_buy_status_success);
                    break;
                case 2:
                    statusText.setText("待支付");
                    buyButton.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.mipmap.type_buy_status_waiting);
                    payPriceText.setTextColor(getResources().getColor(R.color.price_ff5951));
                    break;
                default:

                    break;
            }

            createTimeText.setText(transactionRecord.getCreate_time());
            orderNumberText.setText(transactionRecord.getTr_code());

        }

    }

    @Override
    protected void initListeners() {
    }

    @OnClick(R.id.btn_tr_buy)
    public void btn_tr_buy(View v) {
        
        // Reported before the network check, so every tap is counted, including taps made while
        // offline.
        EventReporter.reportEvent(context, "wallet_continuepay_click");
        
        // 1.网络检查
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            Toast.makeText(this, "无网络，请检查网络链接", Toast.LENGTH_SHORT).show();
        } else {// 2.账号，象芽检查
            String accountNum = "";
            int userId = 0;
            try {            
                accountNum = transactionRecord.getTr_accnum();
                // The record's account number doubles as the user id. For example, "120" yields
                // 120, while a non-numeric value (or a null record) throws, and the click then
                // ends silently with no toast.
                userId = Integer.parseInt(accountNum);
            } catch (Exception e) {
                return;
            }
            // 3.安装检查
            if (transactionRecord.getPayment_id() == 5) {// 微信支付
                if (!WxApiHelper.isWxAppInstalled(context)) {
                    Toast.makeText(this, "您未安装微信", 0).show();
                } else {
                    // 4.支付请求
                    payCallback.setLoadingDialog(loadingDialog);
                    // The request is kept in currentRequest so the base activity holds a handle on
                    // the call in flight.
                    currentRequest = ApiRequestFactory.createWxCoinOrderRequest(context, userId,
                            transactionRecord.getTr_code(), payCallback);
                }
            } else if (transactionRecord.getPayment_id() == 1) {
                AlipayPayer.payCoins(this, userId, transactionRecord.getTr_code(), transactionRecord.getTr_price(),
                        payHandler);
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    final void initLoadingDialog() {

    }

    /**
     * Reports RESULT_FIRST_USER to the caller and closes this screen.
     */
    final void cancelCurrentRequest() {
        this.setResult(RESULT_FIRST_USER);
        this.finish();
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread. An enabled holder closes the
     * activity with a result; a disabled one calls initLoadingDialog; a null holder is ignored.
     */
    public void onEvent(FlagHolder holder) {
        if (holder != null) {
            if (holder.getEnabled()) {
                cancelCurrentRequest();
            } else {
                initLoadingDialog();
            }
        }
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        // Only the left back layout is handled, and it simply finishes the activity.
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

}
