/*
 * Handles the server reply about a BookActivity's book. The response body goes to
 * ScanResponseParser.parseBookFeeType. For any fee type other than 2, the book's fee type is
 * updated and the buy button is relabelled and given the green background. A fee type of 2, or a
 * failed request, leaves the screen unchanged.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class BookBuyCallback extends BaseRequestCallBack {

    @Override
    public void onStart() {
        super.onStart();
    }

    BookBuyCallback(final BookActivity bookActivity, Context context) {
        super(context);
        this.bookActivity = bookActivity;
    }

    final BookActivity bookActivity;

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        int feeType = ScanResponseParser.parseBookFeeType(bookActivity.context,
                responseInfo.result.toString());
        if (feeType != 2) {
            bookActivity.book.setFeeType(feeType);
            bookActivity.buyButton.setText("已购买本书，返回首页");
            bookActivity.buyButton
                    .setBackgroundResource(R.drawable.green_custom_button);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

}
