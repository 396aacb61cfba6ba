/*
 * Opens a hosted payment page in a WebView by POSTing a form built from a parcelled order. A
 * "payment_way" extra of "1" selects the IPG form from "ipg_data"; any other value selects the IPC
 * form from "ipc_data". The WebViewClient checks each finished load and shows the Next button when
 * the page matches one of the two configured success addresses. Next returns to MainActivity, and
 * Back reports RESULT_OK to the caller before closing.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import models.GlobalFuncs;
import models.IPCDataModel;
import models.IPGDataModel;
import models.ServiceDeclarations;

public class MakePaymentActivity extends Activity implements View.OnClickListener {

    private WebView mPaymentWebView;
    private Button mNext;

    /**
     * Only the model matching the chosen payment way is read from the intent; the other stays
     * null.
     */
    private IPCDataModel mDataIpc;
    private IPGDataModel mDataIpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);

        mPaymentWebView = (WebView) findViewById(R.id.payment_web_view);
        // Turned on before the form is posted, so the payment page's scripts run from the first
        // load.
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        // The post starts before the client and button are set up. Loading is asynchronous and its
        // callbacks run on the main thread after onCreate returns, so the client below and mNext
        // exist by the time a page finishes.
        if(getIntent().getStringExtra("payment_way").equalsIgnoreCase("1")){
            startActionIpg();
        }
        else{
            startActionIpc();
        }

        // Load followed links inside the web view
        mPaymentWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url)  {
                view.loadUrl(url);
                return true;
            }
        });

        // Check if the webview loads the success payment page
        // In this case - show the button which takes the user to the MainScreen
        mPaymentWebView.setWebViewClient(new WebViewClient() {
            // Compares the whole finished URL with the two success addresses, ignoring only case.
            // A URL carrying an extra query or a trailing slash does not match, and Next stays
            // hidden.
            @Override
            public void onPageFinished(WebView view, String url) {
                String strSuccLinkIpg = ServiceDeclarations.PRODUCTION_IPG_SUCC_LINK;
                String strSuccLinkIpc = ServiceDeclarations.PRODUCTION_IPC_SUCC_LINK;
                if(url.equalsIgnoreCase(strSuccLinkIpg)||url.equalsIgnoreCase(strSuccLinkIpc)){
                    mNext.setVisibility(View.VISIBLE);
                }
            }

            // Any certificate error cancels the load rather than continuing, so the page is left
            // unloaded.
            public void onReceivedSslError(WebView view, SslErrorHandler oHandler, SslError oError){
                oHandler.cancel() ;
            }

        });

        // init hides Next, so the button appears only after a success page has finished loading.
        init();
    }

    private void init() {
        mNext = (Button) findViewById(R.id.pay_next);
        // The button size comes from the shared resize helper, based on the window size; the
        // 10-pixel margins are added on top of it.
        LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getWindowManager());
        oParams.setMargins(10, 10, 10, 10);
        mNext.setLayoutParams(oParams);
        mNext.setOnClickListener(this);

        mNext.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View oView) {
        switch (oView.getId()) {
            case R.id.pay_next:
                goToMainScreen();
                break;

            default:
                break;

        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in this task comes to the front and
     * the activities above it are finished, including this one.
     */
    private void goToMainScreen() {
        Intent oIntent = new Intent();
        oIntent.setClass(MakePaymentActivity.this,MainActivity.class);
        oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(oIntent);
    }

    /**
     * Reads the parcelled IPC order and posts it as a form body to the IPC production address,
     * with the field names and order exactly as written. For example, a note "Gift & thanks" is
     * sent as "Gift+%26+thanks", while an amount "12.50" passes through unchanged.
     */
    public void startActionIpc(){

        mDataIpc=getIntent().getParcelableExtra("ipc_data");
        String postData=null;

        try {
            // Every value is URL-encoded because it may contain characters such as '+', '&' or '='
            // that would split the form body.
            String signature = URLEncoder.encode(mDataIpc.getSignature(), "UTF-8");
            postData="IPCmethod="+URLEncoder.encode(mDataIpc.getIpcMethod(),"UTF-8")
                    +"&IPCVersion="+URLEncoder.encode(mDataIpc.getIpcVersion(),"UTF-8")
                    +"&IPCLanguage="+URLEncoder.encode(mDataIpc.getIpcLanguage(),"UTF-8")
                    +"&WalletNumber="+URLEncoder.encode(mDataIpc.getWalletNumber(),"UTF-8")
                    +"&SID="+URLEncoder.encode(mDataIpc.getSid(),"UTF-8")
                    +"&Amount="+URLEncoder.encode(mDataIpc.getAmount(),"UTF-8")
                    +"&Currency="+URLEncoder.encode(mDataIpc.getCurrency(),"UTF-8")
                    +"&OrderID="+URLEncoder.encode(mDataIpc.getOrderID(),"UTF-8")
                    +"&URL_OK="+URLEncoder.encode(mDataIpc.getUrlOk(),"UTF-8")
                    +"&URL_Cancel="+URLEncoder.encode(mDataIpc.getUrlCancel(),"UTF-8")
                    +"&URL_Notify="+URLEncoder.encode(mDataIpc.getUrlNotify(),"UTF-8")
                    +"&CustomerIP="+URLEncoder.encode(mDataIpc.getCustomerIp(),"UTF-8")
                    +"&CustomerEmail="+URLEncoder.encode(mDataIpc.getCustomerMail(),"UTF-8")
                    +"&CustomerPhone="+URLEncoder.encode(mDataIpc.getCustomerPhone(),"UTF-8")
                    +"&CustomerFirstNames="+URLEncoder.encode(mDataIpc.getCustomerFirstName(),"UTF-8")
                    +"&CustomerFamilyName="+URLEncoder.encode(mDataIpc.getCustomerFamilyName(),"UTF-8")
                    +"&CustomerCountry="+URLEncoder.encode(mDataIpc.getCustomerCountry(),"UTF-8")
                    +"&CustomerCity="+URLEncoder.encode(mDataIpc.getCustomerCity(),"UTF-8")
                    +"&CustomerZIPCode="+URLEncoder.encode(mDataIpc.getCustomerZipCode(),"UTF-8")
                    +"&CustomerAddress="+URLEncoder.encode(mDataIpc.getCustomerAddress(),"UTF-8")
                    +"&Note="+URLEncoder.encode(mDataIpc.getNote(),"UTF-8")
                    +"&CartItems="+URLEncoder.encode(mDataIpc.getCartItems(),"UTF-8")
                    +"&Article_1="+URLEncoder.encode(mDataIpc.getArticle1(),"UTF-8")
                    +"&Quantity_1="+URLEncoder.encode(mDataIpc.getQuantity1(),"UTF-8")
                    +"&Price_1="+URLEncoder.encode(mDataIpc.getPrice1(),"UTF-8")
                    +"&Currency_1="+URLEncoder.encode(mDataIpc.getCurrency1(),"UTF-8")
                    +"&Amount_1="+URLEncoder.encode(mDataIpc.getAmount1(),"UTF-8")
                    +"&enroll_ch="+URLEncoder.encode(mDataIpc.getEnrollCh(),"UTF-8")
                    +"&Signature="+signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strLink = ServiceDeclarations.PRODUCTION_IPC_LINK;
        // After URL encoding, the body is plain ASCII, so getBytes produces the same bytes under
        // any default charset.
        mPaymentWebView.postUrl(strLink, postData.getBytes());

    }

    /**
     * Follows the same flow as startActionIpc, but for the IPG form from "ipg_data". It has its
     * own field names, such as KeyIndex, MID and OrderLink, and posts to the IPG production
     * address.
     */
    public void startActionIpg(){

        mDataIpg = getIntent().getParcelableExtra("ipg_data");
        String postData = null;

        try {
            // As in the IPC form, the signature is encoded on its own first and appended as the
            // last field.
            String signature = URLEncoder.encode(mDataIpg.getStrSignature(), "UTF-8");

            postData = "IPGmethod="+URLEncoder.encode(mDataIpg.getStrIPGMethod(),"UTF-8")
                    +"&KeyIndex="+URLEncoder.encode(mDataIpg.getStrKeyIndex(),"UTF-8")
                    +"&BannerIndex="+URLEncoder.encode(mDataIpg.getStrBannerIndex(),"UTF-8")
                    +"&IPGVersion="+URLEncoder.encode(mDataIpg.getStrIPGVersion(),"UTF-8")
                    +"&Language="+URLEncoder.encode(mDataIpg.getStrLanguage(),"UTF-8")
                    +"&Originator="+URLEncoder.encode(mDataIpg.getStrOriginator(),"UTF-8")
                    +"&IPGClient="+URLEncoder.encode(mDataIpg.getStrIPGClient(),"UTF-8")
                    +"&MID="+URLEncoder.encode(mDataIpg.getStrMID(),"UTF-8")
                    +"&MIDName="+URLEncoder.encode(mDataIpg.getStrMIDName(),"UTF-8")
                    +"&Amount="+URLEncoder.encode(mDataIpg.getStrAmount(),"UTF-8")
                    +"&Currency="+URLEncoder.encode(mDataIpg.getStrCurrency(),"UTF-8")
                    +"&CustomerIP="+URLEncoder.encode(mDataIpg.getStrCustomerIP(),"UTF-8")
                    +"&OrderID="+URLEncoder.encode(mDataIpg.getStrOrderID(),"UTF-8")
                    +"&OrderLink="+URLEncoder.encode(mDataIpg.getStrOrderLink(),"UTF-8")
                    +"&Email="+URLEncoder.encode(mDataIpg.getStrEmail(),"UTF-8")
                    +"&URL_OK="+URLEncoder.encode(mDataIpg.getStrUrlOk(),"UTF-8")
                    +"&URL_Cancel="+URLEncoder.encode(mDataIpg.getStrUrlCancel(),"UTF-8")
                    +"&URL_Notify="+URLEncoder.encode(mDataIpg.getStrUrlNotify(),"UTF-8")
                    +"&Note="+URLEncoder.encode(mDataIpg.getStrNote(),"UTF-8")
                    +"&CartItems="+URLEncoder.encode(mDataIpg.getStrCartItems(),"UTF-8")
                    +"&Article_1="+URLEncoder.encode(mDataIpg.getStrArcticle(),"UTF-8")
                    +"&Quantity_1="+URLEncoder.encode(mDataIpg.getStrQuantity(),"UTF-8")
                    +"&Price_1="+URLEncoder.encode(mDataIpg.getStrPrice1(),"UTF-8")
                    +"&Currency_1="+URLEncoder.encode(mDataIpg.getStrCurrency1(),"UTF-8")
                    +"&Amount_1="+URLEncoder.encode(mDataIpg.getStrAmount1(),"UTF-8")
                    +"&Signature="+signature;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String strLink = ServiceDeclarations.PRODUCTION_IPG_LINK;
        mPaymentWebView.postUrl(strLink, postData.getBytes());
    }

    @Override
    public void onBackPressed() {
        // PayDetailsActivity launched this screen for a result and finishes on any result other
        // than cancelled, so Back also skips past the pay details screen.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
