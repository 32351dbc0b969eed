/*
 * Carries the outcome of one background run: either an error message, whose being non-empty marks
 * failure in onPostExecute, or the result value.
 */
package com.lanvovel.background;

public class BackgroundResult<T> {
    private String soapException;
    private T result;

    public String getSoapException() {
        return soapException;
    }

    public void setSoapException(String soapException) {
        this.soapException = soapException;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
