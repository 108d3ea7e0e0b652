/*
 * Holds a login response whose FunctionResponseData string contains a second JSON document. That
 * inner document is parsed on demand into AuthenResponseData, which carries the account id, name,
 * balance, full name and remember-me flag, and the result is then cached.
 */
package com.dravibex.sdkpay2.model.response;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.model.BaseResponse;
import com.dravibex.sdkpay2.model.BaseResponseFunction;

public class VTCResponseLogin extends BaseResponse {
    private AuthenResponseData data;
    /**
     * Parses on the first call and caches the result; a parse error is printed and null returned,
     * and because data stays null the next call tries again.
     */
    public AuthenResponseData getAuthenResponseData() {
        if (data == null) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(getFunctionResponseData(), AuthenResponseData.class);
                return data;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        } else {
            return data;
        }
    }

    /**
     * Gson maps the JSON keys straight onto these field names, so a renamed field stops being
     * filled.
     */
    public class AuthenResponseData extends BaseResponseFunction {
        private int AccountID;
        private String AccountName;
        private long Balance;
        private String FullName;
        private boolean IsRememberMe;

        public int getAccountID() {
            return AccountID;
        }

        public String getAccountName() {
            return AccountName;
        }

        public long getBalance() {
            return Balance;
        }

        public String getFullName() {
            return FullName;
        }

        public boolean isRememberMe() {
            return IsRememberMe;
        }
    }
}
