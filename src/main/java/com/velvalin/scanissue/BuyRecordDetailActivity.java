/*
 * Shows one purchase record passed in the intent extra "buyRecord" and lets the user pay again for
 * an order that is still awaiting payment. initData fills the labels from the record's type, pay
 * type and status; the pay button is shown for status 2 and hidden for 0, 1 and 3. btn_buy reads a
 * fee type from the record's book, video or chapter. It asks for confirmation unless that fee type
 * is 2, and otherwise goes straight to startPay, which branches on buy_type 5 or 1. A FlagHolder
 * event from EventBus reports the payment outcome, and on success the screen returns
 * RESULT_DELETED so the record list reloads.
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
import com.velvalin.scanissue.state.FlagHolder;
import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.wxapi.WxApiHelper;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BuyRecordDetailActivity extends BaseActivity {
    private BuyRecord record;

    @ViewInject(R.id.tv_type)
    private TextView payTypeText;

    @ViewInject(R.id.tv_time)
    private TextView timeText;

    @ViewInject(R.id.tv_book_issue)
    private TextView typeText;

    @ViewInject(R.id.tv_buy_time)
    private TextView buyTimeText;

    @ViewInject(R.id.tv_buy_record)
    private TextView priceLabelText;

    @ViewInject(R.id.tv_price)
    private TextView priceText;

    @ViewInject(R.id.tv_danhao)
    private TextView orderNoText;

    @ViewInject(R.id.title_name)
    private TextView titleNameText;

    @ViewInject(R.id.tv_done)
    private TextView statusText;

    @ViewInject(R.id.btn_buy)
    private Button buyButton;

    @ViewInject(R.id.iv_status)
    private ImageView statusIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so onEvent receives FlagHolder results. It is paired with
        // unregister in onDestroy; without that, the bus would keep calling a finished activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }
    
    /**
     * EventBus finds this method by its name and parameter type. A true flag means the payment
     * succeeded, and a null holder is ignored.
     */
    public void onEvent(FlagHolder holder) {
        if(holder != null) {
            if(holder.getEnabled()) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_buy_record_detail;
    }

    @Override
    protected void initTitleBar() {
        setAttachText("购买记录详情");
        setLeftIcon(R.drawable.backimage_pressandup_bg);
    }

    @Override
    protected void initListeners() {
    }

    @OnClick(R.id.btn_buy)
    public void btn_buy(View v) {
        // The tap is reported before the network check, so taps made while offline are counted
        // too.
        EventReporter.reportEvent(context, "order_continue_pay");
        //继续购买
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            Toast.makeText(this, "无网络，请检查网络链接", Toast.LENGTH_SHORT).show();
        } else {
            // Record types 0, 1 and 2 take the fee type from the book, video or chapter; any other
            // type is forced to 2 and goes straight to payment. For example, record_type 1 whose
            // video has feeType 2 skips the dialog and calls startPay, while feeType 1 shows the
            // "already bought" question.
            int feeType = 0;
            String message = "";
            if (record.getRecord_type() == 0) {
                //检查本资源状态
                feeType = record.getBook().getFeeType();
                LogUtils.d("feeType-------1--->" + feeType);
                message = "你已购买了本书，是否还要继续支付？";
            } else if (record.getRecord_type() == 1) {
                // 检查本资源状态
                feeType = record.getVideo().getFeeType();
                LogUtils.d("feeType-------2---->" + feeType);
                message = "你已购买了本题，是否还要继续支付？";
            } else if (record.getRecord_type() == 2) {
                // 检查本资源状态
                feeType = record.getChapter().getFeeType();
                LogUtils.d("feeType-------2---->" + feeType);
                message = "你已购买了本试卷，是否还要继续支付？";
            } else {
                feeType = 2;
            }
            LogUtils.d("feeType-------3--->" + feeType);
            if (feeType == 2) {
                // 2代表本资源还没有购买过
                // 开始下单
                startPay();
            } else {
                // For any fee type other than 2 the user confirms first. The dialog listener
                // receives this activity, so it can call startPay afterwards.
                RecordDetailDialogListener listener = new RecordDetailDialogListener(this);
                listener.showConfirm(this, message);
            }
        }
    }

    /**
     * Receives the order response for the WeChat path (buy_type 5).
     */
    private BaseRequestCallBack wxPayCallback = new WxPayCallback(this, this);
    final void startPay() {
        // Only buy_type 5 and 1 start a payment. Balance types 0 and 6, and any other type, do
        // nothing here.
        if(record.getBuy_type() == 5) {
            if(!WxApiHelper.isWxInstalled(context)) {
                Toast.makeText(this, "您未安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
         // 微信支付
            wxPayCallback.setLoadingDialog(loadingDialog);
            // resourceId stays 0 for an unknown record type, and that 0 is sent with the order as
            // it is.
            int resourceId = 0;
                switch (record.getRecord_type()) {
                    // 书
                    case 0:
                        resourceId = record.getBook().getBookid();
                        break;
                    // 视频
                    case 1:
                        resourceId = record.getVideo().getRelationshipId();
                        break;
                    // 试卷
                    case 2:
                        resourceId = record.getChapter().getChaperId();
                        break;
                    default:
                        break;
                }

            // Sends pay type 5, the resource id, the record type and the record's existing
            // transaction code. The request is kept in currentRequest.
            currentRequest = ApiRequestFactory.createProductOrderWithTradeNoRequest(this, 5, resourceId,
                    record.getRecord_type(),record.getTranscation_code(), wxPayCallback);
        } else if(record.getBuy_type() == 1) {
            // 支付宝支付
            AlipayPayer.payLesson(this, record.getRecord_type(), record.getTranscation_code(), record.getBuy_price(), alipayHandler);
        }
    }
    
    final void onPayFailed() {
    }
    
    final void onPaySuccess() {
        // RESULT_DELETED makes BuyRecordActivity reload, so the paid record shows its new status
        // there.
        setResult(BuyRecordActivity.RESULT_DELETED);
        finish();
    }
    
    /**
     * Handler given to the Alipay payment call and built with this activity.
     */
    private final Handler alipayHandler = new AlipayResultHandler(this);


    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // record stays null when the intent lacks the extra, and then none of the views below
            // are filled.
            record = (BuyRecord) intent.getSerializableExtra("buyRecord");
        }
        if (record != null) {
            if (record.getRecord_type() == 0) {
                typeText.setText("书名");
            } else if (record.getRecord_type() == 1) {
                typeText.setText("题目");
            } else if (record.getRecord_type() == 2) {
                typeText.setText("试卷");
            }
            //支付的类型
            int type = record.getBuy_type();
            LogUtils.d("buy_type----" + ">" + type);
            // Types 0 and 6 show the price as a whole count of the in-app currency; the int cast
            // drops any fraction, so 9.9 shows as 9. Types 1 and 5 show a currency amount with its
            // full decimal value. Any other type leaves both views as the layout set them.
            switch (type) {
                case 0:
                    payTypeText.setText("账户余额支付");
                    priceText.setText(((int) record.getBuy_price()) + "象芽");
                    break;
                case 6:
                    payTypeText.setText("账户余额支付");
                    priceText.setText(((int) record.getBuy_price()) + "象芽");
                    break;
                case 1:
                    payTypeText.setText("支付宝支付");
                    priceText.setText("￥"+ record.getBuy_price());
                    break;
                case 5:
                    payTypeText.setText("微信支付");
                    priceText.setText("￥"+ record.getBuy_price());
                    break;
            }
            // 支付的状态
            int status = record.getStatus();
            // Statuses 0 and 3 both show as expired with the amount label. 1 shows as done with
            // the pay-time label, and 2 shows as awaiting payment with the price in the highlight
            // color.
            switch (status) {
                case 0:
                    statusText.setText("已失效");
                    priceLabelText.setText("商品金额");
                    buyButton.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.mipmap.type_buy_status_shixiao);
                    break;
                case 1:
                    statusText.setText("已完成");
                    buyTimeText.setText("支付时间");
                    buyButton.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.mipmap.type_buy_status_success);
                    break;
                case 2:
                    statusText.setText("待支付");
                    buyButton.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.type_buy_status_waiting);
                    priceText.setTextColor(getResources().getColor(R.color.price_ff5951));
                    break;
                case 3:
                    statusText.setText("已失效");
                    priceLabelText.setText("商品金额");
                    buyButton.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.mipmap.type_buy_status_shixiao);
                    break;
            }
            // Concatenating with "" passes a string, so a numeric code is never taken as a
            // resource id by setText.
            orderNoText.setText(record.getTranscation_code() + "");
            timeText.setText(record.getBuy_time());
            titleNameText.setText(StringUtils.toSafeString(record.getName() + ""));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    protected void onTitleBarItemClicked(final View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            default:
                break;
        }
    }

}
