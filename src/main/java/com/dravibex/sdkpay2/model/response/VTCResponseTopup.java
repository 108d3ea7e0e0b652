/*
 * Holds a top-up response whose FunctionResponseData string is parsed into a BaseResponseFunction
 * on the first request and cached. A parse failure is printed and yields null, which leaves the
 * cache empty so a later call parses again.
 */
package com.dravibex.sdkpay2.model.response;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.model.BaseResponse;
import com.dravibex.sdkpay2.model.BaseResponseFunction;

public class VTCResponseTopup extends BaseResponse {
    private BaseResponseFunction responseFunction;

    public BaseResponseFunction getResponseFunction() {
        if(responseFunction == null){
            try {
                Gson gson = new Gson();
                responseFunction = gson.fromJson(getFunctionResponseData(), BaseResponseFunction.class);
                return responseFunction;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        } else {
            return responseFunction;
        }
    }
}
