/*
 * answer reads the request from the sdk_req query, checks MerchantSign against its one merchant,
 * and builds the result JSON that it returns Base64-encoded in the end URL. Tokens issued by
 * /dang-nhap stay valid for the life of the object, and TransactionID counts up from 1 with each
 * paid answer.
 */
package com.dravibex.sdkpay2.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the payment web pages (/dang-nhap, /home-sdk, /nap-tien, /thanh-toan), which can't
 * be reached from here. Given the URL that a screen loaded, it does the page's part and gives the
 * URL that the page would end on: {@code <same base>/sdk-result?sdk_res=<Base64 of the result JSON>},
 * percent-encoded as a query value.
 * It knows one merchant, checks MerchantSign, and keeps the tokens it issued. Payment is a billing
 * service: it answers unpaid unless a test calls {@link #setPaid(boolean)}.
 */
public class PayPagesStub {
    private final String merchantAppID;
    private final String merchantAccountName;
    private final String appSecretKey;
    private final Set<String> tokens = new HashSet<>();
    private String userName;
    private boolean rememberMe;
    private boolean paid;
    private int lastTransactionID;

    public PayPagesStub(String merchantAppID, String merchantAccountName, String appSecretKey) {
        this.merchantAppID = merchantAppID;
        this.merchantAccountName = merchantAccountName;
        this.appSecretKey = appSecretKey;
    }

    /** What the person types on the login page. */
    public void setUser(String userName, boolean rememberMe) {
        this.userName = userName;
        this.rememberMe = rememberMe;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String answer(String url) throws Exception {
        URI uri = new URI(url);
        String path = uri.getPath();
        String function = path.substring(path.lastIndexOf('/'));
        String base = url.substring(0, url.indexOf(function + "?"));
        String query = uri.getRawQuery();
        String sdkReq = query.substring(query.indexOf("sdk_req=") + "sdk_req=".length());
        JsonObject request = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(sdkReq), StandardCharsets.UTF_8)).getAsJsonObject();
        String token = request.has("UserData") ? request.get("UserData").getAsString() : null;
        boolean login = "/dang-nhap".equals(function) || "/home-sdk".equals(function);
        if (!login && !"/nap-tien".equals(function) && !"/thanh-toan".equals(function)) {
            throw new IllegalArgumentException("No page " + function);
        }
        JsonObject result = new JsonObject();
        JsonObject functionData = new JsonObject();
        result.addProperty("FunctionName", login ? "Authentication" : "/nap-tien".equals(function) ? "Topup" : "Payment");
        if (!signedRight(request)) {
            finish(result, functionData, -1, "Invalid merchant sign");
        } else if (login) {
            if ("/home-sdk".equals(function) && !tokens.contains(token)) {
                finish(result, functionData, -2, "Token expired");
            } else if ("/dang-nhap".equals(function) && userName == null) {
                finish(result, functionData, -1, "Wrong account or password");
            } else {
                if ("/dang-nhap".equals(function)) {
                    token = UUID.randomUUID().toString();
                    tokens.add(token);
                }
                result.addProperty("UserData", token);
                functionData.addProperty("AccountName", userName);
                functionData.addProperty("IsRememberMe", rememberMe);
                functionData.addProperty("AssociationResponse", merchantAppID + ":" + userName);
                finish(result, functionData, 1, "Login successful");
            }
        } else if ("/nap-tien".equals(function)) {
            if (tokens.contains(token)) {
                finish(result, functionData, 1, "Top-up done");
            } else {
                finish(result, functionData, -2, "Token expired");
            }
        } else {
            JsonObject order = JsonParser.parseString(request.get("FunctionRequestData").getAsString()).getAsJsonObject();
            result.addProperty("Amount", order.get("amount").getAsLong());
            result.addProperty("OrderID", order.get("ordercode").getAsString());
            result.addProperty("PaymentType", order.get("PaymentType").getAsString());
            if (token != null && !tokens.contains(token)) {
                finish(result, functionData, -666, "Session expired, please log in again");
                result.addProperty("Status", -666);
            } else if (!paid) {
                finish(result, functionData, -1, "Payment not completed");
                result.addProperty("Status", 0);
            } else {
                result.addProperty("TransactionID", ++lastTransactionID);
                finish(result, functionData, 1, "Payment successful");
                result.addProperty("Status", 1);
            }
        }
        result.addProperty("FunctionResponseData", functionData.toString());
        return base + "/sdk-result?sdk_res=" + URLEncoder.encode(
                Base64.getUrlEncoder().encodeToString(result.toString().getBytes(StandardCharsets.UTF_8)), "UTF-8");
    }

    private boolean signedRight(JsonObject request) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((merchantAppID + appSecretKey + merchantAccountName).getBytes(StandardCharsets.UTF_8));
        return merchantAppID.equals(request.get("MerchantAppID").getAsString())
                && merchantAccountName.equals(request.get("MerchantAccountName").getAsString())
                && String.format("%032x", new BigInteger(1, digest)).equals(request.get("MerchantSign").getAsString());
    }

    private static void finish(JsonObject result, JsonObject functionData, int code, String description) {
        result.addProperty("ResponseCode", code);
        result.addProperty("Description", description);
        functionData.addProperty("ResponseCode", code);
        functionData.addProperty("Description", description);
    }
}
