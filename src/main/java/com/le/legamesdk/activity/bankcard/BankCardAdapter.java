/*
 * Turns a list of LeBankCardInfo into rows for the bank card list, each row a BankCardItemView
 * inflated by resource name. A click on a row is passed on as that card's number to the
 * BankCardAdapterListener set by the owner, which can then confirm and unbind it.
 */
package com.le.legamesdk.activity.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.le.legamesdk.datamodel.LeBankCardInfo;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LeBankCardInfo> bankCardInfos;
    private BankCardAdapterListener listener ;
    public BankCardAdapter(Context context) {
        this.context = context;

    }

    public  void setBankCardAdapterListener(BankCardAdapterListener listener){
        this .listener = listener;
    }



    /**
     * Keeps the caller's list itself; getCount and getView read it, so it must be set before the
     * adapter is attached to a list.
     */
    public void setDataList(ArrayList<LeBankCardInfo> bankCardInfos) {
        this.bankCardInfos = bankCardInfos;



    }

    @Override
    public int getCount() {
        return bankCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        BankCardItemView view = (BankCardItemView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResource(context,"le_sdk_bank_card_item_view_layout"),null);
        view.init(bankCardInfos.get(position), new BankCardItemView.BankCardItemListener() {
            @Override
            public void onClickItem(String bankCardNumber) {
                // Clicks made before any listener is set are ignored.
                if (listener!=null){
                    listener.onUnBindBankCard(bankCardNumber);
                }
            }
        });
        return view;
    }

    /**
     * Implemented by the owning screen to act on the card number of the clicked row.
     */
    public interface BankCardAdapterListener{

        void onUnBindBankCard(String bankCardNumber);
    }
}
