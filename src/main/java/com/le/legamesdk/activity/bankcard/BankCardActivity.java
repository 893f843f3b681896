/*
 * Lists the bank cards bound to the user named by the USER_ID intent extra and lets the user
 * unbind one. initView sets up a pull-to-refresh list whose refresh callback calls
 * getBindingBankCardList. The response either fills the list through refreshData or shows an error
 * text in its place. refreshData keeps one BankCardAdapter whose unbind callback opens a confirm
 * dialog. Confirming calls unbindBankCard, and on success or failure a message is toasted and the
 * list is refreshed again. Both requests are built by RequestMaker and report back through
 * OnNetworkCompleteListener.
 */
package com.le.legamesdk.activity.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.le.legamesdk.datamodel.LeBankCardInfo;
import com.le.legamesdk.network.IRequest;
import com.le.legamesdk.network.OnNetworkCompleteListener;
import com.le.legamesdk.network.RequestMaker;
import com.le.legamesdk.widget.LeConfirmDialog;
import com.le.legamesdk.widget.LeListView;
import com.le.legamesdk.widget.LeMainViewActionBar;
import com.le.legamesdk.widget.LeMainViewParent;
import com.le.tools.utils.LeActivityManager;
import com.le.tools.utils.LeLogUtil;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends Activity {

    /**
     * Sent with both requests; onCreate replaces the empty default with the USER_ID extra, which
     * is null when the extra is absent.
     */
    private String userId = "";
    private LeLogUtil log = LeLogUtil.getInstance("BankCardActivity");
    /**
     * Created on the first non-empty result and reused for later refreshes, so the list keeps one
     * adapter instance.
     */
    private BankCardAdapter adapter = null;
    /**
     * Set to this in onCreate; the callbacks check it before they touch any views.
     */
    private Context context ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResource(this,"activity_bank_card"));

        context = this;
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        log.i("---onCreate---userId = "+userId);
        // Passing true asks for an initial load, while the configuration-change path passes false.
        initView(true);


    }

    /**
     * Looks up views by name and attaches listeners; when isRefreshListViewData is false no
     * refresh is requested and no new request is sent.
     */
    private void initView(boolean isRefreshListViewData) {
        LeMainViewParent leMainViewParent = (LeMainViewParent) findViewById(ResourceUtil.getIdResource(this,"le_main_view_parent"));
        leMainViewParent.refreshView();

        LeMainViewActionBar leMainViewActionBar = (LeMainViewActionBar) findViewById(ResourceUtil.getIdResource(this,"le_main_view_action_bar"));
        leMainViewActionBar.init(true, new LeMainViewActionBar.LeMainViewActionBarListener() {
            @Override
            public void onClose() {
                LeActivityManager.closeAllActivity(BankCardActivity.this);
            }

            @Override
            public void onBack() {
                LeActivityManager.finishActivity(BankCardActivity.this);
            }
        });

        final TextView errorTextView = (TextView) findViewById(ResourceUtil.getIdResource(context,"le_bank_card_error_txt"));
        final LeListView leListView = (LeListView) findViewById(ResourceUtil.getIdResource(context,"le_sdk_binding_bank_card_list_view"));
        // Only pull-to-refresh is enabled; there is no paging, so onLoadMore is left empty.
        leListView.setPullRefreshEnable(true);
        leListView.setPullLoadEnable(false);
        leListView.setAutoLoadEnable(false);
        leListView.setLeListViewListener(new LeListView.LeListViewListener() {
            @Override
            public void onRefresh() {
                getBindingBankCardList(new OnNetworkCompleteListener<ArrayList<LeBankCardInfo>>() {
                    @Override
                    public void onNetworkCompleteSuccess(IRequest<ArrayList<LeBankCardInfo>> result, String resultString) {
                        log.i("getBindingBankCardList---onNetworkCompleteSuccess--resultString = "+resultString+" code = "+ result.getHttpCode());
                        if (errorTextView==null || leListView==null || context== null){
                            return;
                        }

                        // The refresh indicator is stopped and the time stamped on every success
                        // that gets past the null check, whether or not cards came back.
                        leListView.stopRefresh();
                        leListView.setRefreshTimeNow();

                        // A null response object leaves the list and error text as they were.
                        if (result!=null && result.getResponseObject()!=null){

                            ArrayList<LeBankCardInfo> bacBankCardInfos  = result.getResponseObject().getEntity();
                            // With a non-empty list the error text is hidden and the list shown;
                            // an empty or null entity shows the no-data text in place of the list
                            // and also toasts it.
                            if (bacBankCardInfos!=null&&bacBankCardInfos.size()>0){
                                errorTextView.setVisibility(View.INVISIBLE);
                                leListView.setVisibility(View.VISIBLE);
                                refreshData(leListView,bacBankCardInfos);
                            } else {
                                String showText  = getString(ResourceUtil.getStringResource(context,"le_sdk_no_load_bank_card_data"));
                                errorTextView.setText(showText);
                                errorTextView.setVisibility(View.VISIBLE);
                                leListView.setVisibility(View.INVISIBLE);
                                Toast.makeText(context,showText,Toast.LENGTH_SHORT).show();
                            }

                        }


                    }

                    @Override
                    public void onNetworkCompleteFailed(IRequest<ArrayList<LeBankCardInfo>> result, String resultString) {
                        log.i("getBindingBankCardList---onNetworkCompleteFailed--resultString = "+resultString+" code = "+ result.getHttpCode());
                        // Message priority: the msg field of a JSON body, else a fixed parse-error
                        // text if the body is not JSON, else this network-error string when the
                        // body is empty. A JSON body without msg gives an empty message, because
                        // optString returns an empty string for a missing key.
                        String error  = getResources().getString(ResourceUtil.getStringResource(context,"sdk_net_error"));
                        if (!TextUtils.isEmpty(resultString)){
                            try {
                                JSONObject jsonObject = new JSONObject(resultString);
                                error = jsonObject.optString("msg");
                            } catch (JSONException e) {
                                error = "json data format parse error";
                            }
                        }

                        if (errorTextView==null || leListView==null || context== null){
                            return;
                        }

                        // On failure the error text takes the list's place and the refresh is
                        // ended the same way as on success.
                        Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                        errorTextView.setVisibility(View.VISIBLE);
                        leListView.setVisibility(View.INVISIBLE);
                        errorTextView.setText(error);
                        leListView.stopRefresh();
                        leListView.setRefreshTimeNow();


                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        // autoRefresh is asked for only on the first setup, so a rotation keeps the current rows
        // without sending a request.
        if (isRefreshListViewData){
            leListView.autoRefresh();
            leListView.setRefreshTimeNow();
        }



    }

    /**
     * Fills the list with the given cards through one shared adapter, replacing its data and its
     * unbind listener on each call.
     */
    private void refreshData(final LeListView listView,ArrayList<LeBankCardInfo> bankCardInfos) {

        if (adapter==null){
            adapter = new BankCardAdapter(context);
        }
        adapter.setDataList(bankCardInfos);
        // The listener is replaced on each refresh, so the closure always holds the listView from
        // the latest call.
        adapter.setBankCardAdapterListener(new BankCardAdapter.BankCardAdapterListener() {
            @Override
            public void onUnBindBankCard(final String bankCardNumber) {


                // The message and both button labels are fetched by resource name through the
                // getString(String) helper below.
                LeConfirmDialog confirmDialog = new LeConfirmDialog(context, getString("le_sdk_confirm_unbind_bank_card"), getString("lepay_activity_dialog_btn_ok"), getString("lepay_activity_dialog_btn_cancel"), new LeConfirmDialog.LeConfirmListener() {
                    @Override
                    public void onRightButtonClick() {

                    }

                    // Only the left-button callback sends the unbind request; the right-button
                    // callback does nothing.
                    @Override
                    public void onLeftButtonClick() {

                         unbindBankCard(bankCardNumber, new OnNetworkCompleteListener<String>() {
                            @Override
                            public void onNetworkCompleteSuccess(IRequest<String> result, String resultString) {
                                log.i("unbindBankCard---onNetworkCompleteSuccess--resultString = "+resultString+" code = "+ result.getHttpCode());
                                // The default text is the unbind-error string; a JSON msg replaces
                                // it, and a body that fails to parse keeps the default.
                                String showToast  = getString("le_sdk_unbind_bank_card_error");
                                if (!TextUtils.isEmpty(resultString)){
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultString);
                                        showToast = jsonObject.optString("msg");
                                    } catch (JSONException e) {
                                    }
                                }
                                Toast.makeText(context,showToast,Toast.LENGTH_SHORT).show();
                                // The list is reloaded after the call so that it shows the
                                // server's current set of cards, whether or not the card was
                                // removed.
                                listView.autoRefresh();
                                listView.setRefreshTimeNow();


                            }

                            @Override
                            public void onNetworkCompleteFailed(IRequest<String> result, String resultString) {
                                log.i("unbindBankCard---onNetworkCompleteFailed--resultString = "+resultString+" code = "+ result.getHttpCode());
                                // An empty body gives the network-error string, a body that is not
                                // JSON gives the unbind-error string, and a JSON body gives its
                                // msg.
                                String  error = null;
                                if (!TextUtils.isEmpty(resultString)){
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultString);
                                        error = jsonObject.optString("msg");
                                    } catch (JSONException e) {
                                        error = getString("le_sdk_unbind_bank_card_error");
                                    }
                                } else {
                                    error = getString("sdk_net_error");
                                }
                                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                                listView.autoRefresh();
                                listView.setRefreshTimeNow();

                            }
                        });

                    }
                });
                confirmDialog.show();

            }
        });
        // The adapter is set again on every refresh, followed by a data-change notice so the rows
        // redraw from the new list.
        listView.setAdapter(adapter);


        adapter.notifyDataSetChanged();








    }

    /**
     * Name-based overload of Activity.getString(int); for example getString("sdk_net_error")
     * resolves the id by name, then returns its text.
     */
    private String getString(String resource) {
        return getResources().getString(ResourceUtil.getStringResource(context,resource));
    }

    /**
     * The listener is attached before start so that the completion callback is delivered to it.
     */
    private void getBindingBankCardList(OnNetworkCompleteListener<ArrayList<LeBankCardInfo>> listener) {

            IRequest<ArrayList<LeBankCardInfo>> iRequest = RequestMaker.getInstance().getBindingBankCardList(userId);
            iRequest.setOnNetworkCompleteListener(listener);
            iRequest.start();
    }

    private void unbindBankCard(String bankCardNumber, OnNetworkCompleteListener<String> listener) {

        // The request carries both the user id and the chosen card number taken from the clicked
        // row.
        IRequest<String> iRequest = RequestMaker.getInstance().unbindBankCard(userId,bankCardNumber);
        iRequest.setOnNetworkCompleteListener(listener);
        iRequest.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing false rebinds the views and listeners without asking the list for a new load.
        initView(false);
    }
}
