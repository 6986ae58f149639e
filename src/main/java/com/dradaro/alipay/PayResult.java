/*
 * Parses the semicolon-separated reply once, in the constructor, and keeps only the resultStatus
 * and result parts. The getters then pick fields out of result on each call. An absent part or a
 * null reply leaves an empty string.
 */
package com.dradaro.alipay;

/**
 * 支付宝同步返回结果：resultStatus={..};memo={..};result={..}
 * result为 key="value"&... 形式的订单信息，签名覆盖 &sign_type= 之前的部分
 */
public final class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(final String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order the status part would be parsed as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /**
     * key={value} 中的value
     */
    private static String valueOf(final String part, final String key) {
        // Takes the text between key={ and the last closing brace, e.g. resultStatus={9000} gives
        // 9000.
        String prefix = key + "={";
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    /**
     * result中 key="value" 的value，没有时返回""
     */
    private String field(final String key) {
        for (String pair : result.split("&")) {
            if (pair.startsWith(key + "=")) {
                // Drops every double quote, so sign_type="RSA2" gives RSA2; the key sign cannot
                // match sign_type because "=" must follow the key directly.
                return pair.substring(key.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 被签名的内容（result中 &sign_type= 之前的部分）
     */
    public String getResultInfo() {
        // For a="1"&sign_type="RSA"&sign="x" this returns a="1"; when there is no sign_type the
        // whole result is returned.
        int index = result.indexOf("&sign_type=");
        return index < 0 ? result : result.substring(0, index);
    }

    public String getSign() {
        return field("sign");
    }

    public String getSignType() {
        return field("sign_type");
    }

    /**
     * 订单号（out_trade_no）
     */
    public String getTradeNo() {
        return field("out_trade_no");
    }
}
