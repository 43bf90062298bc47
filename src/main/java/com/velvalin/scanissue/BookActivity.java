/*
 * Shows one book, passed in as the serializable extra "book", with its name, price and cover, and
 * offers to buy it. initData fills the views during BaseActivity.onCreate, after view injection,
 * so the @ViewInject fields are already bound. On each resume, a logged-in user triggers a
 * book-info request handled by BookBuyCallback. The buy button sends a guest to LoginActivity. It
 * opens BuyActivity with the same book when the fee type is 2, and otherwise just closes the
 * screen.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.widget.RoundCornerImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * des：购买本书讲解的
 */
public class BookActivity extends BaseActivity {
    @ViewInject(R.id.book_image)
    private RoundCornerImageView bookImageView;
    private BitmapUtils bitmapUtils;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.price)
    private TextView priceView;
    Book book;
    @ViewInject(R.id.buy)
    Button buyButton;
    /**
     * Built once at construction, with this activity as both context and owner, and reused for
     * every book-info request from onResume.
     */
    private BaseRequestCallBack buyCallback = new BookBuyCallback(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_book;
    }

    @Override
    protected void initTitleBar() {
        setAttachText("购买本书视频");
        setLeftIcon(R.drawable.backimage_pressandup_bg_close);
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                EventReporter.reportEvent(context,"buybook_close_click");
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        if(getIntent() != null && getIntent().getExtras() != null){
            book = (Book) getIntent().getExtras().getSerializable("book");
            LogUtils.d("book=-->"+book);
            if(book != null){
                LogUtils.d("book=-->" + book.getBookPrice());
                priceView.setText("￥"+book.getBookPrice());

                titleView.setText(StringUtils.formatText(book.getBookName()));

                bitmapUtils = LibraryFactory.createBitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.mipmap.scan_book_default_img));
                bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(R.mipmap.scan_book_default_img));

                // A blank path and the literal text null both count as no cover. In either case
                // the default image is shown, so nothing is loaded from the site prefix with an
                // empty path.
                if (!TextUtils.isEmpty(book.getImgPath()) && !"null".equals(book.getImgPath())) {
                    bitmapUtils.display(bookImageView, "http://www.daydays.com/" + book.getImgPath());
                }else{
                    bookImageView.setImageResource(R.mipmap.scan_book_default_img);
                }
                // Fee type 2 marks a book not yet bought. Any other value switches the button to
                // the bought state, and buyBook then only finishes.
                if (book.getFeeType() != 2) {
                    //已购买本书
                    buyButton.setText("已购买本书，返回首页");
                    buyButton.setBackgroundResource(R.drawable.green_custom_button);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after LoginActivity, so a user who
        // has just logged in gets the book's info refreshed. It reads the book that initData
        // stored.
        if(UserManager.getInstance(context).isLoggedIn()){
            //获取本书的信息
            ApiRequestFactory.createBookInfoRequest(context,book.getBookid(),buyCallback);
        }
    }

    @OnClick(R.id.buy)
    public void buyBook(View v){
        if(!UserManager.getInstance(context).isLoggedIn()){
            //未登录跳转到登录
            startActivity(new Intent(this,LoginActivity.class));
        }else{

            // Uses the same fee-type test as initData, so the button's text and its action agree.
            if(book.getFeeType() == 2){
                EventReporter.reportEvent(context,"buybook_confirmbuy_click");
                //没有购买过本书
                Intent intent = new Intent();
                intent.setClass(this,BuyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book",book);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                //购买了本书
                finish();
            }

        }
    }
}
