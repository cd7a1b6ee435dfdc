/*
 * Splits an Alipay answer by taking, for each key, the text from just after key={ up to the next
 * }, or null when the key is missing.
 */
package org.cocos2dx.cpp;

/** Alipay's answer: resultStatus={…};memo={…};result={…} */
public class Result {

    public String resultStatus;
    public String result;

    public Result(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // A } inside the value cuts it short: result={a}b} gives a.
        return content.substring(start, content.indexOf("}", start));
    }
}
