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

/**
 * Posts the payment form for the chosen gateway into a WebView. A button back to the main screen
 * appears once a success page has loaded. A "payment_way" of "1" selects the IPG form from
 * "ipg_data"; any other value selects the IPC form from "ipc_data".
 */
public class MakePaymentActivity extends Activity implements View.OnClickListener {

    private WebView mPaymentWebView;
    private Button mNext;

    private IPCDataModel mDataIpc;
    private IPGDataModel mDataIpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);

        mPaymentWebView = (WebView) findViewById(R.id.payment_web_view);
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        // The "payment_way" extra must be present. It is compared without regard to case.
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
            @Override
            public void onPageFinished(WebView view, String url) {
                String strSuccLinkIpg = ServiceDeclarations.PRODUCTION_IPG_SUCC_LINK;
                String strSuccLinkIpc = ServiceDeclarations.PRODUCTION_IPC_SUCC_LINK;
                // Only an exact, case-insensitive match reveals the button. A success URL with
                // extra query parameters does not match.
                if(url.equalsIgnoreCase(strSuccLinkIpg)||url.equalsIgnoreCase(strSuccLinkIpc)){
                    mNext.setVisibility(View.VISIBLE);
                }
            }

            // Any certificate error cancels the load instead of continuing it.
            public void onReceivedSslError(WebView view, SslErrorHandler oHandler, SslError oError){
                oHandler.cancel() ;
            }

        });

        // This runs after the form post has started. Page callbacks are delivered on the main
        // thread only after onCreate returns, so mNext is assigned before onPageFinished can use
        // it.
        init();
    }

    private void init() {
        mNext = (Button) findViewById(R.id.pay_next);
        LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getWindowManager());
        oParams.setMargins(10, 10, 10, 10);
        mNext.setLayoutParams(oParams);
        mNext.setOnClickListener(this);

        // Kept hidden until a success page has finished loading.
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

    private void goToMainScreen() {
        Intent oIntent = new Intent();
        oIntent.setClass(MakePaymentActivity.this,MainActivity.class);
        // Brings the existing MainActivity forward and finishes every activity above it, including
        // this one and the payment details screen.
        oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(oIntent);
    }

    public void startActionIpc(){

        mDataIpc=getIntent().getParcelableExtra("ipc_data");
        String postData=null;

        try {
            // The signature and the phone number are URL-encoded because they may contain
            // characters such as '+', '&' or '=' that would split the form body.
            String signature = URLEncoder.encode(mDataIpc.getSignature(), "UTF-8");
            postData="IPCmethod="+mDataIpc.getIpcMethod()
                    +"&IPCVersion="+mDataIpc.getIpcVersion()
                    +"&IPCLanguage="+mDataIpc.getIpcLanguage()
                    +"&WalletNumber="+mDataIpc.getWalletNumber()
                    +"&SID="+mDataIpc.getSid()
                    +"&Amount="+mDataIpc.getAmount()
                    +"&Currency="+mDataIpc.getCurrency()
                    +"&OrderID="+mDataIpc.getOrderID()
                    +"&URL_OK="+mDataIpc.getUrlOk()
                    +"&URL_Cancel="+mDataIpc.getUrlCancel()
                    +"&URL_Notify="+mDataIpc.getUrlNotify()
                    +"&CustomerIP="+mDataIpc.getCustomerIp()
                    +"&CustomerEmail="+mDataIpc.getCustomerMail()
                    +"&CustomerPhone="+URLEncoder.encode(mDataIpc.getCustomerPhone(),"UTF-8")
                    +"&CustomerFirstNames="+mDataIpc.getCustomerFirstName()
                    +"&CustomerFamilyName="+mDataIpc.getCustomerFamilyName()
                    +"&CustomerCountry="+mDataIpc.getCustomerCountry()
                    +"&CustomerCity="+mDataIpc.getCustomerCity()
                    +"&CustomerZIPCode="+mDataIpc.getCustomerZipCode()
                    +"&CustomerAddress="+mDataIpc.getCustomerAddress()
                    +"&Note="+mDataIpc.getNote()
                    +"&CartItems="+mDataIpc.getCartItems()
                    +"&Article_1="+mDataIpc.getArticle1()
                    +"&Quantity_1="+mDataIpc.getQuantity1()
                    +"&Price_1="+mDataIpc.getPrice1()
                    +"&Currency_1="+mDataIpc.getCurrency1()
                    +"&Amount_1="+mDataIpc.getAmount1()
                    +"&enroll_ch="+mDataIpc.getEnrollCh()
                    +"&Signature="+signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strLink = ServiceDeclarations.PRODUCTION_IPC_LINK;
        // The body bytes use the platform default charset.
        mPaymentWebView.postUrl(strLink, postData.getBytes());

    }

    public void startActionIpg(){

        mDataIpg = getIntent().getParcelableExtra("ipg_data");
        String postData = null;

        try {
            String signature = URLEncoder.encode(mDataIpg.getStrSignature(), "UTF-8");

            postData = "IPGmethod="+mDataIpg.getStrIPGMethod()
                    +"&KeyIndex="+mDataIpg.getStrKeyIndex()
                    +"&BannerIndex="+mDataIpg.getStrBannerIndex()
                    +"&IPGVersion="+mDataIpg.getStrIPGVersion()
                    +"&Language="+mDataIpg.getStrLanguage()
                    +"&Originator="+mDataIpg.getStrOriginator()
                    +"&IPGClient="+mDataIpg.getStrIPGClient()
                    +"&MID="+mDataIpg.getStrMID()
                    +"&MIDName="+mDataIpg.getStrMIDName()
                    +"&Amount="+mDataIpg.getStrAmount()
                    +"&Currency="+mDataIpg.getStrCurrency()
                    +"&CustomerIP="+mDataIpg.getStrCustomerIP()
                    +"&OrderID="+mDataIpg.getStrOrderID()
                    +"&OrderLink="+mDataIpg.getStrOrderLink()
                    +"&Email="+mDataIpg.getStrEmail()
                    +"&URL_OK="+mDataIpg.getStrUrlOk()
                    +"&URL_Cancel="+mDataIpg.getStrUrlCancel()
                    +"&URL_Notify="+mDataIpg.getStrUrlNotify()
                    +"&Note="+mDataIpg.getStrNote()
                    +"&CartItems="+mDataIpg.getStrCartItems()
                    +"&Article_1="+mDataIpg.getStrArcticle()
                    +"&Quantity_1="+mDataIpg.getStrQuantity()
                    +"&Price_1="+mDataIpg.getStrPrice1()
                    +"&Currency_1="+mDataIpg.getStrCurrency1()
                    +"&Amount_1="+mDataIpg.getStrAmount1()
                    +"&Signature="+signature;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String strLink = ServiceDeclarations.PRODUCTION_IPG_LINK;
        mPaymentWebView.postUrl(strLink, postData.getBytes());
    }

    @Override
    public void onBackPressed() {
        // Setting RESULT_OK makes PayDetailsActivity finish as well, so Back leaves both payment
        // screens.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
