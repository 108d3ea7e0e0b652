/*
 * Robolectric tests that drive VTCPaySDK the way a merchant app would. A plain Activity calls the
 * SDK, the test builds VTCPayActivity from the intent it started, decodes the request from the URL
 * its WebView loaded, and pageEnds sends the pages object's answer back through the WebView's
 * client as if the page had finished. Outcomes reach the shared callback as "status message"
 * strings, and the saved token is read from SdkPreferences. JUnit makes a new test instance per
 * method, so pages, its issued tokens and results start empty in each test.
 */
package com.dravibex.sdkpay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravibex.sdkpay2.function.ICallback;
import com.dravibex.sdkpay2.function.IPaymentCallback;
import com.dravibex.sdkpay2.function.VTCPaySDK;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;
import com.dravibex.sdkpay2.model.response.VTCPaymentData;
import com.dravibex.sdkpay2.stubs.PayPagesStub;
import com.dravibex.sdkpay2.view.LoginFragment;
import com.dravibex.sdkpay2.view.PaymentFragment;
import com.dravibex.sdkpay2.view.VTCPayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VTCPaySDKTest {
    private static final String BASE = "http://localhost/wap-sdk";
    /**
     * The key the SDK stores the login token under; token() reads it with "" as default, so ""
     * means no token is saved.
     */
    private static final String TOKEN_KEY = "VTC_TK_KEY";

    /**
     * Same merchant id, account and secret as model(), so requests built from model() pass the
     * pages' sign check.
     */
    private final PayPagesStub pages = new PayPagesStub("1234", "merchantShop", "secretKey");
    private final List<String> results = new ArrayList<>();
    /**
     * Keeping status and message in one string lets a single assertEquals check both, and their
     * order across calls.
     */
    private final ICallback callback = (status, message) -> results.add(status + " " + message);
    private Activity merchant;

    @Before
    public void setUp() {
        merchant = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginSignsRequestSavesTokenAndReturnsAssociation() throws Exception {
        // With no saved token the first page is /dang-nhap and the action bar shows. After the
        // login answer the SDK saves the new token, the last URL loaded is /home-sdk carrying it,
        // the result intent gets the association and the activity finishes.
        VTCPayActivity screen = open(VTCPaySDK.LOGIN, model(), VTCPaySDK.ACTIVITY_REQUEST_CODE_LOGIN);
        request(loaded(screen), "/dang-nhap");
        assertTrue(screen.getActionBar().isShowing());

        pages.setUser("alice", true);
        pageEnds(screen);
        String token = token();
        assertFalse(token.isEmpty());
        assertEquals(token, request(loaded(screen), "/home-sdk").get("UserData").getAsString());
        assertEquals(List.of("1 Login successful"), results);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1234:alice", shadowOf(screen).getResultIntent().getStringExtra(VTCPaySDK.ASSOCIATION_RESPONSE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginFailureNeitherSavesNorFinishes() throws Exception {
        VTCAppInfoModel model = model();
        // A wrong secret changes the MerchantSign the SDK sends, so the pages answer -1 before
        // looking at the user, and the SDK saves nothing and keeps the screen open.
        model.setAppSecretKey("wrongKey");
        pages.setUser("alice", true);
        VTCPayActivity screen = open(VTCPaySDK.LOGIN, model, VTCPaySDK.ACTIVITY_REQUEST_CODE_LOGIN);
        pageEnds(screen);
        assertEquals(List.of("-1 Invalid merchant sign"), results);
        assertEquals("", token());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredTokenOpensHomeThenIsClearedAndReported() throws Exception {
        // The pages never issued this token: the SDK goes straight to /home-sdk with it, the -2
        // answer is reported, the token is removed and the screen stays open.
        SdkPreferences.getInstance(merchant).putString(TOKEN_KEY, "stale");
        VTCPayActivity screen = open(VTCPaySDK.LOGIN, model(), VTCPaySDK.ACTIVITY_REQUEST_CODE_LOGIN);
        assertEquals("stale", request(loaded(screen), "/home-sdk").get("UserData").getAsString());
        pageEnds(screen);
        assertEquals(List.of("-2 Token expired"), results);
        assertEquals("", token());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void topupSendsSavedTokenAndFinishesOnSuccess() throws Exception {
        // logIn leaves a remembered token and an empty results list, so only the top-up outcome is
        // checked here.
        String token = logIn();
        VTCPayActivity screen = open(VTCPaySDK.TOPUP, model(), VTCPaySDK.ACTIVITY_REQUEST_CODE_TOPUP);
        assertEquals(token, request(loaded(screen), "/nap-tien").get("UserData").getAsString());
        pageEnds(screen);
        assertEquals(List.of("1 Top-up done"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unpaidPaymentShowsDialogWhoseOkFinishes() throws Exception {
        // BANK_NOIDIA puts PaymentType 2 in the order JSON; the unpaid answer is reported at once
        // but the screen finishes only when the dialog's OK is pressed.
        VTCPayActivity screen = open(VTCPaySDK.PAYMENT, order(VTCPaySDK.BANK_NOIDIA), VTCPaySDK.ACTIVITY_REQUEST_CODE_PAYMENT);
        JsonObject order = paymentOrder(request(loaded(screen), "/thanh-toan"));
        assertEquals(150000, order.get("amount").getAsLong());
        assertEquals(2, order.get("PaymentType").getAsInt());
        pageEnds(screen);
        assertEquals(List.of("-1 Payment not completed"), results);
        assertFalse(screen.isFinishing());
        assertEquals("Payment not completed", shadowOf(latestDialog()).getMessage().toString());
        clickOk();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentTypeOneLogsInFirstThenPays() throws Exception {
        // rememberMe is false, so the login token is sent with the payment request but never
        // saved, and nothing is reported until the payment page answers; VTC_PAY makes the screen
        // log in before /thanh-toan.
        pages.setUser("alice", false);
        VTCPayActivity screen = open(VTCPaySDK.PAYMENT, order(VTCPaySDK.VTC_PAY), VTCPaySDK.ACTIVITY_REQUEST_CODE_PAYMENT);
        request(loaded(screen), "/dang-nhap");
        pageEnds(screen);
        JsonObject request = request(loaded(screen), "/thanh-toan");
        assertFalse(request.get("UserData").getAsString().isEmpty());
        assertEquals("77", paymentOrder(request).get("ordercode").getAsString());
        assertEquals("", token());
        assertTrue(results.isEmpty());

        // The screen now shows /thanh-toan, so this second page end answers the payment request
        // and, being paid, finishes the screen.
        pages.setPaid(true);
        pageEnds(screen);
        assertEquals(List.of("1 Payment successful"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void expiredSessionOnPaymentClearsTokenAndReloadsLogin() throws Exception {
        // A stale token makes the payment page answer -666; after the dialog's OK the token is
        // gone and the screen reloads /dang-nhap instead of finishing.
        SdkPreferences.getInstance(merchant).putString(TOKEN_KEY, "stale");
        VTCPayActivity screen = open(VTCPaySDK.PAYMENT, order(VTCPaySDK.VTC_PAY), VTCPaySDK.ACTIVITY_REQUEST_CODE_PAYMENT);
        assertEquals("stale", request(loaded(screen), "/thanh-toan").get("UserData").getAsString());
        pageEnds(screen);
        clickOk();
        assertEquals("", token());
        request(loaded(screen), "/dang-nhap");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paymentWithDataReachesPaymentCallback() throws Exception {
        VTCPaySDK.getInstance().nextFunctionVTCPay(merchant, VTCPaySDK.LOGIN, model(), callback);
        List<VTCPaymentData> paid = new ArrayList<>();
        VTCPaySDK.getInstance().nextFunctionPaymentVTCPay(merchant, order(VTCPaySDK.BANK_QUOCTE), new IPaymentCallback() {
            @Override
            public void paymentCallback(VTCPaymentData responseModel) {
                paid.add(responseModel);
            }

            @Override
            public void callback(int status, String message) {
                results.add("payment " + status + " " + message);
            }
        });
        Intent started = shadowOf(merchant).getNextStartedActivity();
        VTCPayActivity screen = Robolectric.buildActivity(VTCPayActivity.class, started).setup().get();
        pages.setPaid(true);
        pageEnds(screen);
        assertEquals(List.of("payment 1 Payment successful"), results);
        // The answer sends OrderID and PaymentType as strings; VTCPaymentData gives the order as
        // 77, PaymentType "3" for BANK_QUOCTE, and TransactionID 1 because this is the first paid
        // answer of this test's pages.
        VTCPaymentData data = paid.get(0);
        assertEquals(150000, data.getAmount());
        assertEquals(77, data.getOrderID());
        assertEquals("3", data.getPaymentType());
        assertEquals(1, data.getStatus());
        assertEquals(1, data.getTransactionID());
    }

    @Test
    public void embeddedFragmentsFollowActionBarAndKeepHostOpen() throws Exception {
        // The boolean overload returns a LoginFragment for LOGIN, while an unknown function gives
        // null rather than a fragment.
        assertTrue(VTCPaySDK.getInstance().getFragmentVTC(true, VTCPaySDK.LOGIN, model(), callback) instanceof LoginFragment);
        assertNull(VTCPaySDK.getInstance().getFragmentVTC("/unknown", model(), callback));
        Fragment fragment = VTCPaySDK.getInstance().getFragmentVTC(VTCPaySDK.PAYMENT, order(VTCPaySDK.BANK_NOIDIA), callback);
        assertTrue(fragment instanceof PaymentFragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Made without the boolean, the payment fragment hides the host's action bar.
        assertFalse(host.getActionBar().isShowing());
        pageEnds(host);
        assertEquals(List.of("-1 Payment not completed"), results);
        clickOk();
        // Embedded, the fragment reports results but OK on its dialog does not finish the host.
        assertFalse(host.isFinishing());

        // The person goes back to the payment page and pays: that result is read too.
        WebView webView = host.findViewById(R.id.vtcWebView);
        // onPageFinished gets the payment URL itself; the last loaded URL is unchanged, so the
        // next pageEnds answers the same payment request, now paid.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded(host));
        pages.setPaid(true);
        pageEnds(host);
        assertEquals(List.of("-1 Payment not completed", "1 Payment successful"), results);
        assertFalse(host.isFinishing());
    }

    @Test
    public void mistakesStartNothing() {
        // A null model, an empty or unknown function and a null payment model each return without
        // starting an activity or throwing, and getFragmentVTC gives null for a null model.
        VTCPaySDK.getInstance().nextFunctionVTCPay(merchant, VTCPaySDK.LOGIN, null, callback);
        VTCPaySDK.getInstance().nextFunctionVTCPay(merchant, "", model(), callback);
        VTCPaySDK.getInstance().nextFunctionVTCPay(merchant, "/unknown", model(), callback);
        VTCPaySDK.getInstance().nextFunctionPaymentVTCPay(merchant, null, null);
        assertNull(VTCPaySDK.getInstance().getFragmentVTC(VTCPaySDK.LOGIN, null, callback));
        assertNull(shadowOf(merchant).getNextStartedActivity());
    }

    @Test
    public void logoutConfirmClearsTokenAndCancelKeepsIt() throws Exception {
        SdkPreferences.getInstance(merchant).putString(TOKEN_KEY, "saved");
        VTCPaySDK.logout(merchant, "Bye", "Leave now?", callback);
        AlertDialog dialog = latestDialog();
        assertEquals("Bye", shadowOf(dialog).getTitle().toString());
        // Cancel only dismisses; idling the main looper runs the click before the token is
        // checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", token());

        VTCPaySDK.logout(merchant, "Bye", "Leave now?", callback);
        clickOk();
        assertEquals("", token());
        // Only the confirmed logout is reported, as status 1, and with no token left the next
        // login starts at /dang-nhap.
        assertEquals(List.of("1 Logged out"), results);
        VTCPayActivity screen = open(VTCPaySDK.LOGIN, model(), VTCPaySDK.ACTIVITY_REQUEST_CODE_LOGIN);
        request(loaded(screen), "/dang-nhap");
    }

    @Test
    public void versionName() {
        assertEquals("1.0.5.1", VTCPaySDK.getVersionNameSDK());
    }

    /**
     * BASE as environment makes every request URL start with BASE, which request() checks.
     */
    private static VTCAppInfoModel model() {
        VTCAppInfoModel model = new VTCAppInfoModel("1234", "merchantShop", "secretKey");
        model.setEnvironment(BASE);
        return model;
    }

    /**
     * A 150000 VND order with ordercode "77"; paymentType picks the flow, for example VTC_PAY logs
     * in first.
     */
    private static VTCAppInfoModel order(int paymentType) {
        VTCAppInfoModel model = model();
        model.setAmount(150000);
        model.setOrderCode("77");
        model.setCurrency(VTCPaySDK.VND);
        model.setPaymentType(paymentType);
        return model;
    }

    /**
     * Calls the SDK as the merchant, checks the request code the activity was started for, and
     * builds VTCPayActivity from that intent with setup(), which runs it to resumed so its WebView
     * has already loaded the first page.
     */
    private VTCPayActivity open(String function, VTCAppInfoModel model, int requestCode) {
        VTCPaySDK.getInstance().nextFunctionVTCPay(merchant, function, model, callback);
        IntentForResult started = shadowOf(merchant).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(VTCPayActivity.class, started.intent).setup().get();
    }

    private String logIn() throws Exception {
        pages.setUser("alice", true);
        pageEnds(open(VTCPaySDK.LOGIN, model(), VTCPaySDK.ACTIVITY_REQUEST_CODE_LOGIN));
        // Cleared so the caller's assertions see only its own outcomes.
        results.clear();
        return token();
    }

    private String token() {
        return SdkPreferences.getInstance(merchant).getString(TOKEN_KEY, "");
    }

    /**
     * The last URL passed to loadUrl on the screen's WebView, as Robolectric's shadow records it;
     * direct onPageFinished calls do not change it.
     */
    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.vtcWebView)).getLastLoadedUrl();
    }

    /** The page ends: the stand-in answers the URL that the WebView loaded, as the page would. */
    private void pageEnds(Activity activity) throws Exception {
        WebView webView = activity.findViewById(R.id.vtcWebView);
        // answer throws for a page it does not know, so a screen that loaded an unexpected URL
        // fails the test here.
        String end = pages.answer(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, end);
    }

    /** Decodes the request of a loaded page and checks its base, path and merchant signature. */
    private static JsonObject request(String url, String function) {
        // The request is the sdk_req query value, URL-safe Base64 of a JSON object, so java.util's
        // URL decoder reads it.
        String prefix = BASE + function + "?sdk_req=";
        assertTrue(url, url.startsWith(prefix));
        byte[] json = Base64.getUrlDecoder().decode(url.substring(prefix.length()));
        JsonObject request = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(1234, request.get("MerchantAppID").getAsInt());
        assertEquals("merchantShop", request.get("MerchantAccountName").getAsString());
        // The fixed MerchantSign expected for model()'s merchant; changing the id, account or
        // secret in model() means changing this value too.
        assertEquals("4ee5b69fb5889048c6cb9b9d1b23f9a4", request.get("MerchantSign").getAsString());
        return request;
    }

    private static JsonObject paymentOrder(JsonObject request) {
        // FunctionRequestData holds the order as a JSON string inside the request, so it is parsed
        // a second time.
        return JsonParser.parseString(request.get("FunctionRequestData").getAsString()).getAsJsonObject();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, so a cleared token or a finished activity is
        // visible to the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
