/*
 * Fills one bank-card row with a card's bank name and number and forwards unbind clicks to a
 * listener with that card number. The row is inflated from XML, which is why only the AttributeSet
 * constructor exists. init must follow inflation, because it finds the child views by resource ids
 * that ResourceUtil looks up by name.
 */
package com.le.legamesdk.activity.bankcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.legamesdk.datamodel.LeBankCardInfo;
import com.letv.lepaysdk.utils.ResourceUtil;

/**
 * One bound bank card: its bank, its number and an unbind button.
 */
public class BankCardItemView extends LinearLayout {

    public interface BankCardItemListener {
        /**
         * Gets the number of the card whose unbind button was pressed.
         */
        void onClickItem(String bankCardNumber);
    }

    public BankCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final LeBankCardInfo bankCardInfo, final BankCardItemListener listener) {
        Context context = getContext();
        TextView bankName = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_bank_card_item_name"));
        TextView cardNumber = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_bank_card_item_number"));
        bankName.setText(bankCardInfo.getBankName());
        cardNumber.setText(bankCardInfo.getCardNumber());
        findViewById(ResourceUtil.getIdResource(context, "le_bank_card_item_unbind")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickItem(bankCardInfo.getCardNumber());
            }
        });
    }
}
